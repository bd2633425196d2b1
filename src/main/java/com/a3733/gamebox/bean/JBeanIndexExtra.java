package com.a3733.gamebox.bean;

import com.a3733.gamebox.ads.AdsMagic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 启动配置: 客服、排行榜标签、默认搜索词、各功能开关等
 */
public class JBeanIndexExtra extends JBeanBase {

    /**
     * Null when the response lacks "data"; every flag below then has no value at all, not just 0.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field type, including AdsMagic.AdConfig, BeanConfigKefu, BeanConfigRankingTab and the
     * nested beans, must stay Serializable or serializing this class throws
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {
        /**
         * A missing key also gives 0, so an absent value means the default timeout.
         */
        @SerializedName("timeout_second")
        private int timeoutSecond; // 接口超时(秒), 0 为默认

        @SerializedName("kefu")
        private BeanConfigKefu kefu;

        @SerializedName("ranking_tabs")
        private List<BeanConfigRankingTab> rankingTabs;

        /**
         * Null when absent, which is distinct from an empty list, so both need handling before
         * rotating.
         */
        @SerializedName("default_search")
        private List<DefaultSearchBean> defaultSearch; // 搜索框轮播的默认搜索词

        /**
         * Null when absent, separate from an empty list.
         */
        @SerializedName("question_list")
        private List<QuestionBean> questionList; // 密保问题

        /**
         * All int flags in this class are 0 when their key is missing, so an absent flag reads as
         * off; only 1 turns on the 1-valued ones.
         */
        @SerializedName("white_style")
        private int whiteStyle; // 1: 白色标题栏

        @SerializedName("blue_style")
        private int blueStyle; // 1: 分类标签用蓝色

        /**
         * Any non-zero value counts, unlike the flags that test for 1; absence gives 0, which
         * means not restricted.
         */
        @SerializedName("restrict_mode")
        private int restrictMode; // 非 0: 受限模式, 隐藏应用管理等

        @SerializedName("show_legal_items")
        private int showLegalItems; // 1: 设置里显示免责声明、许可证、监护

        @SerializedName("show_sms_login")
        private int showSmsLogin;

        @SerializedName("show_coupon")
        private int showCoupon; // 1: 游戏详情显示代金券金额

        @SerializedName("tracking")
        private int tracking; // 1: 上报启动

        @SerializedName("phone_state_permission")
        private int phoneStatePermission; // 1: 首次启动申请设备信息权限

        /**
         * Defaults to 0 when the key is absent, like the other flags.
         */
        @SerializedName("hh")
        private int hh;

        @SerializedName("qq_mini_game")
        private int qqMiniGame;

        @SerializedName("qq_mini_game_platform_id")
        private String qqMiniGamePlatformId; // QQ小游戏的平台 id

        @SerializedName("h5_mode")
        private int h5Mode;

        @SerializedName("h5_game_status")
        private int h5GameStatus;

        @SerializedName("h5_open_mode")
        private int h5OpenMode;

        @SerializedName("miui_download_tip")
        private String miuiDownloadTip;

        /**
         * Each URL is null when its key is absent, not empty.
         */
        @SerializedName("anti_addiction_url")
        private String antiAddictionUrl;

        @SerializedName("feedback_url")
        private String feedbackUrl;

        @SerializedName("week_upgrade_url")
        private String weekUpgradeUrl;

        @SerializedName("gold_url")
        private String goldUrl; // 金币页

        @SerializedName("blank_url_value")
        private String blankUrlValue; // 平台币充值页

        /**
         * Null when absent, so any clipboard prefix match must guard against null first.
         */
        @SerializedName("invite_prefix")
        private String invitePrefix; // 剪贴板邀请口令的前缀

        @SerializedName("pre_jump_url")
        private String preJumpUrl;

        @SerializedName("accelerate_title")
        private String accelerateTitle; // 加速游戏的标签文字

        /**
         * Null when the key is absent, so check it before reading endTime.
         */
        @SerializedName("count_down")
        private CountDownBean countDown; // 省钱卡倒计时

        @SerializedName("ad_config")
        private AdsMagic.AdConfig adConfig; // 广告平台的应用和广告位id

        @SerializedName("push_info")
        private PushInfoBean pushInfo;

        /**
         * Getters here without setters still get values, because Gson writes the fields by
         * reflection, not through setters.
         */
        public AdsMagic.AdConfig getAdConfig() {
            return adConfig;
        }

        public PushInfoBean getPushInfo() {
            return pushInfo;
        }

        public int getTimeoutSecond() {
            return timeoutSecond;
        }

        public void setTimeoutSecond(int timeoutSecond) {
            this.timeoutSecond = timeoutSecond;
        }

        public BeanConfigKefu getKefu() {
            return kefu;
        }

        public void setKefu(BeanConfigKefu kefu) {
            this.kefu = kefu;
        }

        public List<BeanConfigRankingTab> getRankingTabs() {
            return rankingTabs;
        }

        public void setRankingTabs(List<BeanConfigRankingTab> rankingTabs) {
            this.rankingTabs = rankingTabs;
        }

        public List<DefaultSearchBean> getDefaultSearch() {
            return defaultSearch;
        }

        public void setDefaultSearch(List<DefaultSearchBean> defaultSearch) {
            this.defaultSearch = defaultSearch;
        }

        public List<QuestionBean> getQuestionList() {
            return questionList;
        }

        public void setQuestionList(List<QuestionBean> questionList) {
            this.questionList = questionList;
        }

        public int getWhiteStyle() {
            return whiteStyle;
        }

        public void setWhiteStyle(int whiteStyle) {
            this.whiteStyle = whiteStyle;
        }

        public int getBlueStyle() {
            return blueStyle;
        }

        public void setBlueStyle(int blueStyle) {
            this.blueStyle = blueStyle;
        }

        public int getRestrictMode() {
            return restrictMode;
        }

        public void setRestrictMode(int restrictMode) {
            this.restrictMode = restrictMode;
        }

        public int getShowLegalItems() {
            return showLegalItems;
        }

        public void setShowLegalItems(int showLegalItems) {
            this.showLegalItems = showLegalItems;
        }

        public int getShowSmsLogin() {
            return showSmsLogin;
        }

        public void setShowSmsLogin(int showSmsLogin) {
            this.showSmsLogin = showSmsLogin;
        }

        public int getShowCoupon() {
            return showCoupon;
        }

        public void setShowCoupon(int showCoupon) {
            this.showCoupon = showCoupon;
        }

        public int getTracking() {
            return tracking;
        }

        public void setTracking(int tracking) {
            this.tracking = tracking;
        }

        public int getPhoneStatePermission() {
            return phoneStatePermission;
        }

        public void setPhoneStatePermission(int phoneStatePermission) {
            this.phoneStatePermission = phoneStatePermission;
        }

        public int getHh() {
            return hh;
        }

        public void setHh(int hh) {
            this.hh = hh;
        }

        public int getQqMiniGame() {
            return qqMiniGame;
        }

        public void setQqMiniGame(int qqMiniGame) {
            this.qqMiniGame = qqMiniGame;
        }

        public String getQqMiniGamePlatformId() {
            return qqMiniGamePlatformId;
        }

        public int getH5Mode() {
            return h5Mode;
        }

        public void setH5Mode(int h5Mode) {
            this.h5Mode = h5Mode;
        }

        public int getH5GameStatus() {
            return h5GameStatus;
        }

        public void setH5GameStatus(int h5GameStatus) {
            this.h5GameStatus = h5GameStatus;
        }

        public int getH5OpenMode() {
            return h5OpenMode;
        }

        public void setH5OpenMode(int h5OpenMode) {
            this.h5OpenMode = h5OpenMode;
        }

        public String getMiuiDownloadTip() {
            return miuiDownloadTip;
        }

        public void setMiuiDownloadTip(String miuiDownloadTip) {
            this.miuiDownloadTip = miuiDownloadTip;
        }

        public String getAntiAddictionUrl() {
            return antiAddictionUrl;
        }

        public void setAntiAddictionUrl(String antiAddictionUrl) {
            this.antiAddictionUrl = antiAddictionUrl;
        }

        public String getFeedbackUrl() {
            return feedbackUrl;
        }

        public void setFeedbackUrl(String feedbackUrl) {
            this.feedbackUrl = feedbackUrl;
        }

        public String getWeekUpgradeUrl() {
            return weekUpgradeUrl;
        }

        public void setWeekUpgradeUrl(String weekUpgradeUrl) {
            this.weekUpgradeUrl = weekUpgradeUrl;
        }

        public String getInvitePrefix() {
            return invitePrefix;
        }

        public void setInvitePrefix(String invitePrefix) {
            this.invitePrefix = invitePrefix;
        }

        public String getGoldUrl() {
            return goldUrl;
        }

        public String getBlankUrlValue() {
            return blankUrlValue;
        }

        public String getPreJumpUrl() {
            return preJumpUrl;
        }

        public void setPreJumpUrl(String preJumpUrl) {
            this.preJumpUrl = preJumpUrl;
        }

        public String getAccelerateTitle() {
            return accelerateTitle;
        }

        public void setAccelerateTitle(String accelerateTitle) {
            this.accelerateTitle = accelerateTitle;
        }

        public CountDownBean getCountDown() {
            return countDown;
        }

        public void setCountDown(CountDownBean countDown) {
            this.countDown = countDown;
        }
    }

    /**
     * 密保问题
     */
    public static class QuestionBean implements Serializable {
        /**
         * Kept as String; Gson also stores a numeric JSON id as its text.
         */
        @SerializedName("id")
        private String id;

        @SerializedName("title")
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * 省钱卡倒计时弹窗
     */
    public static class CountDownBean implements Serializable {
        @SerializedName("bg_img")
        private String bgImg;

        /**
         * Seconds, while System.currentTimeMillis() is in milliseconds, so remaining ms = endTime
         * * 1000 - now. For example, endTime 5000 and now 4,940,000 ms leaves 60,000 ms. A missing
         * key gives 0, which is already past.
         */
        @SerializedName("end_time")
        private long endTime; // 结束时间(秒)

        public String getBgImg() {
            return bgImg;
        }

        public void setBgImg(String bgImg) {
            this.bgImg = bgImg;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }

    /**
     * 推送配置
     */
    public static class PushInfoBean implements Serializable {
        /**
         * Both ids are String and only readable; null when the server sends no push config.
         */
        @SerializedName("id")
        private String id;

        @SerializedName("app_id")
        private String appId;

        public String getId() {
            return id;
        }

        public String getAppId() {
            return appId;
        }
    }
}

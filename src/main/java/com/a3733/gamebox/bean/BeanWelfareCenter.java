package com.a3733.gamebox.bean;

import com.a3733.cwbgamebox.bean.BeanSignInList;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 福利中心首页: 按 viewType 排列的各个版块
 */
public class BeanWelfareCenter extends JBeanBase {
    /**
     * Gson leaves this null when the key is absent, so callers must treat null the same as an
     * empty list before iterating.
     */
    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    /**
     * 一个版块
     */
    public static class DataBean implements Serializable {
        /**
         * Java serialization writes every field below, so BgInfoBean and each list's element type
         * must also be Serializable, or writing a DataBean throws NotSerializableException. With
         * no serialVersionUID declared, adding or removing a field also stops older serialized
         * copies from reading back. A missing view_type leaves 0, which matches none of the listed
         * section types. Read only the list that belongs to the section's type, because the others
         * may be null.
         */
        @SerializedName("view_type")
        private int viewType; // 版块类型: 35 头部, 24 金刚区, 36 平台福利, 37 金币加油站, 38 游戏, 39 热门活动, 43 金币横幅, 44 648礼包, 45 游戏签到, 46 赏金任务

        @SerializedName("action_code")
        private int actionCode; // 更多/底部按钮的跳转类型

        /**
         * The field name differs from its JSON key. Gson matches on the annotation, so renaming
         * the field keeps parsing intact, but editing the key string stops this value from being
         * read.
         */
        @SerializedName("extra_id")
        private String extractId; // 跳转附带的id

        @SerializedName("header_title")
        private String headerTitle; // 版块标题

        @SerializedName("head_img")
        private String headImg; // 版块标题图

        @SerializedName("web_url")
        private String webUrl; // 跳转网页地址

        @SerializedName("bottom_text")
        private String bottomText; // 底部按钮文字, 为空时不显示

        /**
         * This is separate from the click_id in BgInfoBean. One belongs to the section and the
         * other to its header background, so don't merge them.
         */
        @SerializedName("click_id")
        private String click_id; // 点击统计id

        @SerializedName("bg_info")
        private BgInfoBean bgInfo; // 头部背景与用户栏

        /**
         * The banner element type is shared with JBeanIndexIndex, so changing that class also
         * changes how these banners are parsed.
         */
        @SerializedName("banner_list")
        private List<JBeanIndexIndex.BannerBean> bannerList; // 头部轮播图

        @SerializedName("tab_action_list")
        private List<BeanAction> tabActionList; // 入口列表

        /**
         * Despite its name, this key holds a list of CoinBannerBean objects, not a single web
         * address.
         */
        @SerializedName("img_web")
        private List<CoinBannerBean> img_web; // 金币横幅

        @SerializedName("card648_list")
        private List<Card648Bean> card648List; // 648礼包

        @SerializedName("bounty_task_list")
        private List<BountyTaskBean> bountyTaskList; // 赏金任务

        @SerializedName("hot_act")
        private List<HoTActBean> hotAct; // 热门活动

        @SerializedName("game_list")
        private List<BeanGame> gameList; // 游戏

        @SerializedName("sign_in_list")
        private List<BeanSignInList> signInList; // 游戏签到

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public int getActionCode() {
            return actionCode;
        }

        public void setActionCode(int actionCode) {
            this.actionCode = actionCode;
        }

        public String getExtractId() {
            return extractId;
        }

        public void setExtractId(String extractId) {
            this.extractId = extractId;
        }

        public String getHeaderTitle() {
            return headerTitle;
        }

        public void setHeaderTitle(String headerTitle) {
            this.headerTitle = headerTitle;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        public String getBottomText() {
            return bottomText;
        }

        public void setBottomText(String bottomText) {
            this.bottomText = bottomText;
        }

        public String getClick_id() {
            return click_id;
        }

        public void setClick_id(String click_id) {
            this.click_id = click_id;
        }

        public BgInfoBean getBgInfo() {
            return bgInfo;
        }

        public void setBgInfo(BgInfoBean bgInfo) {
            this.bgInfo = bgInfo;
        }

        public List<JBeanIndexIndex.BannerBean> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<JBeanIndexIndex.BannerBean> bannerList) {
            this.bannerList = bannerList;
        }

        public List<BeanAction> getTabActionList() {
            return tabActionList;
        }

        public void setTabActionList(List<BeanAction> tabActionList) {
            this.tabActionList = tabActionList;
        }

        public List<CoinBannerBean> getImg_web() {
            return img_web;
        }

        public void setImg_web(List<CoinBannerBean> img_web) {
            this.img_web = img_web;
        }

        public List<Card648Bean> getCard648List() {
            return card648List;
        }

        public void setCard648List(List<Card648Bean> card648List) {
            this.card648List = card648List;
        }

        public List<BountyTaskBean> getBountyTaskList() {
            return bountyTaskList;
        }

        public void setBountyTaskList(List<BountyTaskBean> bountyTaskList) {
            this.bountyTaskList = bountyTaskList;
        }

        public List<HoTActBean> getHotAct() {
            return hotAct;
        }

        public void setHotAct(List<HoTActBean> hotAct) {
            this.hotAct = hotAct;
        }

        public List<BeanGame> getGameList() {
            return gameList;
        }

        public void setGameList(List<BeanGame> gameList) {
            this.gameList = gameList;
        }

        public List<BeanSignInList> getSignInList() {
            return signInList;
        }

        public void setSignInList(List<BeanSignInList> signInList) {
            this.signInList = signInList;
        }
    }

    /**
     * 头部背景
     */
    public static class BgInfoBean implements Serializable {
        @SerializedName("bg_img")
        private String bg_img; // 背景图, 为空时留出状态栏

        /**
         * Height follows from width divided by this ratio. For example, a 1080-wide view with 2.0
         * gets 540 tall. A missing value leaves 0, and dividing a float by 0 gives Infinity, so
         * guard before sizing.
         */
        @SerializedName("proportion")
        private float proportion; // 背景图宽高比

        /**
         * Gson reads and writes the field directly, so the isShowUser/setShowUser accessor names
         * do not affect the JSON key. When the key is absent the value is false.
         */
        @SerializedName("is_show_user")
        private boolean isShowUser; // 是否显示用户栏

        @SerializedName("click_id")
        private String click_id; // 点击统计id

        public String getBg_img() {
            return bg_img;
        }

        public void setBg_img(String bg_img) {
            this.bg_img = bg_img;
        }

        public float getProportion() {
            return proportion;
        }

        public void setProportion(float proportion) {
            this.proportion = proportion;
        }

        public boolean isShowUser() {
            return isShowUser;
        }

        public void setShowUser(boolean isShowUser) {
            this.isShowUser = isShowUser;
        }

        public String getClick_id() {
            return click_id;
        }

        public void setClick_id(String click_id) {
            this.click_id = click_id;
        }
    }

    /**
     * 金币横幅
     */
    public static class CoinBannerBean implements Serializable {
        @SerializedName("img")
        private String img; // 横幅图片

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    /**
     * 648礼包
     */
    public static class Card648Bean extends BeanStatistics implements Serializable {
        @SerializedName("id")
        private String id; // 礼包id

        @SerializedName("title")
        private String title; // 礼包名称

        /**
         * The value is kept as the text sent by the server. Parse it before comparing or adding,
         * since string order puts "10" before "9".
         */
        @SerializedName("value")
        private String value; // 礼包价值

        @SerializedName("game")
        private BeanGame game; // 所属游戏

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

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public BeanGame getGame() {
            return game;
        }

        public void setGame(BeanGame game) {
            this.game = game;
        }
    }

    /**
     * 热门活动
     */
    public static class HoTActBean extends BeanStatistics implements Serializable {
        @SerializedName("img")
        private String img; // 活动图

        /**
         * This has the same ratio rule as the header: height is width divided by proportion. A
         * missing value leaves 0, so guard before dividing.
         */
        @SerializedName("proportion")
        private float proportion; // 活动图宽高比

        @SerializedName("title")
        private String title; // 活动标题

        @SerializedName("date")
        private String date; // 活动时间

        /**
         * An absent action_code leaves 0, which the caller must handle as an unknown jump type.
         */
        @SerializedName("action_code")
        private int actionCode; // 跳转类型

        @SerializedName("act_url")
        private String act_url; // 活动地址

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public float getProportion() {
            return proportion;
        }

        public void setProportion(float proportion) {
            this.proportion = proportion;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getActionCode() {
            return actionCode;
        }

        public void setActionCode(int actionCode) {
            this.actionCode = actionCode;
        }

        public String getAct_url() {
            return act_url;
        }

        public void setAct_url(String act_url) {
            this.act_url = act_url;
        }
    }

    /**
     * 赏金任务
     */
    public static class BountyTaskBean extends BeanStatistics implements Serializable {
        @SerializedName("id")
        private String id; // 任务id

        @SerializedName("detail")
        private BeanGame detail; // 任务的游戏

        /**
         * Only the value 1 has a stated meaning. A missing key leaves 0.
         */
        @SerializedName("status")
        private int status; // 1 领取后需检查角色

        /**
         * A missing key also leaves 0, so an absent status reads as claimable rather than as
         * unknown.
         */
        @SerializedName("record_status")
        private int record_status; // 0 可领取, 1 进行中, 2 已完成, 3 已过期

        @SerializedName("record_id")
        private String record_id; // 领取记录id

        /**
         * A missing key leaves 0, which is indistinguishable from none remaining.
         */
        @SerializedName("residue")
        private int residue; // 剩余数量

        /**
         * These are seconds. For example, 7200 is a two-hour limit. Multiply by 1000L for
         * millisecond timers.
         */
        @SerializedName("limited_time")
        private long limited_time; // 完成时限(秒)

        /**
         * This is a snapshot taken when the response was parsed. Nothing here counts it down, so
         * any countdown must subtract elapsed time itself. For example, 3661 is 1 h 1 min 1 s.
         */
        @SerializedName("residue_time")
        private long residue_time; // 剩余时间(秒)

        @SerializedName("difficulty")
        private int difficulty; // 难度(星)

        /**
         * The reward is kept as text. Parse it before doing arithmetic or sorting.
         */
        @SerializedName("gold")
        private String gold; // 奖励金币

        @SerializedName("describe")
        private String describe; // 任务要求

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public BeanGame getDetail() {
            return detail;
        }

        public void setDetail(BeanGame detail) {
            this.detail = detail;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getRecord_status() {
            return record_status;
        }

        public void setRecord_status(int record_status) {
            this.record_status = record_status;
        }

        public String getRecord_id() {
            return record_id;
        }

        public void setRecord_id(String record_id) {
            this.record_id = record_id;
        }

        public int getResidue() {
            return residue;
        }

        public void setResidue(int residue) {
            this.residue = residue;
        }

        public long getLimited_time() {
            return limited_time;
        }

        public void setLimited_time(long limited_time) {
            this.limited_time = limited_time;
        }

        public long getResidue_time() {
            return residue_time;
        }

        public void setResidue_time(long residue_time) {
            this.residue_time = residue_time;
        }

        public int getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(int difficulty) {
            this.difficulty = difficulty;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }
}

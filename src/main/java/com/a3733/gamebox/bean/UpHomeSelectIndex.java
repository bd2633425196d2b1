package com.a3733.gamebox.bean;

import com.a3733.cwbgamebox.bean.BeanClassifyCate;
import com.a3733.gamebox.ui.up.bean.AppInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 首页/游戏库等栏目页: 按栏目(样式)排列的列表
 */
public class UpHomeSelectIndex extends JBeanBase {
    /**
     * One entry per column, in the order the server sends them. Null when the key is missing.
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
     * 一个栏目; viewType 决定它的样式, 其余字段按样式取用
     */
    public static class DataBean extends BeanStatistics {
        @SerializedName("id")
        private String id; // 栏目id (加载更多游戏时用)

        /**
         * A missing view_type reads as 0, so code that switches on it must cope with a style it
         * does not know.
         */
        @SerializedName("view_type")
        private int viewType; // 栏目样式

        @SerializedName("header_title")
        private String headerTitle; // 栏目标题

        @SerializedName("sub_title")
        private String subTitle; // 栏目副标题

        @SerializedName("action_sub_title")
        private String actionSubTitle; // "更多"页标题

        /**
         * A String, not a boolean: compare it with "1". Null or any other value means the colour
         * does not follow the banners.
         */
        @SerializedName("bg_color_open")
        private String bgColorOpen; // "1": 顶部背景随轮播图变色

        /**
         * The field is named isShowBtn, so the getter is isShowBtn() and the setter
         * setIsShowBtn(). The JSON key comes from the annotation.
         */
        @SerializedName("is_show_btn")
        private boolean isShowBtn; // 游戏行是否显示下载按钮

        /**
         * Also a String, so compare it as text, for example "2001", not as a number.
         */
        @SerializedName("sp_more_id")
        private String spMoreId; // "更多"类型 (2001: 礼包)

        /**
         * Reads 0 both when no game can be updated and when the key is absent.
         */
        @SerializedName("upgrade_count")
        private int upgradeCount; // 可更新的游戏数

        /**
         * Which of the game and list fields a column fills depends on viewType. The rest stay
         * null, so check each one before use.
         */
        @SerializedName("game")
        private BeanGame game; // 单个游戏 (游戏行)

        @SerializedName("game_list")
        private List<BeanGame> gameList;

        @SerializedName("card_list")
        private List<BeanGame> cardList; // 有礼包的游戏

        /**
         * Banner items reuse the bean type of JBeanIndexIndex, so changing that type changes these
         * too.
         */
        @SerializedName("banner_list")
        private List<JBeanIndexIndex.BannerBean> bannerList;

        @SerializedName("tab_action_list")
        private List<BeanAction> tabActionList; // 图标/图片入口

        @SerializedName("cate_list")
        private List<BeanClassifyCate.Item> cateList; // 分类

        @SerializedName("special_zone_list")
        private List<BeanGameSpecialZone> specialZoneList; // 游戏专区

        @SerializedName("big_update_list")
        private List<BeanUpBigUpdate> bigUpdateList; // 重磅更新

        @SerializedName("beginner_info")
        private BeginnerInfo beginnerInfo; // 新人/回归福利

        @SerializedName("more_text")
        private String moreText; // 查看更多的文字

        @SerializedName("cloud_member_info")
        private CloudMemberInfo cloudMemberInfo; // 云游戏会员

        /**
         * transient: Gson skips it and Java serialization drops it. It is null after deserializing
         * until the client sets it again.
         */
        private transient List<AppInfo> sandboxList; // 本机沙盒里的应用 (客户端填入)

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public String getHeaderTitle() {
            return headerTitle;
        }

        public void setHeaderTitle(String headerTitle) {
            this.headerTitle = headerTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getActionSubTitle() {
            return actionSubTitle;
        }

        public void setActionSubTitle(String actionSubTitle) {
            this.actionSubTitle = actionSubTitle;
        }

        public String getBgColorOpen() {
            return bgColorOpen;
        }

        public void setBgColorOpen(String bgColorOpen) {
            this.bgColorOpen = bgColorOpen;
        }

        public boolean isShowBtn() {
            return isShowBtn;
        }

        public void setIsShowBtn(boolean isShowBtn) {
            this.isShowBtn = isShowBtn;
        }

        public String getSpMoreId() {
            return spMoreId;
        }

        public void setSpMoreId(String spMoreId) {
            this.spMoreId = spMoreId;
        }

        public int getUpgradeCount() {
            return upgradeCount;
        }

        public void setUpgradeCount(int upgradeCount) {
            this.upgradeCount = upgradeCount;
        }

        public BeanGame getGame() {
            return game;
        }

        public void setGame(BeanGame game) {
            this.game = game;
        }

        public List<BeanGame> getGameList() {
            return gameList;
        }

        public void setGameList(List<BeanGame> gameList) {
            this.gameList = gameList;
        }

        public List<BeanGame> getCardList() {
            return cardList;
        }

        public void setCardList(List<BeanGame> cardList) {
            this.cardList = cardList;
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

        public List<BeanClassifyCate.Item> getCateList() {
            return cateList;
        }

        public void setCateList(List<BeanClassifyCate.Item> cateList) {
            this.cateList = cateList;
        }

        public List<BeanGameSpecialZone> getSpecialZoneList() {
            return specialZoneList;
        }

        public void setSpecialZoneList(List<BeanGameSpecialZone> specialZoneList) {
            this.specialZoneList = specialZoneList;
        }

        public List<BeanUpBigUpdate> getBigUpdateList() {
            return bigUpdateList;
        }

        public void setBigUpdateList(List<BeanUpBigUpdate> bigUpdateList) {
            this.bigUpdateList = bigUpdateList;
        }

        public BeginnerInfo getBeginnerInfo() {
            return beginnerInfo;
        }

        public void setBeginnerInfo(BeginnerInfo beginnerInfo) {
            this.beginnerInfo = beginnerInfo;
        }

        public String getMoreText() {
            return moreText;
        }

        public void setMoreText(String moreText) {
            this.moreText = moreText;
        }

        public CloudMemberInfo getCloudMemberInfo() {
            return cloudMemberInfo;
        }

        public void setCloudMemberInfo(CloudMemberInfo cloudMemberInfo) {
            this.cloudMemberInfo = cloudMemberInfo;
        }

        public List<AppInfo> getSandboxList() {
            return sandboxList;
        }

        public void setSandboxList(List<AppInfo> sandboxList) {
            this.sandboxList = sandboxList;
        }
    }

    /**
     * 新人/回归福利: 648券、签到、任务
     */
    public static class BeginnerInfo {
        /**
         * All fields are optional. A missing string or list stays null, and a missing boolean
         * reads as false.
         */
        @SerializedName("image")
        private String image;

        @SerializedName("is_receive")
        private boolean isReceive; // 是否已领取

        @SerializedName("status_txt")
        private String statusTxt;

        /**
         * The field is named isOneClickStatus, and so is its getter. The JSON key is
         * one_click_status.
         */
        @SerializedName("one_click_status")
        private boolean isOneClickStatus; // 是否可一键领取

        @SerializedName("new_task_list")
        private List<NewTaskItem> newTaskList;

        @SerializedName("bg_pic")
        private String bgPic;

        /**
         * The amount is kept as text as sent, so parse it before any arithmetic.
         */
        @SerializedName("money")
        private String money;

        /**
         * A Long, not a long: it is null when the key is absent, and unboxing it unchecked throws
         * NullPointerException. Multiply by 1000 for milliseconds.
         */
        @SerializedName("expire_time")
        private Long expireTime; // 券过期时间(秒)

        /**
         * Several lines of text. The list may be null or empty, so guard before indexing into it.
         */
        @SerializedName("txt")
        private List<String> txt;

        @SerializedName("text1")
        private String text1;

        @SerializedName("is_sign")
        private boolean isSign; // 今日是否已签到

        @SerializedName("again_icon")
        private String againIcon;

        @SerializedName("again_txt")
        private String againTxt;

        @SerializedName("msg")
        private String msg;

        /**
         * Each item carries its own day in num, so read the day from there, not from the list
         * position.
         */
        @SerializedName("gold_list")
        private List<GoldListBean> goldList; // 7日签到奖励

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public boolean isReceive() {
            return isReceive;
        }

        /**
         * The setter name drops the "is" prefix of the field: setReceive, not setIsReceive.
         */
        public void setReceive(boolean isReceive) {
            this.isReceive = isReceive;
        }

        public String getStatusTxt() {
            return statusTxt;
        }

        public void setStatusTxt(String statusTxt) {
            this.statusTxt = statusTxt;
        }

        public boolean isOneClickStatus() {
            return isOneClickStatus;
        }

        public void setOneClickStatus(boolean isOneClickStatus) {
            this.isOneClickStatus = isOneClickStatus;
        }

        public List<NewTaskItem> getNewTaskList() {
            return newTaskList;
        }

        public void setNewTaskList(List<NewTaskItem> newTaskList) {
            this.newTaskList = newTaskList;
        }

        public String getBgPic() {
            return bgPic;
        }

        public void setBgPic(String bgPic) {
            this.bgPic = bgPic;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public Long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(Long expireTime) {
            this.expireTime = expireTime;
        }

        public List<String> getTxt() {
            return txt;
        }

        public void setTxt(List<String> txt) {
            this.txt = txt;
        }

        public String getText1() {
            return text1;
        }

        public void setText1(String text1) {
            this.text1 = text1;
        }

        public boolean isSign() {
            return isSign;
        }

        public void setSign(boolean isSign) {
            this.isSign = isSign;
        }

        public String getAgainIcon() {
            return againIcon;
        }

        public void setAgainIcon(String againIcon) {
            this.againIcon = againIcon;
        }

        public String getAgainTxt() {
            return againTxt;
        }

        public void setAgainTxt(String againTxt) {
            this.againTxt = againTxt;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<GoldListBean> getGoldList() {
            return goldList;
        }

        public void setGoldList(List<GoldListBean> goldList) {
            this.goldList = goldList;
        }
    }

    /**
     * One task in the beginner list. Its rewards gold, exp and coupon are strings as sent.
     */
    public static class NewTaskItem {
        @SerializedName("title")
        private String title;

        @SerializedName("mark")
        private String mark; // 任务标识 (first_pay, bind_wx ...)

        @SerializedName("gold")
        private String gold;

        @SerializedName("exp")
        private String exp;

        @SerializedName("coupon")
        private String coupon;

        /**
         * An int, so a missing key reads as 0, the same as unfinished.
         */
        @SerializedName("is_finish")
        private int is_finish; // 0: 未完成, 1: 可领取, 2: 已领取

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getExp() {
            return exp;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public String getCoupon() {
            return coupon;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        public int getIs_finish() {
            return is_finish;
        }

        public void setIs_finish(int is_finish) {
            this.is_finish = is_finish;
        }
    }

    /**
     * One day of the sign-in rewards. gold is text as sent.
     */
    public static class GoldListBean {
        @SerializedName("title")
        private String title;

        @SerializedName("icon")
        private String icon;

        @SerializedName("num")
        private int num; // 第几天

        @SerializedName("gold")
        private String gold;

        /**
         * A missing key reads as 0, the same as a day not yet reached.
         */
        @SerializedName("state")
        private int state; // 0: 未到, 1: 可领取, 2: 已领取

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}

package com.a3733.gamebox.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A game as list and detail responses return it. Each endpoint fills only some fields, so most of
 * them may be null, 0 or false here.
 */
public class BeanGame extends BeanStatistics implements Serializable {
    @SerializedName("id")
    private String id; // 游戏id

    /**
     * Kept as a string, so compare it with "40" and the like, not with numbers.
     */
    @SerializedName("classid")
    private String classid; // 游戏分类: 40 网游 43 GM 120 QQ小游戏 130 微信小游戏 140 模拟器 ...

    @SerializedName("title")
    private String title; // 游戏名(含副标题)

    @SerializedName("main_title")
    private String mainTitle; // 游戏主名称

    @SerializedName("subtitle")
    private String subtitle; // 游戏副标题

    @SerializedName("titlepic")
    private String titlepic; // 游戏图标

    @SerializedName("titleimg")
    private String titleimg; // 游戏横图

    @SerializedName("vertical_pic")
    private String verticalPic; // 竖版封面

    @SerializedName("package_name")
    private String packageName; // 包名

    @SerializedName("app_id")
    private String appId; // QQ小游戏appid

    @SerializedName("wechat_id")
    private String weChatId; // 微信小游戏id

    @SerializedName("detailid")
    private int detailid; // 详情页样式

    @SerializedName("down_a")
    private String downA; // 下载地址

    @SerializedName("h5_url")
    private String h5Url; // H5游戏地址

    @SerializedName("gm_url")
    private String gmUrl; // GM后台地址

    @SerializedName("license_md5")
    private String licenseMd5;

    @SerializedName("size_a")
    private String sizeA; // 包大小

    @SerializedName("version")
    private String version; // 版本号

    @SerializedName("version_code")
    private int versionCode; // 版本代码

    /**
     * A missing key reads as 0, the in-box download.
     */
    @SerializedName("is_uc_dl")
    private int isUcDl; // 下载方式: 0 盒子下载 1 UC下载 2 浏览器下载

    /**
     * Gson reads booleans from true/false or "true"/"false", and a numeric 0 or 1 here fails
     * parsing. This holds for every boolean field below.
     */
    @SerializedName("is_648")
    private boolean is648; // 是否是648游戏

    @SerializedName("is_accelerate")
    private int isAccelerate; // 是否支持加速

    @SerializedName("is_need_pay")
    private boolean isNeedPay; // 是否付费游戏(未购买)

    @SerializedName("is_favorite")
    private boolean isFavorite; // 是否已收藏

    @SerializedName("is_pc_cloud_game")
    private boolean isPcCloudGame; // 是否端游云玩

    @SerializedName("is_whale_game")
    private boolean isWhaleGame; // 是否鲸云游戏

    @SerializedName("is_cloud")
    private boolean isCloud; // 是否支持云玩

    /**
     * A missing key reads as 0, which means the game may be added.
     */
    @SerializedName("add_sandbox")
    private int addSandbox; // 是否可加入沙盒: 0 可以

    /**
     * Only 1 has a meaning here; a missing key reads as 0.
     */
    @SerializedName("cloud_status")
    private int cloudStatus; // 云游戏状态: 1 更新中

    @SerializedName("screen_orientation")
    private int screenOrientation; // H5游戏方向: 1 横屏

    /**
     * Text, so compare with "2" rather than the number 2.
     */
    @SerializedName("state")
    private String state; // 游戏状态: 2 预约中

    /**
     * 0 both when the key is missing and when nobody has reserved.
     */
    @SerializedName("subscribe_num")
    private int subscribeNum; // 预约人数

    /**
     * Multiply by 1000 before building a millisecond time.
     */
    @SerializedName("start_time")
    private long startTime; // 首发时间(秒)

    @SerializedName("newstime")
    private long newstime; // 上线时间(秒)

    /**
     * Set only when this object is a server-opening list item; null when the key is absent, so
     * check it before reading.
     */
    @SerializedName("game")
    private BeanGame game; // 开服列表一项所属的游戏

    private int from; // 来源: 1 新游列表

    @SerializedName("game_server")
    private String gameServer; // 最新开服名

    @SerializedName("server_date_str")
    private String serverDateStr; // 开服时间说明

    @SerializedName("totaldown")
    private String totaldown; // 下载(热度)数

    @SerializedName("discount")
    private String discount; // 折扣

    /**
     * A percentage as text; parse it before calculating.
     */
    @SerializedName("gold_discount")
    private String goldDiscount; // 金币抵扣百分比

    @SerializedName("gold_discount_text")
    private String goldDiscountText;

    @SerializedName("yxftitle")
    private String yxftitle; // 一句话介绍

    @SerializedName("newstext")
    private String newstext; // 游戏简介

    @SerializedName("smalltexts")
    private String smalltexts; // 小编点评

    @SerializedName("characteristic")
    private String characteristic; // 游戏特色(html)

    @SerializedName("fu_features")
    private String fuFeatures; // 福利特色

    @SerializedName("update_content")
    private String updateContent; // 更新内容

    @SerializedName("score")
    private String score; // 评分

    @SerializedName("boldcolor")
    private String boldcolor; // 标签颜色

    @SerializedName("state_tag")
    private String stateTag; // 状态标签

    @SerializedName("pc_state")
    private String pcState; // 端游状态说明

    @SerializedName("video_thumb")
    private String videoThumb; // 视频封面

    @SerializedName("privacy_url")
    private String privacy_url; // 隐私政策地址

    @SerializedName("play_time")
    private String play_time; // 游戏时长

    /**
     * Split on "," for the ids: "3,17" gives 3 and 17. Null when absent.
     */
    @SerializedName("cate")
    private String cate; // 分类id, 逗号分隔

    /**
     * Null when absent; getTypeStr handles that.
     */
    @SerializedName("type")
    private List<String> type; // 类型名称

    @SerializedName("rating")
    private RatingBean rating; // 评分

    @SerializedName("morepic")
    private MorepicBean morepic; // 截图

    /**
     * Neither annotated nor transient, so it is kept when the game is serialized.
     */
    private JBeanGameDetail.ExtraInfo extraInfo; // the detail page's extra info, set by that page

    @SerializedName("extra_tag")
    private List<AppTagBean> extraTag; // 额外标签

    @SerializedName("new_cate_list")
    private List<BeanIdTitle> newCateList; // 新分类标签

    /**
     * A percentage as text: "100" pays full price and "80" pays 80 percent of it. Parse it before
     * comparing.
     */
    @SerializedName("pay_rebate")
    private String payRebate; // 充值折扣(百分比, "100" 为不打折)

    @SerializedName("coupon_game")
    private CouponGameBean couponGame; // 游戏专属代金券

    @SerializedName("simulator_info")
    private SimulatorInfoBean simulatorInfo; // 模拟器信息

    @SerializedName("row1")
    private List<RowBean> row1;

    @SerializedName("row2")
    private List<RowBean> row2;

    /**
     * Each inner list is one group of news items; the outer list may be null.
     */
    @SerializedName("news_groups")
    private List<List<BeanNews>> newsGroups; // 开服活动资讯

    @SerializedName("header_title")
    private String headerTitle; // 所属模块标题

    @SerializedName("game_id")
    private String game_id; // 游戏id(部分列表用此字段)

    @SerializedName("card_content")
    private String cardContent; // 礼包概要

    /**
     * Null when absent, not empty, unlike the list in BeanCardMulti; the same holds for
     * couponList.
     */
    @SerializedName("card_list")
    private List<BeanCard> cardList; // 礼包

    @SerializedName("coupon_list")
    private List<BeanCoupon> couponList; // 代金券

    /**
     * These three entrance flags read as 0 when their keys are missing.
     */
    @SerializedName("card_entrance")
    private int cardEntrance; // 是否显示礼包入口

    @SerializedName("coupon_entrance")
    private int couponEntrance; // 是否显示代金券入口

    @SerializedName("toolbox_entrance")
    private int toolboxEntrance; // 是否显示工具箱入口

    @SerializedName("empty_msg")
    private String emptyMsg; // 空列表提示

    /**
     * Transient, so Java serialization drops it and Gson ignores it; it is 0 again after passing
     * through either.
     */
    private transient int viewType;

    /**
     * Selection state for the screen, also transient; false after any round trip.
     */
    private transient boolean isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Never returns null: title if non-empty, else mainTitle, else "". Title "" with mainTitle
     * "Legend" gives "Legend".
     */
    public String getNotNullTitle() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return mainTitle == null ? "" : mainTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }

    public String getTitleimg() {
        return titleimg;
    }

    public void setTitleimg(String titleimg) {
        this.titleimg = titleimg;
    }

    public String getVerticalPic() {
        return verticalPic;
    }

    public void setVerticalPic(String verticalPic) {
        this.verticalPic = verticalPic;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getWeChatId() {
        return weChatId;
    }

    public void setWeChatId(String weChatId) {
        this.weChatId = weChatId;
    }

    public int getDetailid() {
        return detailid;
    }

    public void setDetailid(int detailid) {
        this.detailid = detailid;
    }

    public String getDownA() {
        return downA;
    }

    public void setDownA(String downA) {
        this.downA = downA;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getGmUrl() {
        return gmUrl;
    }

    public void setGmUrl(String gmUrl) {
        this.gmUrl = gmUrl;
    }

    public String getLicenseMd5() {
        return licenseMd5;
    }

    public void setLicenseMd5(String licenseMd5) {
        this.licenseMd5 = licenseMd5;
    }

    public String getSizeA() {
        return sizeA;
    }

    public void setSizeA(String sizeA) {
        this.sizeA = sizeA;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Returns the int code, not a boolean, despite the is prefix.
     */
    public int isUcDl() {
        return isUcDl;
    }

    public void setIsUcDl(int isUcDl) {
        this.isUcDl = isUcDl;
    }

    public boolean is648() {
        return is648;
    }

    public void setIs648(boolean is648) {
        this.is648 = is648;
    }

    /**
     * Same effect as setIs648.
     */
    public void set648(boolean is648) {
        this.is648 = is648;
    }

    public int getIsAccelerate() {
        return isAccelerate;
    }

    public void setIsAccelerate(int isAccelerate) {
        this.isAccelerate = isAccelerate;
    }

    public boolean isNeedPay() {
        return isNeedPay;
    }

    public void setNeedPay(boolean isNeedPay) {
        this.isNeedPay = isNeedPay;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean isPcCloudGame() {
        return isPcCloudGame;
    }

    public void setPcCloudGame(boolean isPcCloudGame) {
        this.isPcCloudGame = isPcCloudGame;
    }

    public boolean isWhaleGame() {
        return isWhaleGame;
    }

    public void setWhaleGame(boolean isWhaleGame) {
        this.isWhaleGame = isWhaleGame;
    }

    public boolean isCloud() {
        return isCloud;
    }

    public void setCloud(boolean isCloud) {
        this.isCloud = isCloud;
    }

    public int getAddSandbox() {
        return addSandbox;
    }

    public void setAddSandbox(int addSandbox) {
        this.addSandbox = addSandbox;
    }

    public int getCloudStatus() {
        return cloudStatus;
    }

    public void setCloudStatus(int cloudStatus) {
        this.cloudStatus = cloudStatus;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Returns the seconds as text and never null: an absent value gives "0". Use getNewsTimeStamp
     * for the number.
     */
    public String getNewstime() {
        return String.valueOf(newstime);
    }

    public void setNewstime(long newstime) {
        this.newstime = newstime;
    }

    public BeanGame getGame() {
        return game;
    }

    public void setGame(BeanGame game) {
        this.game = game;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Raw seconds; times 1000 for milliseconds, so 1600000000 becomes 1600000000000.
     */
    public long getNewsTimeStamp() {
        return newstime;
    }

    public String getGameServer() {
        return gameServer;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }

    public String getServerDateStr() {
        return serverDateStr;
    }

    public void setServerDateStr(String serverDateStr) {
        this.serverDateStr = serverDateStr;
    }

    public String getTotaldown() {
        return totaldown;
    }

    public void setTotaldown(String totaldown) {
        this.totaldown = totaldown;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getGoldDiscount() {
        return goldDiscount;
    }

    public void setGoldDiscount(String goldDiscount) {
        this.goldDiscount = goldDiscount;
    }

    public String getGoldDiscountText() {
        return goldDiscountText;
    }

    public void setGoldDiscountText(String goldDiscountText) {
        this.goldDiscountText = goldDiscountText;
    }

    public String getYxftitle() {
        return yxftitle;
    }

    public void setYxftitle(String yxftitle) {
        this.yxftitle = yxftitle;
    }

    public String getNewstext() {
        return newstext;
    }

    public void setNewstext(String newstext) {
        this.newstext = newstext;
    }

    public String getSmalltexts() {
        return smalltexts;
    }

    public void setSmalltexts(String smalltexts) {
        this.smalltexts = smalltexts;
    }

    public String getCharacteristic() {
        return characteristic;
    }

    public void setCharacteristic(String characteristic) {
        this.characteristic = characteristic;
    }

    public String getFuFeatures() {
        return fuFeatures;
    }

    public void setFuFeatures(String fuFeatures) {
        this.fuFeatures = fuFeatures;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getBoldcolor() {
        return boldcolor;
    }

    public void setBoldcolor(String boldcolor) {
        this.boldcolor = boldcolor;
    }

    public String getStateTag() {
        return stateTag;
    }

    public void setStateTag(String stateTag) {
        this.stateTag = stateTag;
    }

    public String getPcState() {
        return pcState;
    }

    public void setPcState(String pcState) {
        this.pcState = pcState;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    public String getPrivacy_url() {
        return privacy_url;
    }

    public void setPrivacy_url(String privacy_url) {
        this.privacy_url = privacy_url;
    }

    public String getPlay_time() {
        return play_time;
    }

    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public List<String> getType() {
        return type;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    /**
     * 前 max 个类型名称, 以空格分隔
     */
    public String getTypeStr(int max) {
        // Type ["RPG", "Card", "Idle"] with max 2 gives "RPG Card". A null list or a max below 1
        // gives "".
        StringBuilder sb = new StringBuilder();
        if (type != null) {
            // Stops at whichever is smaller, the list size or max, so a large max is harmless.
            for (int i = 0; i < type.size() && i < max; i++) {
                // A space goes before every name but the first, so there is no trailing space.
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(type.get(i));
            }
        }
        return sb.toString();
    }

    public RatingBean getRating() {
        return rating;
    }

    public void setRating(RatingBean rating) {
        this.rating = rating;
    }

    public JBeanGameDetail.ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(JBeanGameDetail.ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public MorepicBean getMorepic() {
        return morepic;
    }

    public void setMorepic(MorepicBean morepic) {
        this.morepic = morepic;
    }

    public List<AppTagBean> getExtraTag() {
        return extraTag;
    }

    public void setExtraTag(List<AppTagBean> extraTag) {
        this.extraTag = extraTag;
    }

    public List<BeanIdTitle> getNewCateList() {
        return newCateList;
    }

    public void setNewCateList(List<BeanIdTitle> newCateList) {
        this.newCateList = newCateList;
    }

    public String getPayRebate() {
        return payRebate;
    }

    public void setPayRebate(String payRebate) {
        this.payRebate = payRebate;
    }

    public CouponGameBean getCouponGame() {
        return couponGame;
    }

    public void setCouponGame(CouponGameBean couponGame) {
        this.couponGame = couponGame;
    }

    public SimulatorInfoBean getSimulatorInfo() {
        return simulatorInfo;
    }

    public void setSimulatorInfo(SimulatorInfoBean simulatorInfo) {
        this.simulatorInfo = simulatorInfo;
    }

    public List<RowBean> getRow1() {
        return row1;
    }

    public void setRow1(List<RowBean> row1) {
        this.row1 = row1;
    }

    public List<RowBean> getRow2() {
        return row2;
    }

    public void setRow2(List<RowBean> row2) {
        this.row2 = row2;
    }

    public List<List<BeanNews>> getNewsGroups() {
        return newsGroups;
    }

    public void setNewsGroups(List<List<BeanNews>> newsGroups) {
        this.newsGroups = newsGroups;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getCardContent() {
        return cardContent;
    }

    public void setCardContent(String cardContent) {
        this.cardContent = cardContent;
    }

    public List<BeanCard> getCardList() {
        return cardList;
    }

    public void setCardList(List<BeanCard> cardList) {
        this.cardList = cardList;
    }

    public List<BeanCoupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<BeanCoupon> couponList) {
        this.couponList = couponList;
    }

    public int getCardEntrance() {
        return cardEntrance;
    }

    public void setCardEntrance(int cardEntrance) {
        this.cardEntrance = cardEntrance;
    }

    public int getCouponEntrance() {
        return couponEntrance;
    }

    public void setCouponEntrance(int couponEntrance) {
        this.couponEntrance = couponEntrance;
    }

    public int getToolboxEntrance() {
        return toolboxEntrance;
    }

    public void setToolboxEntrance(int toolboxEntrance) {
        this.toolboxEntrance = toolboxEntrance;
    }

    public String getEmptyMsg() {
        return emptyMsg;
    }

    public void setEmptyMsg(String emptyMsg) {
        this.emptyMsg = emptyMsg;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * rating is a fractional score; myRating is the user's own whole-star rating, 0 when missing.
     */
    public static class RatingBean implements Serializable {
        @SerializedName("rating")
        private double rating; // 评分

        @SerializedName("my_rating")
        private int myRating; // 我的评分(星级)

        public double getRating() {
            return rating;
        }

        public void setRating(double rating) {
            this.rating = rating;
        }

        public int getMyRating() {
            return myRating;
        }

        public void setMyRating(int myRating) {
            this.myRating = myRating;
        }
    }

    public static class MorepicBean implements Serializable {
        @SerializedName("big")
        private List<String> big; // 大图

        public List<String> getBig() {
            return big;
        }

        public void setBig(List<String> big) {
            this.big = big;
        }
    }

    public static class AppTagBean implements Serializable {
        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Both amounts are text; parse them before comparing with an order total. With money "10" and
     * reach_money "100", 10 comes off once 100 is reached.
     */
    public static class CouponGameBean implements Serializable {
        @SerializedName("money")
        private String money; // 面额

        @SerializedName("reach_money")
        private String reach_money; // 满多少可用

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getReach_money() {
            return reach_money;
        }

        public void setReach_money(String reach_money) {
            this.reach_money = reach_money;
        }
    }

    public static class SimulatorInfoBean implements Serializable {
        @SerializedName("game_id")
        private String game_id;

        @SerializedName("type")
        private String type; // 模拟器类型

        @SerializedName("type_dir")
        private String type_dir; // 模拟器存放目录名

        @SerializedName("down_filename")
        private String down_filename; // 游戏文件名

        public String getGame_id() {
            return game_id;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType_dir() {
            return type_dir;
        }

        public void setType_dir(String type_dir) {
            this.type_dir = type_dir;
        }

        public String getDown_filename() {
            return down_filename;
        }

        public void setDown_filename(String down_filename) {
            this.down_filename = down_filename;
        }
    }

    public static class BeanBtTab implements Serializable {
        @SerializedName("title")
        private String title;

        @SerializedName("icon")
        private String icon;

        /**
         * Codes outside the listed ones have no meaning here; a missing key reads as 0.
         */
        @SerializedName("action")
        private int action; // 1 默认登录账号 2 回收小号 3 开服时间 4 返利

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

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }
    }

    public static class VideoBean implements Serializable {
        @SerializedName("url")
        private String url;

        @SerializedName("title")
        private String title;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Transient like viewType, so it is lost on serialization and resets to 0.
     */
    private transient int downloadFrom; // 下载来源: 1 沙盒应用的更新

    public int getDownloadFrom() {
        return downloadFrom;
    }

    public void setDownloadFrom(int downloadFrom) {
        this.downloadFrom = downloadFrom;
    }
}

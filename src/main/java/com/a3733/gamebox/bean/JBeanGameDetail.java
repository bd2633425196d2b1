package com.a3733.gamebox.bean;

import com.a3733.gamebox.bean.cy.BeanComment;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏详情: 游戏本身、详情页的附加信息、各标签页开关、广告位
 */
public class JBeanGameDetail extends JBeanBase {

    /**
     * null when the answer has no data object; check it before reading detail or extraInfo.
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
     * DataBean and its nested types are Serializable. For Java serialization to succeed, every
     * class reachable from these fields must be Serializable too, BeanGame and BeanAction
     * included. Otherwise writing throws NotSerializableException.
     */
    public static class DataBean implements Serializable {
        @SerializedName("detail")
        private BeanGame detail;

        @SerializedName("extra_info")
        private ExtraInfo extraInfo;

        /**
         * null when tab_control is absent, and then no tab flag can be read.
         */
        @SerializedName("tab_control")
        private TabControl tabControl;

        @SerializedName("ad_list")
        private List<BeanAction> adList; // 评论区上方的广告位

        public BeanGame getDetail() {
            return detail;
        }

        public void setDetail(BeanGame detail) {
            this.detail = detail;
        }

        public ExtraInfo getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(ExtraInfo extraInfo) {
            this.extraInfo = extraInfo;
        }

        public TabControl getTabControl() {
            return tabControl;
        }

        public void setTabControl(TabControl tabControl) {
            this.tabControl = tabControl;
        }

        public List<BeanAction> getAdList() {
            return adList;
        }

        public void setAdList(List<BeanAction> adList) {
            this.adList = adList;
        }
    }

    /**
     * 详情页各标签页是否显示
     */
    public static class TabControl implements Serializable {
        @SerializedName("is_card")
        private boolean isCard; // 礼包

        @SerializedName("is_collect")
        private boolean isCollect; // 合集

        @SerializedName("is_info")
        private boolean isInfo; // 资讯

        @SerializedName("is_pay")
        private boolean isPay; // 交易

        @SerializedName("is_toolbox")
        private boolean isToolbox; // 工具箱

        @SerializedName("is_comment")
        private boolean isComment; // 评论

        @SerializedName("is_gold_finger")
        private boolean isGoldFinger; // 金手指

        public boolean isCard() {
            return isCard;
        }

        public void setCard(boolean isCard) {
            this.isCard = isCard;
        }

        public boolean isCollect() {
            return isCollect;
        }

        public void setCollect(boolean isCollect) {
            this.isCollect = isCollect;
        }

        public boolean isInfo() {
            return isInfo;
        }

        public void setInfo(boolean isInfo) {
            this.isInfo = isInfo;
        }

        public boolean isPay() {
            return isPay;
        }

        public void setPay(boolean isPay) {
            this.isPay = isPay;
        }

        public boolean isToolbox() {
            return isToolbox;
        }

        public void setToolbox(boolean isToolbox) {
            this.isToolbox = isToolbox;
        }

        public boolean isComment() {
            return isComment;
        }

        public void setComment(boolean isComment) {
            this.isComment = isComment;
        }

        public boolean isGoldFinger() {
            return isGoldFinger;
        }

        public void setGoldFinger(boolean isGoldFinger) {
            this.isGoldFinger = isGoldFinger;
        }
    }

    /**
     * 详情页附加信息
     */
    public static class ExtraInfo implements Serializable {
        /**
         * "0" and "0.0" both mean no score, so an equals check against only one of them misses the
         * other.
         */
        @SerializedName("score")
        private String score; // 评分, "0"/"0.0" 为暂无

        @SerializedName("company_name")
        private String companyName; // 游戏来源的厂商

        @SerializedName("head_text")
        private HeadText headText; // 开服提示

        @SerializedName("svip_text")
        private SvipText svipText;

        /**
         * Read this with card648Info and couponInfo below: BottomBtn type 1 is the 648 gift and
         * type 2 the coupon.
         */
        @SerializedName("bottom_btn")
        private BottomBtn bottomBtn;

        /**
         * Reads as 0, meaning no share entry, when the key is missing.
         */
        @SerializedName("share")
        private int share; // 1: 显示分享入口

        @SerializedName("cate_info")
        private List<DetailTypeBean> cateInfo; // 分类标签

        /**
         * Reuses RowBean.RankBean, so a change to that class changes these tags too.
         */
        @SerializedName("special_tag")
        private List<RowBean.RankBean> specialTag; // 特殊标签(折扣、加速等)

        @SerializedName("pay_coin_tag")
        private List<BeanGameLabel> payCoinTag; // 小号交易、金币支付、畅玩卡是否支持

        @SerializedName("fuli_notice")
        private List<FuLiNotice> fuliNotice; // 公告

        @SerializedName("built_in_plugins")
        private List<BuiltInPlugins> builtInPlugins; // 内置插件

        @SerializedName("exclusive_benefits")
        private List<ExclusiveBenefits> exclusiveBenefits; // 独家福利

        @SerializedName("information")
        private List<InformationBean> information; // 版本、年龄、联网、备案号、来源、隐私等信息

        @SerializedName("server_info")
        private List<BeanServer> serverInfo; // 开服表

        /**
         * Uses BeanComment from the cy package, not a class in this package.
         */
        @SerializedName("top_comment")
        private List<BeanComment> topComment;

        /**
         * This is a String, not an int like cardCount, so handle it as text or parse it first.
         */
        @SerializedName("comment_count")
        private String commentCount;

        @SerializedName("pay_tutorials_url")
        private String payTutorialsUrl; // 充值教程

        @SerializedName("privacy_url")
        private String privacyUrl;

        @SerializedName("disclaimers")
        private String disclaimers; // 免责声明

        @SerializedName("card648_info")
        private Card648Info card648Info;

        /**
         * cardCount and fanLiCount read as 0 when their keys are missing.
         */
        @SerializedName("card_count")
        private int cardCount; // 礼包数

        @SerializedName("coupon_info")
        private CouponInfo couponInfo;

        @SerializedName("fanli_count")
        private int fanLiCount; // 返利活动数

        /**
         * The same UpBean type also appears in each InformationBean.
         */
        @SerializedName("up_info")
        private UpBean upInfo; // 上传资源的 UP 主

        /**
         * Check userCheats for null or empty before falling back to userCheatsFile.
         */
        @SerializedName("user_cheats")
        private List<GoldFingerInfo> userCheats; // 金手指

        @SerializedName("user_cheats_file")
        private String userCheatsFile; // 金手指文件地址(没有 user_cheats 时)

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public HeadText getHeadText() {
            return headText;
        }

        public void setHeadText(HeadText headText) {
            this.headText = headText;
        }

        public SvipText getSvipText() {
            return svipText;
        }

        public void setSvipText(SvipText svipText) {
            this.svipText = svipText;
        }

        public BottomBtn getBottomBtn() {
            return bottomBtn;
        }

        public void setBottomBtn(BottomBtn bottomBtn) {
            this.bottomBtn = bottomBtn;
        }

        public int getShare() {
            return share;
        }

        public void setShare(int share) {
            this.share = share;
        }

        public List<DetailTypeBean> getCateInfo() {
            return cateInfo;
        }

        public void setCateInfo(List<DetailTypeBean> cateInfo) {
            this.cateInfo = cateInfo;
        }

        public List<RowBean.RankBean> getSpecialTag() {
            return specialTag;
        }

        public void setSpecialTag(List<RowBean.RankBean> specialTag) {
            this.specialTag = specialTag;
        }

        public List<BeanGameLabel> getPayCoinTag() {
            return payCoinTag;
        }

        public void setPayCoinTag(List<BeanGameLabel> payCoinTag) {
            this.payCoinTag = payCoinTag;
        }

        public List<FuLiNotice> getFuliNotice() {
            return fuliNotice;
        }

        public void setFuliNotice(List<FuLiNotice> fuliNotice) {
            this.fuliNotice = fuliNotice;
        }

        public List<BuiltInPlugins> getBuiltInPlugins() {
            return builtInPlugins;
        }

        public void setBuiltInPlugins(List<BuiltInPlugins> builtInPlugins) {
            this.builtInPlugins = builtInPlugins;
        }

        public List<ExclusiveBenefits> getExclusiveBenefits() {
            return exclusiveBenefits;
        }

        public void setExclusiveBenefits(List<ExclusiveBenefits> exclusiveBenefits) {
            this.exclusiveBenefits = exclusiveBenefits;
        }

        public List<InformationBean> getInformation() {
            return information;
        }

        public void setInformation(List<InformationBean> information) {
            this.information = information;
        }

        public List<BeanServer> getServerInfo() {
            return serverInfo;
        }

        public void setServerInfo(List<BeanServer> serverInfo) {
            this.serverInfo = serverInfo;
        }

        public List<BeanComment> getTopComment() {
            return topComment;
        }

        public void setTopComment(List<BeanComment> topComment) {
            this.topComment = topComment;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public String getPayTutorialsUrl() {
            return payTutorialsUrl;
        }

        public void setPayTutorialsUrl(String payTutorialsUrl) {
            this.payTutorialsUrl = payTutorialsUrl;
        }

        public String getPrivacyUrl() {
            return privacyUrl;
        }

        public void setPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
        }

        public String getDisclaimers() {
            return disclaimers;
        }

        public void setDisclaimers(String disclaimers) {
            this.disclaimers = disclaimers;
        }

        public Card648Info getCard648Info() {
            return card648Info;
        }

        public void setCard648Info(Card648Info card648Info) {
            this.card648Info = card648Info;
        }

        public int getCardCount() {
            return cardCount;
        }

        public void setCardCount(int cardCount) {
            this.cardCount = cardCount;
        }

        public CouponInfo getCouponInfo() {
            return couponInfo;
        }

        public void setCouponInfo(CouponInfo couponInfo) {
            this.couponInfo = couponInfo;
        }

        public int getFanLiCount() {
            return fanLiCount;
        }

        public void setFanLiCount(int fanLiCount) {
            this.fanLiCount = fanLiCount;
        }

        public UpBean getUpInfo() {
            return upInfo;
        }

        public void setUpInfo(UpBean upInfo) {
            this.upInfo = upInfo;
        }

        public List<GoldFingerInfo> getUserCheats() {
            return userCheats;
        }

        public void setUserCheats(List<GoldFingerInfo> userCheats) {
            this.userCheats = userCheats;
        }

        public String getUserCheatsFile() {
            return userCheatsFile;
        }

        public void setUserCheatsFile(String userCheatsFile) {
            this.userCheatsFile = userCheatsFile;
        }
    }

    public static class HeadText implements Serializable {
        /**
         * Only "gray" is given a meaning here. Compare with "gray".equals(color), since color may
         * be null.
         */
        @SerializedName("color")
        private String color; // "gray": 未开服

        @SerializedName("text")
        private String text;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public static class SvipText implements Serializable {
        @SerializedName("icon")
        private String icon;

        @SerializedName("text")
        private String text;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * 底部福利按钮: 1 648 礼包, 2 代金券, 3 不显示
     */
    public static class BottomBtn implements Serializable {
        /**
         * Reads as 0 when type is missing, which is none of 1, 2 or 3.
         */
        @SerializedName("type")
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public static class Card648Info implements Serializable {
        @SerializedName("id")
        private String id;

        @SerializedName("cardpass")
        private String cardpass; // 已领取的卡号

        /**
         * status also reads as 0 when it is absent.
         */
        @SerializedName("status")
        private int status; // 0 无, 1 已领取, 2 可领取

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCardpass() {
            return cardpass;
        }

        public void setCardpass(String cardpass) {
            this.cardpass = cardpass;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * 代金券: 详情页显示 sum 与 s_sum 之和
     */
    public static class CouponInfo implements Serializable {
        /**
         * Both values are Strings, so parse each one before adding. For example, "100" and "50"
         * should show 150, while joining the strings would give "10050". A null or non-numeric
         * value makes Integer.parseInt or Double.parseDouble throw.
         */
        @SerializedName("sum")
        private String sum;

        @SerializedName("s_sum")
        public String sSum; // read as a field by Kotlin callers (couponInfo.sSum) and through getsSum()

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public String getsSum() {
            return sSum;
        }

        public void setsSum(String sSum) {
            this.sSum = sSum;
        }
    }

    public static class FuLiNotice implements Serializable {
        @SerializedName("id")
        private String id;

        @SerializedName("tag_name")
        private String tag_name;

        @SerializedName("title")
        private String title;

        /**
         * Reads as 0, a plain web page, when type is missing.
         */
        @SerializedName("type")
        private int type; // 0 网页, 1 合集, 2 无标题栏网页

        @SerializedName("url")
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * This is the element type of ExtraInfo.builtInPlugins. BuildPluginsBean below has the same
     * fields but is a separate class, so a change here does not carry over.
     */
    public static class BuiltInPlugins implements Serializable {
        @SerializedName("icon")
        private String icon;

        @SerializedName("title")
        private String title;

        @SerializedName("desc")
        private String desc;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    public static class BuildPluginsBean implements Serializable {
        @SerializedName("icon")
        private String icon;

        @SerializedName("title")
        private String title;

        @SerializedName("desc")
        private String desc;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * Inherits BeanAction's fields, so each exclusive_benefits item also parses BeanAction's keys.
     * A field added here whose JSON key BeanAction already maps makes Gson fail with a "declares
     * multiple JSON fields" error.
     */
    public static class ExclusiveBenefits extends BeanAction {
        @SerializedName("icon")
        private String icon;

        @SerializedName("desc")
        private String desc;

        @SerializedName("subtitle")
        private String subtitle;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }

    public static class InformationBean implements Serializable {
        @SerializedName("type")
        private String type; // version, age, networking, record_number, source, privacy

        @SerializedName("title")
        private String title;

        @SerializedName("text")
        private String text;

        /**
         * url is a list of strings, not a single link, and is null when absent.
         */
        @SerializedName("url")
        private List<String> url;

        @SerializedName("up_info")
        private UpBean upInfo;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<String> getUrl() {
            return url;
        }

        public void setUrl(List<String> url) {
            this.url = url;
        }

        public UpBean getUpInfo() {
            return upInfo;
        }

        public void setUpInfo(UpBean upInfo) {
            this.upInfo = upInfo;
        }
    }

    public static class UpBean implements Serializable {
        /**
         * user_id is a String here but an int in JBeanAttention.RecommendFollowBean, so convert
         * one before comparing.
         */
        @SerializedName("user_id")
        private String userId;

        @SerializedName("avatar")
        private String avatar;

        @SerializedName("nickname")
        private String nickname;

        /**
         * Reads as 0, not followed, when missing.
         */
        @SerializedName("is_focus")
        private int isFocus; // 1: 已关注

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }
    }

    /**
     * Only title is parsed from each user_cheats entry; Gson ignores the other keys.
     */
    public static class GoldFingerInfo implements Serializable {
        @SerializedName("title")
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

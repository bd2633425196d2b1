/*
 * Holds one user's account profile as Gson reads it from JSON, with each annotated field bound to
 * the key named in its @SerializedName. Getters and setters pass values through unchanged. Besides
 * a no-argument constructor, a positional constructor fills 60 of the 64 instance fields;
 * memGuide, payLevelBg, frequentGames and newUser are filled only by Gson or their setters. Some
 * flags are raw ints and others booleans, and isNewBackUser, isHmyVip and newUser each have more
 * than one accessor name for the same field. Of the getters, only getPlayTime replaces null,
 * returning "".
 */
package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so any non-null memGuide, payLevelBg or frequentGames value, and each
 * BeanGame in that list, must also be serializable for writeObject to succeed.
 */
public class BeanUser implements Serializable {
    /**
     * A fixed id keeps the stream class identity stable when fields are added or removed; changing
     * this number makes objects written under the old value fail to read back with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 845614538598639656L;

    private Long id;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("username")
    private String username; // 账号名

    @SerializedName("nickname")
    private String nickname; // 昵称

    @SerializedName("email")
    private String email; // 邮箱

    @SerializedName("mobile")
    private String mobile; // 手机号

    @SerializedName("avatar")
    private String avatar; // 头像

    @SerializedName("avatar_review")
    private boolean avatarReview; // 头像是否审核中

    @SerializedName("token")
    private String token; //用户唯一的token

    @SerializedName("reg_time")
    private String regTime; // 注册时间

    @SerializedName("is_official")
    private boolean isOfficial; // 是否是官方号

    @SerializedName("is_svip")
    private boolean isSvip; // 是否是svip

    @SerializedName("clocked_in")
    private boolean clockedIn; // 签到或打卡

    @SerializedName("gold")
    private int gold; // 金币

    /**
     * Unlike the int counters gold, lijin and coupon, ptb and ptb_fake are Strings, so they need
     * parsing before arithmetic and are null rather than 0 when their keys are absent.
     */
    @SerializedName("ptb")
    private String ptb; // 枫叶

    @SerializedName("ptb_fake")
    private String ptb_fake; // 枫叶 虚拟币

    @SerializedName("lijin")
    private int lijin; // 礼金

    @SerializedName("coupon")
    private int coupon; // 代金券

    @SerializedName("exp_sum")
    private int expSum; // 经验值

    /**
     * expSum, expNext and expLevel are stored independently, and no setter recomputes one from
     * another; for example, setExpSum leaves expLevel unchanged.
     */
    @SerializedName("exp_next")
    private int expNext; // 距下一等级所需经验

    @SerializedName("exp_level")
    private int expLevel; // 经验等级

    @SerializedName("exp_level_name")
    private String expLevelName; // 经验等级名称

    @SerializedName("exp_level_color")
    private String expLevelColor; // 等级文字颜色

    @SerializedName("exp_level_img")
    private String expLevelImg; // 等级徽章图片

    /**
     * memGuide and payLevelBg are nested objects that the positional constructor does not take, so
     * after it runs they stay null until Gson or their setters fill them.
     */
    @SerializedName("mem_guide")
    private MemGuideBean memGuide;

    @SerializedName("pay_level_bg")
    private PayLevelBgBean payLevelBg;

    @SerializedName("pay_sum")
    private int paySum; // 充值金额

    /**
     * paySum, payNext and payLevel, like the experience fields, are separate values the server
     * supplies; nothing here keeps them consistent with one another.
     */
    @SerializedName("pay_next")
    private int payNext; // 距离下个等级所需金额

    @SerializedName("pay_level")
    private int payLevel; // 充值等级

    @SerializedName("pay_level_name")
    private String payLevelName; // 充值等级名称

    @SerializedName("pay_level_color")
    private String payLevelColor; // 充值等级文字颜色

    @SerializedName("pay_level_img")
    private String payLevelImg; // 充值等级徽章图片

    /**
     * Kept as a String, and read through getPlayTime, which turns null into "".
     */
    @SerializedName("playtime")
    private String playTime; // 游戏时长

    @SerializedName("user_from")
    private int userFrom; // 注册来源

    @SerializedName("country_code")
    private int countryCode; // 国家代码

    /**
     * Null, not an empty list, when the key is absent, and the positional constructor does not set
     * it. The setter stores the given list reference and the getter returns that same reference,
     * so changes made by a caller show up in this object.
     */
    @SerializedName("frequent_games")
    private List<BeanGame> frequentGames; // 常玩的游戏

    /**
     * A long whose unit this class never interprets; 0 when the key is absent.
     */
    @SerializedName("sviptime")
    private long svipTime; // 会员vip到期时间

    @SerializedName("is_visitor")
    private boolean isVisitor; // 是否是游客

    @SerializedName("is_sign")
    private boolean isSign; //是否签到

    @SerializedName("total_clock_days")
    private int totalClockDays; //连续签到天数

    @SerializedName("extra_get_gold")
    private int extraGetGold; //额外获取金币数

    /**
     * A raw int status, not a boolean, so callers compare it against the server's own values.
     */
    @SerializedName("auth_status")
    private int authStatus; //实名认证状态

    @SerializedName("wx_nickname")
    private String wxNickname; // 绑定的微信公众号昵称

    @SerializedName("price_info")
    private String priceInfo; // 回馈价格信息

    @SerializedName("agent_id")
    private String agentId; // 多级推广代理用户绑定的会员userid

    @SerializedName("agent_name")
    private String agentName;  // 多级推广代理用户绑定的会员名称

    @SerializedName("wx_info_id")
    private String wxInfoId;  // 微信信息id

    @SerializedName("msg")
    private String msg;

    /**
     * isCwkMember, is_sqk_member, isSecurity, isPwd and smsLogin are raw int flags with no boolean
     * helper, unlike isSvip or isHw; callers must compare the numbers themselves.
     */
    @SerializedName("is_cwk_member")
    private int isCwkMember; // 是否是朝玩客会员

    @SerializedName("cwk_remain_days")
    private int cwkRemainDays; // 朝玩客会员剩余天数

    @SerializedName("sqk_remain_days")
    private int sqkRemainDays; // 首趣卡剩余天数

    /**
     * The field keeps the underscore of its JSON key, and getIs_sqk_member and setIs_sqk_member
     * follow that spelling. In the positional constructor it comes after sqkRemainDays, while its
     * neighbour pair goes flag first, then days.
     */
    @SerializedName("is_sqk_member")
    private int is_sqk_member; // 是否是首趣卡会员

    @SerializedName("is_security")
    private int isSecurity;        // 是否开启手机密保

    /**
     * Also keeps its JSON key's underscore spelling, which its accessors follow.
     */
    @SerializedName("security_pwd_msg")
    private String security_pwd_msg;        // 手机密保信息

    @SerializedName("is_pwd")
    private int isPwd;        // 是否设置密码

    @SerializedName("is_hw")
    private boolean isHw; // 是否华为用户

    @SerializedName("sms_login")
    private int smsLogin; // 用户是否设置了短信登录


    @SerializedName("bang_email")
    private boolean bangEmail;

    /**
     * The JSON key "new_back_user" differs from the field name. Four accessors, getIsNewBackUser,
     * isNewBackUser, setIsNewBackUser and setNewBackUser, all use this one field.
     */
    @SerializedName("new_back_user")
    private boolean isNewBackUser; // 是否为回归老用户

    @SerializedName("is_hmy_vip")
    private boolean isHmyVip; // 是否是黑猫puls会员

    @SerializedName("avatar_pendant")
    private String avatarPendant;

    /**
     * A String even though it reads as a flag, so checks on it must compare text, not a boolean.
     */
    @SerializedName("nickname_change")
    private String nicknameChange; //是否可改名

    @SerializedName("pay_level_icon")
    private String payLevelIcon; //小图标

    /**
     * Not a positional-constructor parameter, so it stays false after that constructor unless
     * setNewUser or Gson sets it.
     */
    @SerializedName("new_user")
    private boolean newUser;

    /**
     * Leaves every field at its Java default: null for object references and the Long id, 0 for
     * numbers and false for booleans. Gson can build an instance through it before filling the
     * fields.
     */
    public BeanUser() {
    }

    /**
     * Arguments follow field declaration order, skipping memGuide, payLevelBg, frequentGames and
     * newUser. Many neighbours share a type, such as ptb and ptb_fake, or cwkRemainDays,
     * sqkRemainDays, is_sqk_member and isSecurity, so swapping two of them still compiles and
     * silently stores the wrong values.
     */
    public BeanUser(Long id, String userId, String username, String nickname, String email, String mobile, String avatar, boolean avatarReview, String token, String regTime, boolean isOfficial, boolean isSvip, boolean clockedIn, int gold, String ptb, String ptb_fake, int lijin, int coupon, int expSum, int expNext, int expLevel, String expLevelName, String expLevelColor, String expLevelImg, int paySum, int payNext, int payLevel, String payLevelName, String payLevelColor, String payLevelImg, String playTime, int userFrom, int countryCode, long svipTime, boolean isVisitor, boolean isSign, int totalClockDays, int extraGetGold, int authStatus, String wxNickname, String priceInfo, String agentId, String agentName, String wxInfoId, String msg, int isCwkMember, int cwkRemainDays, int sqkRemainDays, int is_sqk_member, int isSecurity, String security_pwd_msg, int isPwd, boolean isHw, int smsLogin, boolean bangEmail, boolean isNewBackUser, boolean isHmyVip, String avatarPendant, String nicknameChange, String payLevelIcon) {
        this.id = id;
        this.userId = userId;
        this.username = username;
        this.nickname = nickname;
        this.email = email;
        this.mobile = mobile;
        this.avatar = avatar;
        this.avatarReview = avatarReview;
        this.token = token;
        this.regTime = regTime;
        this.isOfficial = isOfficial;
        this.isSvip = isSvip;
        this.clockedIn = clockedIn;
        this.gold = gold;
        this.ptb = ptb;
        this.ptb_fake = ptb_fake;
        this.lijin = lijin;
        this.coupon = coupon;
        this.expSum = expSum;
        this.expNext = expNext;
        this.expLevel = expLevel;
        this.expLevelName = expLevelName;
        this.expLevelColor = expLevelColor;
        this.expLevelImg = expLevelImg;
        this.paySum = paySum;
        this.payNext = payNext;
        this.payLevel = payLevel;
        this.payLevelName = payLevelName;
        this.payLevelColor = payLevelColor;
        this.payLevelImg = payLevelImg;
        this.playTime = playTime;
        this.userFrom = userFrom;
        this.countryCode = countryCode;
        this.svipTime = svipTime;
        this.isVisitor = isVisitor;
        this.isSign = isSign;
        this.totalClockDays = totalClockDays;
        this.extraGetGold = extraGetGold;
        this.authStatus = authStatus;
        this.wxNickname = wxNickname;
        this.priceInfo = priceInfo;
        this.agentId = agentId;
        this.agentName = agentName;
        this.wxInfoId = wxInfoId;
        this.msg = msg;
        this.isCwkMember = isCwkMember;
        this.cwkRemainDays = cwkRemainDays;
        this.sqkRemainDays = sqkRemainDays;
        this.is_sqk_member = is_sqk_member;
        this.isSecurity = isSecurity;
        this.security_pwd_msg = security_pwd_msg;

        this.isPwd = isPwd;
        this.isHw = isHw;
        this.smsLogin = smsLogin;
        this.bangEmail = bangEmail;
        this.isNewBackUser = isNewBackUser;
        this.isHmyVip = isHmyVip;
        this.avatarPendant = avatarPendant;
        this.nicknameChange = nicknameChange;
        this.payLevelIcon = payLevelIcon;
    }

    /**
     * Returns the raw int; this class gives it no boolean meaning.
     */
    public int getSmsLogin() {
        return smsLogin;
    }

    public boolean getIsHw() {
        return isHw;
    }

    public void setSmsLogin(int smsLogin) {
        this.smsLogin = smsLogin;
    }

    public void setIsHw(boolean hw) {
        isHw = hw;
    }

    public boolean getBangEmail() {
        return bangEmail;
    }

    public void setBangEmail(boolean bangEmail) {
        this.bangEmail = bangEmail;
    }

    public int getIsSecurity() {
        return isSecurity;
    }

    public String getSecurity_pwd_msg() {
        return security_pwd_msg;
    }

    public void setIsSecurity(int isSecurity) {
        this.isSecurity = isSecurity;
    }

    public void setSecurity_pwd_msg(String security_pwd_msg) {
        this.security_pwd_msg = security_pwd_msg;
    }

    /**
     * Returns the raw int flag unchanged, like getIsCwkMember and getIsPwd.
     */
    public int getIs_sqk_member() {
        return is_sqk_member;
    }

    public void setIs_sqk_member(int is_sqk_member) {
        this.is_sqk_member = is_sqk_member;
    }

    public int getIsPwd() {
        return isPwd;
    }

    public void setIsPwd(int isPwd) {
        this.isPwd = isPwd;
    }

    /**
     * Returns the String as received, which may be null.
     */
    public String getNicknameChange() {
        return nicknameChange;
    }

    public void setNicknameChange(String nicknameChange) {
        this.nicknameChange = nicknameChange;
    }

    public int getSqkRemainDays() {
        return sqkRemainDays;
    }

    public void setSqkRemainDays(int sqkRemainDays) {
        this.sqkRemainDays = sqkRemainDays;
    }

    public int getIsCwkMember() {
        return isCwkMember;
    }

    public void setIsCwkMember(int isCwkMember) {
        this.isCwkMember = isCwkMember;
    }

    public int getCwkRemainDays() {
        return cwkRemainDays;
    }

    public void setCwkRemainDays(int cwkRemainDays) {
        this.cwkRemainDays = cwkRemainDays;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getWxInfoId() {
        return wxInfoId;
    }

    public void setWxInfoId(String wxInfoId) {
        this.wxInfoId = wxInfoId;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public int getExtraGetGold() {
        return extraGetGold;
    }

    public void setExtraGetGold(int extraGetGold) {
        this.extraGetGold = extraGetGold;
    }

    public int getTotalClockDays() {
        return totalClockDays;
    }

    public void setTotalClockDays(int totalClockDays) {
        this.totalClockDays = totalClockDays;
    }

    /**
     * May return null, because id is a boxed Long that the no-argument constructor leaves unset.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean getAvatarReview() {
        return avatarReview;
    }

    public void setAvatarReview(boolean avatarReview) {
        this.avatarReview = avatarReview;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public boolean getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(boolean isOfficial) {
        this.isOfficial = isOfficial;
    }

    public boolean getIsSvip() {
        return isSvip;
    }

    public void setIsSvip(boolean svip) {
        isSvip = svip;
    }

    public boolean getClockedIn() {
        return clockedIn;
    }

    public void setClockedIn(boolean clockedIn) {
        this.clockedIn = clockedIn;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    /**
     * Returns the raw String, or null when "ptb" was absent; the same holds for getPtb_fake.
     */
    public String getPtb() {
        return ptb;
    }

    public void setPtb(String ptb) {
        this.ptb = ptb;
    }

    public String getPtb_fake() {
        return ptb_fake;
    }

    public void setPtb_fake(String ptb_fake) {
        this.ptb_fake = ptb_fake;
    }

    public int getLijin() {
        return lijin;
    }

    public void setLijin(int lijin) {
        this.lijin = lijin;
    }

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public int getExpSum() {
        return expSum;
    }

    public void setExpSum(int expSum) {
        this.expSum = expSum;
    }

    public int getExpNext() {
        return expNext;
    }

    public void setExpNext(int expNext) {
        this.expNext = expNext;
    }

    public int getExpLevel() {
        return expLevel;
    }

    public void setExpLevel(int expLevel) {
        this.expLevel = expLevel;
    }

    public String getExpLevelName() {
        return expLevelName;
    }

    public void setExpLevelName(String expLevelName) {
        this.expLevelName = expLevelName;
    }

    public String getExpLevelColor() {
        return expLevelColor;
    }

    public void setExpLevelColor(String expLevelColor) {
        this.expLevelColor = expLevelColor;
    }

    public String getExpLevelImg() {
        return expLevelImg;
    }

    public void setExpLevelImg(String expLevelImg) {
        this.expLevelImg = expLevelImg;
    }

    public MemGuideBean getMemGuide() {
        return memGuide;
    }

    public void setMemGuide(MemGuideBean memGuide) {
        this.memGuide = memGuide;
    }

    public PayLevelBgBean getPayLevelBg() {
        return payLevelBg;
    }

    public void setPayLevelBg(PayLevelBgBean payLevelBg) {
        this.payLevelBg = payLevelBg;
    }

    public int getPaySum() {
        return paySum;
    }

    public void setPaySum(int paySum) {
        this.paySum = paySum;
    }

    public int getPayNext() {
        return payNext;
    }

    public void setPayNext(int payNext) {
        this.payNext = payNext;
    }

    public int getPayLevel() {
        return payLevel;
    }

    public void setPayLevel(int payLevel) {
        this.payLevel = payLevel;
    }

    public String getPayLevelName() {
        return payLevelName;
    }

    public void setPayLevelName(String payLevelName) {
        this.payLevelName = payLevelName;
    }

    public String getPayLevelColor() {
        return payLevelColor;
    }

    public void setPayLevelColor(String payLevelColor) {
        this.payLevelColor = payLevelColor;
    }

    public String getPayLevelImg() {
        return payLevelImg;
    }

    public void setPayLevelImg(String payLevelImg) {
        this.payLevelImg = payLevelImg;
    }

    /**
     * Maps null to "", so a missing key, an explicit "" and setPlayTime(null) all read back as "".
     */
    public String getPlayTime() {
        return playTime == null ? "" : playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public int getUserFrom() {
        return userFrom;
    }

    public void setUserFrom(int userFrom) {
        this.userFrom = userFrom;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Returns the stored list itself, which is null when none was set.
     */
    public List<BeanGame> getFrequentGames() {
        return frequentGames;
    }

    public void setFrequentGames(List<BeanGame> frequentGames) {
        this.frequentGames = frequentGames;
    }

    public long getSvipTime() {
        return svipTime;
    }

    public void setSvipTime(long svipTime) {
        this.svipTime = svipTime;
    }

    public boolean getIsVisitor() {
        return isVisitor;
    }

    public void setIsVisitor(boolean visitor) {
        isVisitor = visitor;
    }

    public boolean getIsSign() {
        return isSign;
    }

    public void setIsSign(boolean sign) {
        isSign = sign;
    }

    /**
     * getIsNewBackUser and isNewBackUser return the same field, so setNewBackUser(true) followed
     * by getIsNewBackUser() gives true.
     */
    public boolean getIsNewBackUser() {
        return isNewBackUser;
    }

    public void setIsNewBackUser(boolean newBackUser) {
        isNewBackUser = newBackUser;
    }

    public boolean isNewBackUser() {
        return isNewBackUser;
    }

    /**
     * Writes the same field as setIsNewBackUser; the two are interchangeable.
     */
    public void setNewBackUser(boolean newBackUser) {
        isNewBackUser = newBackUser;
    }

    /**
     * getIsHmyVip and isHmyVip, like setIsHmyVip and setHmyVip, all use the one isHmyVip field.
     */
    public boolean getIsHmyVip() {
        return isHmyVip;
    }

    public void setIsHmyVip(boolean hmyVip) {
        isHmyVip = hmyVip;
    }

    public boolean isHmyVip() {
        return isHmyVip;
    }

    public void setHmyVip(boolean hmyVip) {
        isHmyVip = hmyVip;
    }

    public String getAvatarPendant() {
        return avatarPendant;
    }

    public void setAvatarPendant(String avatarPendant) {
        this.avatarPendant = avatarPendant;
    }

    public String getPayLevelIcon() {
        return payLevelIcon;
    }

    public void setPayLevelIcon(String payLevelIcon) {
        this.payLevelIcon = payLevelIcon;
    }

    /**
     * getNewUser and isNewUser both return newUser, which only setNewUser and Gson write.
     */
    public boolean getNewUser() {
        return newUser;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

}

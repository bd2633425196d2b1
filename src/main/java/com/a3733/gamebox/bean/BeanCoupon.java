/*
 * Holds one coupon as Gson reads it from a JSON object, with each annotated field bound to the key
 * named in its @SerializedName. Getters and setters pass values through as received. Two nested
 * types carry the sub-objects: BeanExpansionInfo for "expansion_info" and BeanAction for "action".
 * Integer flags are stored raw, and only isExpansion and BeanExpansionInfo.isExpanded turn one
 * into a boolean, which is true only for the value 1. The isExpand field has no @SerializedName
 * and is changed in this class only through setExpand.
 */
package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so a coupon can go through Java serialization; its two nested field
 * types implement it too, which writing a non-null expansionInfo or action requires. Apart from
 * getPeriodTitle, getters return null for any String or object whose key was absent.
 */
public class BeanCoupon extends JBeanBase implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("game_id")
    private String gameId;
    /**
     * money and reachMoney are kept as the Strings the server sent, so callers must parse them
     * before comparing or doing arithmetic; a missing key leaves them null, not "0".
     */
    @SerializedName("money")
    private String money;
    @SerializedName("reach_money")
    private String reachMoney;
    @SerializedName("xh_name")
    private String xhName;
    /**
     * period, expireTime and createTime are longs whose unit this class never interprets; an
     * absent key leaves 0, which callers cannot tell apart from a real 0.
     */
    @SerializedName("period")
    private long period;
    @SerializedName("period_title")
    private String periodTitle;
    @SerializedName("title")
    private String title;
    @SerializedName("remark")
    private String remark;
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("expire_time")
    private long expireTime;
    @SerializedName("create_time")
    private long createTime;
    /**
     * remainPercent, isBenefitCoupon, type and state are raw ints with no range check, and an
     * absent key leaves each at 0.
     */
    @SerializedName("remain_percent")
    private int remainPercent;
    @SerializedName("is_benefit_coupon")
    private int isBenefitCoupon;
    @SerializedName("type")
    private int type;
    @SerializedName("state")
    private int state;
    /**
     * The JSON key "take_status" differs from the field name, so renaming the field or its
     * accessors keeps Gson working only while this annotation keeps the key.
     */
    @SerializedName("take_status")
    private boolean getStatus;
    @SerializedName("unit")
    private String unit;
    /**
     * Read through isExpansion, which compares this raw int to 1.
     */
    @SerializedName("is_expansion")
    private int isExpansion;
    @SerializedName("expansion_info")
    private BeanExpansionInfo expansionInfo;

    @SerializedName("action")
    private BeanAction action;

    private boolean isExpand;

    public String getId() {
        return id;
    }

    public String getGameId() {
        return gameId;
    }

    public String getMoney() {
        return money;
    }

    public String getReachMoney() {
        return reachMoney;
    }

    public String getXhName() {
        return xhName;
    }

    public long getPeriod() {
        return period;
    }

    /**
     * The only String getter here that replaces null with "", so its result can go straight into
     * text; a key sent as "" and a missing key both give "".
     */
    public String getPeriodTitle() {
        return periodTitle == null ? "" : periodTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public int getRemainPercent() {
        return remainPercent;
    }

    public int getIsBenefitCoupon() {
        return isBenefitCoupon;
    }

    public boolean isGetStatus() {
        return getStatus;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public BeanAction getAction() {
        return action;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Uses strict equality with 1: a value of 1 gives true, while 0, 2 or -1 all give false;
     * because setIsExpansion stores the int unchanged, setIsExpansion(2) followed by isExpansion()
     * returns false.
     */
    public boolean isExpansion() {
        return isExpansion == 1;
    }

    public BeanExpansionInfo getExpansionInfo() {
        return expansionInfo;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setReachMoney(String reachMoney) {
        this.reachMoney = reachMoney;
    }

    public void setXhName(String xhName) {
        this.xhName = xhName;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public void setPeriodTitle(String periodTitle) {
        this.periodTitle = periodTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setRemainPercent(int remainPercent) {
        this.remainPercent = remainPercent;
    }

    public void setIsBenefitCoupon(int isBenefitCoupon) {
        this.isBenefitCoupon = isBenefitCoupon;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The setter follows the field name, not the "take_status" key it is read from.
     */
    public void setGetStatus(boolean getStatus) {
        this.getStatus = getStatus;
    }

    public void setAction(BeanAction action) {
        this.action = action;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setIsExpansion(int isExpansion) {
        this.isExpansion = isExpansion;
    }

    public void setExpansionInfo(BeanExpansionInfo expansionInfo) {
        this.expansionInfo = expansionInfo;
    }

    /**
     * Wraps the "expansion_info" object. As a non-static inner class, each instance also carries a
     * hidden reference to an enclosing BeanCoupon, set when it is built through one.
     */
    public class BeanExpansionInfo implements Serializable {
        /**
         * changedMoney and changedReachMoney are Strings like money and reachMoney, so they need
         * the same parsing before use.
         */
        @SerializedName("changed_money")
        private String changedMoney;
        @SerializedName("changed_reach_money")
        private String changedReachMoney;

        @SerializedName("applicable_games_str")
        private String applicableGamesStr;
        @SerializedName("applicable_games_confirm_str")
        private String applicableGamesConfirmStr;

        /**
         * The field keeps the underscore of its JSON key, and getTip_message and setTip_message
         * follow that spelling.
         */
        @SerializedName("tip_message")
        private String tip_message;

        @SerializedName("is_expanded")
        private int isExpanded;


        public String getChangedMoney() {
            return changedMoney;
        }

        public String getChangedReachMoney() {
            return changedReachMoney;
        }

        public String getApplicableGamesStr() {
            return applicableGamesStr;
        }

        public String getApplicableGamesConfirmStr() {
            return applicableGamesConfirmStr;
        }

        /**
         * Same rule as isExpansion: only an isExpanded of exactly 1 returns true.
         */
        public boolean isExpanded() {
            return isExpanded == 1;
        }

        public String getTip_message() {
            return tip_message;
        }

        public void setChangedMoney(String changedMoney) {
            this.changedMoney = changedMoney;
        }

        public void setChangedReachMoney(String changedReachMoney) {
            this.changedReachMoney = changedReachMoney;
        }

        public void setApplicableGamesStr(String applicableGamesStr) {
            this.applicableGamesStr = applicableGamesStr;
        }

        public void setApplicableGamesConfirmStr(String applicableGamesConfirmStr) {
            this.applicableGamesConfirmStr = applicableGamesConfirmStr;
        }

        public void setIsExpanded(int isExpanded) {
            this.isExpanded = isExpanded;
        }

        public void setTip_message(String tip_message) {
            this.tip_message = tip_message;
        }
    }

    /**
     * Wraps the "action" object as two Strings, type and extra, which this class stores without
     * interpreting. Its "type" is a String while BeanCoupon's "type" is an int; each class binds
     * the same key name in its own object.
     */
    public class BeanAction implements Serializable {
        @SerializedName("type")
        private String type;
        @SerializedName("extra")
        private String extra;

        public String getExtra() {
            return extra;
        }

        public String getType() {
            return type;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setType(String type) {
            this.type = type;
        }
    }


}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Fixed UID so stored serialized instances stay readable after compatible field changes. The
 * nested classes declare none, so their UID follows their structure and changes whenever they
 * change.
 */
public class JBeanAllCoupon extends JBeanBase implements Serializable {
    private static final long serialVersionUID = -217232309125789278L;

    /**
     * data stays null when the key is missing.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * The JSON key is notMetCount and the accessors use that name, but the field is called
         * cannotMetCount. Renaming the field is harmless; changing the annotation changes which
         * key is read.
         */
        @SerializedName("notMetCount")
        private int cannotMetCount;
        @SerializedName("trueCount")
        private int trueCount;
        /**
         * list, coupon_list and empty_coupon_list are three separate keys. Each may be null
         * independently of the others and of the counts.
         */
        @SerializedName("list")
        private List<BeanAllCoupon> list;

        /**
         * A message from the response itself; this class does not supply one when it is absent.
         */
        @SerializedName("empty_msg")
        private String emptyMsg;
        @SerializedName("coupon_list")
        private List<BeanAllCoupon> couponList;
        @SerializedName("empty_coupon_list")
        private List<BeanAllCoupon> emptyCouponList;

        public String getEmptyMsg() {
            return emptyMsg;
        }

        public void setEmptyMsg(String emptyMsg) {
            this.emptyMsg = emptyMsg;
        }

        public List<BeanAllCoupon> getCouponList() {
            return couponList;
        }

        public void setCouponList(List<BeanAllCoupon> couponList) {
            this.couponList = couponList;
        }

        public List<BeanAllCoupon> getEmptyCouponList() {
            return emptyCouponList;
        }

        public void setEmptyCouponList(List<BeanAllCoupon> emptyCouponList) {
            this.emptyCouponList = emptyCouponList;
        }

        public int getNotMetCount() {
            return cannotMetCount;
        }

        public void setNotMetCount(int cannotMetCount) {
            this.cannotMetCount = cannotMetCount;
        }

        public int getTrueCount() {
            return trueCount;
        }

        public void setTrueCount(int trueCount) {
            this.trueCount = trueCount;
        }

        public List<BeanAllCoupon> getList() {
            return list;
        }

        public void setList(List<BeanAllCoupon> list) {
            this.list = list;
        }

        /**
         * One coupon record. Java serialization of a coupon with a non-null game requires BeanGame
         * to be Serializable as well.
         */
        public static class BeanAllCoupon implements Serializable {

            @SerializedName("bundle_id")
            private String bundleId;
            @SerializedName("classid")
            private String classId;
            /**
             * createTime and expireTime are plain numbers whose unit is not fixed here.
             * expireTimeText is a separate ready-made string, not formatted from expireTime.
             */
            @SerializedName("create_time")
            private long createTime;
            /**
             * down_a, game_classid and game_title have no annotation. Gson reads the key equal to
             * the field name, so renaming one of these fields changes the JSON key.
             */
            private String down_a;
            @SerializedName("expire_time")
            private long expireTime;
            @SerializedName("expire_time_text")
            private String expireTimeText;
            @SerializedName("game")
            private BeanGame game;
            private String game_classid;
            @SerializedName("game_id")
            private int gameId;
            private String game_title;
            @SerializedName("id")
            private int id;
            /**
             * Integer fields read 0 when absent, so maxTake, remain and recordTotal cannot signal
             * a missing value.
             */
            @SerializedName("max_take")
            private int maxTake;
            /**
             * money and reachMoney arrive as strings. Parse them before comparing or doing sums,
             * and expect null when the key is absent.
             */
            @SerializedName("money")
            private String money;
            @SerializedName("package_name")
            private String packageName;
            @SerializedName("period")
            private int period;
            @SerializedName("period_title")
            private String periodTitle;
            @SerializedName("reach_money")
            private String reachMoney;
            @SerializedName("record_total")
            private int recordTotal;
            @SerializedName("remain")
            private int remain;
            @SerializedName("remain_percent")
            private int remainPercent;
            @SerializedName("remark")
            private String remark;
            /**
             * Both isTakeStatus and getTakeStatus read this one field. It is false when the key is
             * missing.
             */
            @SerializedName("take_status")
            private boolean takeStatus;
            @SerializedName("title")
            private String title;
            @SerializedName("titlepic")
            private String titlepic;
            @SerializedName("type")
            private int type;
            @SerializedName("version")
            private String version;
            /**
             * The field keeps the key's underscore name. getVersion_code and setVersion_code
             * follow it.
             */
            @SerializedName("version_code")
            private int version_code;

            public String getBundleId() {
                return bundleId;
            }

            public void setBundleId(String bundleId) {
                this.bundleId = bundleId;
            }

            public String getClassId() {
                return classId;
            }

            public void setClassId(String classId) {
                this.classId = classId;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getDown_a() {
                return down_a;
            }

            public void setDown_a(String down_a) {
                this.down_a = down_a;
            }

            public long getExpireTime() {
                return expireTime;
            }

            public void setExpireTime(long expireTime) {
                this.expireTime = expireTime;
            }

            public String getExpireTimeText() {
                return expireTimeText;
            }

            public void setExpireTimeText(String expireTimeText) {
                this.expireTimeText = expireTimeText;
            }

            public String getGame_classid() {
                return game_classid;
            }

            public void setGame_classid(String game_classid) {
                this.game_classid = game_classid;
            }

            public int getGameId() {
                return gameId;
            }

            public void setGameId(int gameId) {
                this.gameId = gameId;
            }

            public String getGame_title() {
                return game_title;
            }

            public void setGame_title(String game_title) {
                this.game_title = game_title;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getMaxTake() {
                return maxTake;
            }

            public void setMaxTake(int maxTake) {
                this.maxTake = maxTake;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getPackageName() {
                return packageName;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }

            public int getPeriod() {
                return period;
            }

            public void setPeriod(int period) {
                this.period = period;
            }

            public String getPeriodTitle() {
                return periodTitle;
            }

            public void setPeriodTitle(String periodTitle) {
                this.periodTitle = periodTitle;
            }

            public String getReachMoney() {
                return reachMoney;
            }

            public void setReachMoney(String reachMoney) {
                this.reachMoney = reachMoney;
            }

            public int getRecordTotal() {
                return recordTotal;
            }

            public void setRecordTotal(int recordTotal) {
                this.recordTotal = recordTotal;
            }

            public int getRemain() {
                return remain;
            }

            public void setRemain(int remain) {
                this.remain = remain;
            }

            public int getRemainPercent() {
                return remainPercent;
            }

            public void setRemainPercent(int remainPercent) {
                this.remainPercent = remainPercent;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public boolean isTakeStatus() {
                return takeStatus;
            }

            public boolean getTakeStatus() {
                return takeStatus;
            }

            public void setTakeStatus(boolean takeStatus) {
                this.takeStatus = takeStatus;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitlepic() {
                return titlepic;
            }

            public void setTitlepic(String titlepic) {
                this.titlepic = titlepic;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public int getVersion_code() {
                return version_code;
            }

            public void setVersion_code(int version_code) {
                this.version_code = version_code;
            }

            public BeanGame getGame() {
                return game;
            }

            public void setGame(BeanGame game) {
                this.game = game;
            }

        }
    }
}

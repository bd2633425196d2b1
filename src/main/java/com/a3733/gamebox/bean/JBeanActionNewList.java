/*
 * Gson model of a server response whose data holds a list of entries. Each ListBean entry carries
 * display fields such as icon, title, subtitle, button text and an action code, plus optional
 * nested content: games, child entries of the same type, two BeanAction objects and an activity
 * block. Gson fills each field from its @SerializedName key, so the JSON key, not the Java field
 * name, is what must match the server. An entry can become a BeanMySelfFunction through
 * toBeanAction. getDayClaim is the only getter with a default; it supplies "1000" when the value
 * is null or empty.
 */
package com.a3733.gamebox.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JBeanActionNewList extends JBeanBase {

    /**
     * Stays null when the response has no "data" key, so callers must check before calling
     * getList.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Serializable so the payload can go through Java serialization, which also serializes every
     * ListBean in the list.
     */
    public static class Data implements Serializable {

        /**
         * Null, not empty, when the JSON omits "list".
         */
        @SerializedName("list")
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

    }

    /**
     * Fields missing from a JSON object keep Java defaults: null for references, 0 for action and
     * betaVersionCode, false for isVip and isNeedLogin.
     */
    public static class ListBean extends BeanStatistics implements Serializable {

        @SerializedName("type")
        private String type;
        @SerializedName("icon")
        private String icon;
        @SerializedName("url")
        private String url;
        @SerializedName("right_icon")
        private String rightIcon;
        @SerializedName("title")
        private String title;
        @SerializedName("subtitle")
        private String subtitle;
        /**
         * A missing key reads as 0, and toBeanAction copies that 0 unchanged.
         */
        @SerializedName("action")
        private int action;
        @SerializedName("game_list")
        private ArrayList<BeanGame> gameList;
        /**
         * Counts and amounts are kept as strings, so any arithmetic needs parsing, and an empty or
         * non-numeric value must be handled there.
         */
        @SerializedName("card_count")
        private String cardCount;
        @SerializedName("coupon_count")
        private String couponCount;
        @SerializedName("gold")
        private String gold;
        @SerializedName("is_vip")
        private boolean isVip;
        @SerializedName("back_img")
        private String backImg;
        /**
         * Child entries of the same type, so an entry can nest entries, each with its own list, to
         * whatever depth the JSON gives.
         */
        @SerializedName("list")
        private ArrayList<ListBean> list;

        @SerializedName("is_need_login")
        private boolean isNeedLogin;
        @SerializedName("button_text")
        private String buttonText;

        /**
         * One of the four values toBeanAction copies into the BeanMySelfFunction it builds.
         */
        @SerializedName("beta_version_code")
        private int betaVersionCode;

        @SerializedName("svip_zhekou_txt")
        private String svipZhekouTxt;
        @SerializedName("day_claim")
        private String dayClaim;

        @SerializedName("ptb_fake")
        private String ptbFake;
        @SerializedName("ptb")
        private String ptb;
        @SerializedName("sqk_img")
        private String sqkImg;
        /**
         * The field keeps the JSON-style underscore name, and its getter and setter follow it.
         */
        @SerializedName("sqk_day_text")
        private String sqk_day_text;
        @SerializedName("expiration_time")
        private String expirationTime;
        /**
         * info and userAd are separate BeanAction objects read from different keys; either may be
         * null.
         */
        @SerializedName("info")
        private BeanAction info;
        @SerializedName("user_ad")
        private BeanAction userAd;

        /**
         * Null unless the entry's JSON has an "act_info" object.
         */
        @SerializedName("act_info")
        private ActInfoBean actInfo;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getRightIcon() {
            return rightIcon;
        }

        public void setRightIcon(String rightIcon) {
            this.rightIcon = rightIcon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public ArrayList<BeanGame> getGameList() {
            return gameList;
        }

        public void setGameList(ArrayList<BeanGame> gameList) {
            this.gameList = gameList;
        }

        public String getCardCount() {
            return cardCount;
        }

        public void setCardCount(String cardCount) {
            this.cardCount = cardCount;
        }

        public String getCouponCount() {
            return couponCount;
        }

        public void setCouponCount(String couponCount) {
            this.couponCount = couponCount;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        /**
         * Returns false both when the server sends false and when the key is absent.
         */
        public boolean isIsVip() {
            return isVip;
        }

        public void setIsVip(boolean vip) {
            isVip = vip;
        }

        public String getBackImg() {
            return backImg;
        }

        public void setBackImg(String backImg) {
            this.backImg = backImg;
        }

        public ArrayList<ListBean> getList() {
            return list;
        }

        public void setList(ArrayList<ListBean> list) {
            this.list = list;
        }

        public boolean isIsNeedLogin() {
            return isNeedLogin;
        }

        public void setIsNeedLogin(boolean needLogin) {
            isNeedLogin = needLogin;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public int getBetaVersionCode() {
            return betaVersionCode;
        }

        public void setBetaVersionCode(int betaVersionCode) {
            this.betaVersionCode = betaVersionCode;
        }

        public String getSvipZhekouTxt() {
            return svipZhekouTxt;
        }

        public void setSvipZhekouTxt(String svipZhekouTxt) {
            this.svipZhekouTxt = svipZhekouTxt;
        }

        public String getDayClaim() {
            // TextUtils.isEmpty is true for null and for "", so both yield "1000"; a non-empty
            // value such as "0" or " " is returned as it is.
            if (TextUtils.isEmpty(dayClaim)){
                return "1000";
            }
            return dayClaim;
        }

        public void setDayClaim(String dayClaim) {
            this.dayClaim = dayClaim;
        }

        public String getPtbFake() {
            return ptbFake;
        }

        public void setPtbFake(String ptbFake) {
            this.ptbFake = ptbFake;
        }

        public String getPtb() {
            return ptb;
        }

        public void setPtb(String ptb) {
            this.ptb = ptb;
        }

        public String getSqkImg() {
            return sqkImg;
        }

        public void setSqkImg(String sqkImg) {
            this.sqkImg = sqkImg;
        }

        public String getSqk_day_text() {
            return sqk_day_text;
        }

        public void setSqk_day_text(String sqk_day_text) {
            this.sqk_day_text = sqk_day_text;
        }

        public String getExpirationTime() {
            return expirationTime;
        }

        public void setExpirationTime(String expirationTime) {
            this.expirationTime = expirationTime;
        }

        public BeanAction getInfo() {
            return info;
        }

        public void setInfo(BeanAction info) {
            this.info = info;
        }

        public BeanAction getUserAd() {
            return userAd;
        }

        public void setUserAd(BeanAction userAd) {
            this.userAd = userAd;
        }

        public ActInfoBean getActInfo() {
            return actInfo;
        }

        public void setActInfo(ActInfoBean actInfo) {
            this.actInfo = actInfo;
        }

        /**
         * Activity details for an entry; activeId and id read 0 when their keys are missing.
         */
        public static class ActInfoBean implements Serializable {

            @SerializedName("active_id")
            private int activeId;
            @SerializedName("id")
            private int id;
            @SerializedName("publicize_text")
            private String publicizeText;

            public int getActiveId() {
                return activeId;
            }

            public void setActiveId(int activeId) {
                this.activeId = activeId;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPublicizeText() {
                return publicizeText;
            }

            public void setPublicizeText(String publicizeText) {
                this.publicizeText = publicizeText;
            }
        }

        /**
         * Builds a fresh BeanMySelfFunction from four fields only: action, title, betaVersionCode
         * and url; icon, subtitle, game lists and the rest are not carried over. Title is copied
         * even when null.
         */
        public BeanMySelfFunction toBeanAction() {
            BeanMySelfFunction function = new BeanMySelfFunction();
            function.setAction(action);
            function.setTitle(title);
            function.setBetaVersionCode(betaVersionCode);
            // When url is null setUrl is skipped, so the new object keeps the url value it started
            // with.
            if (url != null) {
                function.setUrl(url);
            }
            return function;
        }
    }
}

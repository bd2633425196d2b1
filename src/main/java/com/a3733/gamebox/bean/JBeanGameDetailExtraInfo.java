package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 游戏详情页的动态标签: 底部福利按钮的角标文字, 648/礼包/代金券/返利入口上的标签文字(空则不显示)
 */
public class JBeanGameDetailExtraInfo extends JBeanBase {

    /**
     * Gson leaves this null when the response has no "data" object, so check it before reading btn
     * or list.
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
     * Every field type here must stay Serializable too, or serializing DataBean throws
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {
        @SerializedName("btn")
        private TagBean btn; // 底部福利按钮的角标

        @SerializedName("list")
        private ListBean list; // 各福利入口的标签

        public TagBean getBtn() {
            return btn;
        }

        public void setBtn(TagBean btn) {
            this.btn = btn;
        }

        public ListBean getList() {
            return list;
        }

        public void setList(ListBean list) {
            this.list = list;
        }
    }

    /**
     * Each entry is parsed on its own and is null when its key is missing, independent of the
     * others.
     */
    public static class ListBean implements Serializable {
        @SerializedName("card648_info")
        private TagBean card648Info; // 648礼包

        @SerializedName("card_count")
        private TagBean cardCount; // 礼包

        @SerializedName("coupon_info")
        private TagBean couponInfo; // 代金券

        @SerializedName("fanli_count")
        private TagBean fanliCount; // 返利(用户点过返利后不再显示)

        public TagBean getCard648Info() {
            return card648Info;
        }

        public void setCard648Info(TagBean card648Info) {
            this.card648Info = card648Info;
        }

        public TagBean getCardCount() {
            return cardCount;
        }

        public void setCardCount(TagBean cardCount) {
            this.cardCount = cardCount;
        }

        public TagBean getCouponInfo() {
            return couponInfo;
        }

        public void setCouponInfo(TagBean couponInfo) {
            this.couponInfo = couponInfo;
        }

        public TagBean getFanliCount() {
            return fanliCount;
        }

        public void setFanliCount(TagBean fanliCount) {
            this.fanliCount = fanliCount;
        }
    }

    public static class TagBean implements Serializable {
        /**
         * A missing key leaves title null rather than empty, so treat null the same as empty when
         * hiding the tag.
         */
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

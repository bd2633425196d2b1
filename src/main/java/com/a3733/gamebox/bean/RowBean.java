package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏列表项的一行展示信息，label 决定使用哪个字段:
 * rank 排行, heat_degree 热度, tag 类型标签, extra_tag 额外标签, discount_show 折扣, yxftitle 一句话介绍
 */
public class RowBean implements Serializable {
    /**
     * label says which field below holds this row's content; fields the server does not send stay
     * null.
     */
    @SerializedName("label")
    private String label;

    @SerializedName("rank")
    private RankBean rank;

    /**
     * Heat is kept as text exactly as sent, so parse it before comparing or sorting.
     */
    @SerializedName("heat_degree")
    private String heatDegree;

    /**
     * tag and extra_tag are lists, so a row can show several labels; either may be null or empty.
     */
    @SerializedName("tag")
    private List<RankBean> tag;

    @SerializedName("extra_tag")
    private List<RankBean> extraTag;

    @SerializedName("discount_show")
    private RankBean discountShow;

    @SerializedName("yxftitle")
    private String yxftitle;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public RankBean getRank() {
        return rank;
    }

    public void setRank(RankBean rank) {
        this.rank = rank;
    }

    public String getHeatDegree() {
        return heatDegree;
    }

    public void setHeatDegree(String heatDegree) {
        this.heatDegree = heatDegree;
    }

    public List<RankBean> getTag() {
        return tag;
    }

    public void setTag(List<RankBean> tag) {
        this.tag = tag;
    }

    public List<RankBean> getExtraTag() {
        return extraTag;
    }

    public void setExtraTag(List<RankBean> extraTag) {
        this.extraTag = extraTag;
    }

    public RankBean getDiscountShow() {
        return discountShow;
    }

    public void setDiscountShow(RankBean discountShow) {
        this.discountShow = discountShow;
    }

    public String getYxftitle() {
        return yxftitle;
    }

    public void setYxftitle(String yxftitle) {
        this.yxftitle = yxftitle;
    }

    /**
     * One styled label. It is shared by rank, tag, extra_tag and discount_show, each using its
     * title, tag style and icon.
     */
    public static class RankBean implements Serializable {
        @SerializedName("title")
        private String title;

        /**
         * An int, so a missing key reads as 0, which matches none of the listed styles.
         */
        @SerializedName("tag")
        private int tag; // 标签样式: 5 折扣 7 加速 9 特殊(红色)

        @SerializedName("icon")
        private String icon;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}

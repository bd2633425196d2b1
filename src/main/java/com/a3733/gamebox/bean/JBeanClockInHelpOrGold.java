package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to taking a sign-in reward: the gold got, or the friends' help still needed for it.
 */
public class JBeanClockInHelpOrGold extends JBeanBase {
    /**
     * null when there is no data object.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("gold")
        private String gold; // 得到的金币

        @SerializedName("svip")
        private boolean svip; // SVIP 不用好友助力

        /**
         * get_box and svip are false when their keys are missing.
         */
        @SerializedName("get_box")
        private boolean get_box; // 助力已满, 奖励已得

        @SerializedName("show_text")
        private String show_text; // 还差几位好友助力的提示

        /**
         * null, not empty, when list is absent.
         */
        @SerializedName("list")
        private List<BeanUser> list; // 已助力的好友

        /**
         * Reads as 0 when absent. Compare it with the helpers in list: 2 friends in list against a
         * total of 5 leaves 3 still needed.
         */
        @SerializedName("total_help_count")
        private int total_help_count; // 需要的助力人数

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public boolean isSvip() {
            return svip;
        }

        public void setSvip(boolean svip) {
            this.svip = svip;
        }

        public boolean isGet_box() {
            return get_box;
        }

        public void setGet_box(boolean get_box) {
            this.get_box = get_box;
        }

        public String getShow_text() {
            return show_text;
        }

        public void setShow_text(String show_text) {
            this.show_text = show_text;
        }

        public List<BeanUser> getList() {
            return list;
        }

        public void setList(List<BeanUser> list) {
            this.list = list;
        }

        public int getTotal_help_count() {
            return total_help_count;
        }

        public void setTotal_help_count(int total_help_count) {
            this.total_help_count = total_help_count;
        }
    }
}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 限时兑换活动: 活动规则及可兑换的福利
 */
public class BeanLimitWelfare implements Serializable {

    @SerializedName("text")
    private String text; // 活动规则

    @SerializedName("list")
    private List<ListBean> list;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Callers only read these fields, since there are no setters and deserialization alone fills
     * them. The class is Serializable because the outer bean holds a list of it.
     */
    public static class ListBean implements Serializable {
        @SerializedName("id")
        private String id;

        @SerializedName("title")
        private String title; // 福利名称

        @SerializedName("titlepic")
        private String titlepic;

        @SerializedName("desc")
        private String desc; // 福利内容

        /**
         * The gold amount is a string, not a number. Parse it before comparing, and handle null.
         */
        @SerializedName("need_gold")
        private String needGold; // 兑换所需金币

        /**
         * Both times are kept as raw strings, so parsing is up to the caller.
         */
        @SerializedName("start_time")
        private String startTime;

        @SerializedName("end_time")
        private String endTime;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitlepic() {
            return titlepic;
        }

        public String getDesc() {
            return desc;
        }

        public String getNeedGold() {
            return needGold;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}

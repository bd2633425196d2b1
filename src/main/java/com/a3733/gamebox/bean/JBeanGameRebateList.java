package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏的返利活动列表(详情页福利弹窗的"返利"页)
 */
public class JBeanGameRebateList extends JBeanBase {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable, so BeanRebate items must stay Serializable for the list to serialize.
     */
    public static class DataBean implements Serializable {
        @SerializedName("list")
        private List<BeanRebate> list;

        public List<BeanRebate> getList() {
            return list;
        }

        public void setList(List<BeanRebate> list) {
            this.list = list;
        }
    }

    public static class BeanRebate implements Serializable {
        /**
         * Kept as String; Gson also accepts a numeric JSON id here and stores its text.
         */
        @SerializedName("id")
        private String id;

        @SerializedName("title")
        private String title;

        @SerializedName("desc")
        private String desc; // 返利规则

        /**
         * Plain text; no time value is parsed from it here.
         */
        @SerializedName("time_text")
        private String timeText; // 活动时间

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getTimeText() {
            return timeText;
        }

        public void setTimeText(String timeText) {
            this.timeText = timeText;
        }
    }
}

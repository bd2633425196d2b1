package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 综合搜索的结果: 各段 ComprehensiveBean */
public class JBeanSearchComprehensive extends JBeanBase {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Each entry is one section of the combined result. Gson keeps the server's order.
         */
        @SerializedName("list")
        private List<ComprehensiveBean> list;

        public List<ComprehensiveBean> getList() {
            return list;
        }

        public void setList(List<ComprehensiveBean> list) {
            this.list = list;
        }
    }
}

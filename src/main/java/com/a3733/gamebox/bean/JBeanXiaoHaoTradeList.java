package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 一页交易市场上出售的小号
 */
public class JBeanXiaoHaoTradeList extends JBeanBase {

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
         * Entries share BeanXiaoHaoTrade with the single-item answer JBeanXiaoHaoTrade. Null when
         * the server omits the key.
         */
        @SerializedName("list")
        private List<BeanXiaoHaoTrade> list;

        public List<BeanXiaoHaoTrade> getList() {
            return list;
        }

        public void setList(List<BeanXiaoHaoTrade> list) {
            this.list = list;
        }
    }
}

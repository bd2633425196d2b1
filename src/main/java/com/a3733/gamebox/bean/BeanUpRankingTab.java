package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 排行榜页签
 */
public class BeanUpRankingTab extends JBeanBase {
    /**
     * Null when the response carries no "data" object.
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
        /**
         * Null when "tab_list" is missing; callers check it before iterating.
         */
        @SerializedName("tab_list")
        private List<BeanConfigRankingTab> tabList;

        public List<BeanConfigRankingTab> getTabList() {
            return tabList;
        }

        public void setTabList(List<BeanConfigRankingTab> tabList) {
            this.tabList = tabList;
        }
    }
}

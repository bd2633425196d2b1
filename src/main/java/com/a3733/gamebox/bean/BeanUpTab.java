package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * UP资源页的标签栏
 */
public class BeanUpTab extends JBeanBase {

    /**
     * Null when the response has no "data" array.
     */
    @SerializedName("data")
    private List<BeanUpConfigTab> data;

    public List<BeanUpConfigTab> getData() {
        return data;
    }

    public void setData(List<BeanUpConfigTab> data) {
        this.data = data;
    }

    /**
     * The tab id is kept as a string, so compare it with equals against "1" to "5", not as a
     * number.
     */
    public static class BeanUpConfigTab {

        /** 1: 最新, 2: 精选, 3: 排行, 4: 分类, 5: 首页样式的页面 */
        @SerializedName("tab_id")
        private String tabId;

        @SerializedName("title")
        private String title;

        @SerializedName("extra")
        private String extra;

        /**
         * This is an int flag, not a boolean, and it is 0 when the key is missing. Gson cannot
         * read a JSON true or false into it.
         */
        @SerializedName("is_select")
        private int isSelect;

        public String getTabId() {
            return tabId;
        }

        public void setTabId(String tabId) {
            this.tabId = tabId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public int getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }
    }
}

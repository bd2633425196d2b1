package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 在线游戏分类导航: 一个游戏大类下可以筛选的分类(type 1)和题材(type 2)
 */
public class JBeanGameCateNav extends JBeanBase {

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
         * null when cate_theme_list is absent.
         */
        @SerializedName("cate_theme_list")
        private List<CateThemeBean> cateThemeList;

        public List<CateThemeBean> getCateThemeList() {
            return cateThemeList;
        }

        public void setCateThemeList(List<CateThemeBean> cateThemeList) {
            this.cateThemeList = cateThemeList;
        }
    }

    /**
     * Declared beside DataBean rather than inside it, so refer to it as
     * JBeanGameCateNav.CateThemeBean.
     */
    public static class CateThemeBean {

        @SerializedName("old_id")
        private String oldId; // 分类或题材的 id

        @SerializedName("title")
        private String title;

        /**
         * Read oldId together with type. A missing key reads as 0, which is neither a category nor
         * a theme.
         */
        @SerializedName("type")
        private int type; // 1: 分类, 2: 题材

        public String getOldId() {
            return oldId;
        }

        public void setOldId(String oldId) {
            this.oldId = oldId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}

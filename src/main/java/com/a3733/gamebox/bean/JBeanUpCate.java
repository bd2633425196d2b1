package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * UP资源的分类列表
 */
public class JBeanUpCate extends JBeanBase {

    /**
     * Categories are read via getData().getList(), and either level may be null.
     */
    @SerializedName("data")
    private BeanUpCate data;

    public BeanUpCate getData() {
        return data;
    }

    public void setData(BeanUpCate data) {
        this.data = data;
    }

    public static class BeanUpCate {

        @SerializedName("list")
        private List<BeanUpCateItem> list;

        public List<BeanUpCateItem> getList() {
            return list;
        }

        public void setList(List<BeanUpCateItem> list) {
            this.list = list;
        }
    }

    /**
     * A sibling of BeanUpCate, not nested in it. Each item is one category with its id, title and
     * img.
     */
    public static class BeanUpCateItem {

        @SerializedName("id")
        private String id;

        @SerializedName("title")
        private String title;

        @SerializedName("img")
        private String img;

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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 分享信息: 被分享对象(类型 type, id)的分享标题、文案、链接与图标
 */
public class JBeanShareInfo extends JBeanBase implements Serializable {

    /**
     * Null when the answer has no data key.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        @SerializedName("title")
        private String title; // 分享标题

        @SerializedName("text")
        private String text; // 分享描述

        @SerializedName("url")
        private String url; // 分享链接

        @SerializedName("icon")
        private String icon; // 分享图标

        @SerializedName("share_text")
        private String share_text; // 复制链接时附带的文案

        @SerializedName("share_num")
        private int share_num; // 被分享次数

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         * The getter and setter keep the underscore names of their fields. Renaming a field is
         * harmless for JSON, since SerializedName fixes the key.
         */
        public String getShare_text() {
            return share_text;
        }

        public void setShare_text(String share_text) {
            this.share_text = share_text;
        }

        public int getShare_num() {
            return share_num;
        }

        public void setShare_num(int share_num) {
            this.share_num = share_num;
        }
    }
}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The app's newest version, as the server offers it.
 */
public class JBeanAppVersion extends JBeanBase {

    /**
     * There is no setter; Gson fills data and the DataBean fields by reflection.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("version_code")
        private int versionCode;

        @SerializedName("version_name")
        private String versionName;

        @SerializedName("content")
        private String content; // 更新内容

        @SerializedName("download_url")
        private String downloadUrl;

        @SerializedName("size")
        private String size; // 安装包大小

        @SerializedName("is_force")
        private int isForce; // 1: 必须更新

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getContent() {
            return content;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getSize() {
            return size;
        }

        /**
         * True only for exactly 1. A missing is_force reads as 0, so the update is then optional.
         */
        public boolean isForce() {
            return isForce == 1;
        }
    }
}

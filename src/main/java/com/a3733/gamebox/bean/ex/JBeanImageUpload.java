package com.a3733.gamebox.bean.ex;

import com.a3733.gamebox.bean.JBeanBase;
import com.google.gson.annotations.SerializedName;

/** The answer to an image upload: where the server keeps the image. */
public class JBeanImageUpload extends JBeanBase {

    /**
     * Null when the response has no "data", so check it before reading url or object.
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
         * url and object describe the same image; either may be null if the server leaves it out.
         */
        @SerializedName("url")
        private String url; // 图片的完整地址

        @SerializedName("object")
        private String object; // 图片在服务器上的路径

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getObject() {
            return object;
        }

        public void setObject(String object) {
            this.object = object;
        }
    }
}

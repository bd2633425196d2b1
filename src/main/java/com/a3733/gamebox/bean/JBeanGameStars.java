package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 收藏/取消收藏的返回数据
 */
public class JBeanGameStars extends JBeanBase {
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
         * Gson leaves 0 when the key is missing, which counts the same as any value other than 1.
         */
        @SerializedName("status")
        private int status; // 1 已收藏

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}

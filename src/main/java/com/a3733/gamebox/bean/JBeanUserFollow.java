package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

/** The answer to following or unfollowing a user: whether the signed-in user follows them now. */
public class JBeanUserFollow extends JBeanBase {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /** 1 followed, 0 not. */
        @SerializedName("followed")
        private int followed;

        /**
         * Compare with 1 rather than treating it as a boolean. An absent key reads as 0, meaning
         * not followed.
         */
        public int getFollowed() {
            return followed;
        }

        public void setFollowed(int followed) {
            this.followed = followed;
        }
    }
}

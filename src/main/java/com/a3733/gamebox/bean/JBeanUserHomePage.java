package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

/** A user's home page: who they are, how many they follow and are followed by. */
public class JBeanUserHomePage extends JBeanBase {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Only getters exist, so Gson fills these fields by reflection and nothing else changes them.
     */
    public static class DataBean {

        @SerializedName("user_id")
        private String userId;

        @SerializedName("nickname")
        private String nickname;

        @SerializedName("avatar")
        private String avatar;

        /**
         * Both counts stay 0 when their keys are absent.
         */
        @SerializedName("follow_count")
        private int followCount;

        @SerializedName("fans_count")
        private int fansCount;

        /** 1 when the signed-in user follows them. */
        @SerializedName("followed")
        private int followed;

        public String getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getFollowCount() {
            return followCount;
        }

        public int getFansCount() {
            return fansCount;
        }

        /**
         * Uses the same 1/0 meaning as JBeanUserFollow's followed, so a follow answer can be
         * compared directly with this value.
         */
        public int getFollowed() {
            return followed;
        }
    }
}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The follow page's answer: the users recommended to follow. */
public class JBeanAttention extends JBeanBase {

    /**
     * null when the answer has no data object.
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
         * null rather than an empty list when recommend_follow is absent, so check it before
         * iterating.
         */
        @SerializedName("recommend_follow")
        private List<RecommendFollowBean> recommendFollow;

        public List<RecommendFollowBean> getRecommendFollow() {
            return recommendFollow;
        }

        public void setRecommendFollow(List<RecommendFollowBean> recommendFollow) {
            this.recommendFollow = recommendFollow;
        }

        /** A user recommended to follow, and whether the signed-in user follows them (followed 1). */
        public static class RecommendFollowBean {

            /**
             * userId is an int here, while JBeanGameDetail.UpBean keeps user_id as a String.
             * Convert one before comparing the two.
             */
            @SerializedName("user_id")
            private int userId;

            @SerializedName("user_from")
            private int userFrom;

            @SerializedName("nickname")
            private String nickname;

            @SerializedName("avatar")
            private String avatar;

            /**
             * Only 1 means followed; a missing key reads as 0.
             */
            @SerializedName("followed")
            private int followed;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getUserFrom() {
                return userFrom;
            }

            public void setUserFrom(int userFrom) {
                this.userFrom = userFrom;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getFollowed() {
                return followed;
            }

            public void setFollowed(int followed) {
                this.followed = followed;
            }
        }
    }
}

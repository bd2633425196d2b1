package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 安利墙: 玩家推荐游戏的一页 (推荐语、推荐人、被推荐的游戏)
 */
public class JBeanPlayerRecommendList extends JBeanBase {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Entries sit under data.list, and either level is null when the server omits it.
     */
    public static class DataBean {

        @SerializedName("list")
        private List<DataList> list;

        public List<DataList> getList() {
            return list;
        }

        public void setList(List<DataList> list) {
            this.list = list;
        }

        /** 一条安利 */
        public static class DataList {

            @SerializedName("id")
            private String id;

            @SerializedName("content")
            private String content;

            /**
             * Nickname and avatar belong to the recommending player. The recommended game is in
             * game.
             */
            @SerializedName("nickname")
            private String nickname;

            @SerializedName("avatar")
            private String avatar;

            /**
             * Stays 0 when the key is absent. The unit is whatever the server sends.
             */
            @SerializedName("create_time")
            private long createTime;

            /**
             * May be null when the key is absent, so guard before reading the game's fields.
             */
            @SerializedName("game")
            private BeanGame game;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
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

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public BeanGame getGame() {
                return game;
            }

            public void setGame(BeanGame game) {
                this.game = game;
            }
        }
    }
}

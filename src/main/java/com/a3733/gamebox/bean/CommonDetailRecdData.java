package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The games a game's detail page recommends under it: for most games the recommended games and the
 * games of the same developer, for an UP game (class 40) the UP owner's other games and the games of the
 * same name.
 */
public class CommonDetailRecdData extends JBeanBase {

    /**
     * This is null when the data key is absent, so check it before reaching any group.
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
         * Which groups arrive depends on the kind of game, so any of these four may be null. Check
         * each one before reading its title or list.
         */
        @SerializedName("recommend_game")
        private RecdGames recommendGame;
        @SerializedName("same_cp_game")
        private RecdGames sameCpGame;
        @SerializedName("up_owner_game")
        private RecdGames upOwnerGame;
        @SerializedName("same_name_game")
        private RecdGames sameNameGame;

        public RecdGames getRecommendGame() {
            return recommendGame;
        }

        public void setRecommendGame(RecdGames recommendGame) {
            this.recommendGame = recommendGame;
        }

        public RecdGames getSameCpGame() {
            return sameCpGame;
        }

        public void setSameCpGame(RecdGames sameCpGame) {
            this.sameCpGame = sameCpGame;
        }

        public RecdGames getUpOwnerGame() {
            return upOwnerGame;
        }

        public void setUpOwnerGame(RecdGames upOwnerGame) {
            this.upOwnerGame = upOwnerGame;
        }

        public RecdGames getSameNameGame() {
            return sameNameGame;
        }

        public void setSameNameGame(RecdGames sameNameGame) {
            this.sameNameGame = sameNameGame;
        }
    }

    /** One group of recommended games with its heading. */
    public static class RecdGames {

        @SerializedName("title")
        private String title;
        /**
         * This may be null or empty. Treat both the same as a group with no games.
         */
        @SerializedName("list")
        private List<BeanGame> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<BeanGame> getList() {
            return list;
        }

        public void setList(List<BeanGame> list) {
            this.list = list;
        }
    }
}

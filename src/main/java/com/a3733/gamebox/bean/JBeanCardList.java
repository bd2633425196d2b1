/*
 * Gson model of a card-list response. Its data holds two integer counters and four separate
 * BeanCard lists read from different JSON keys. Any list whose key is absent stays null, and any
 * counter whose key is absent stays 0.
 */
package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JBeanCardList extends JBeanBase {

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
         * The JSON key "notMetCount" fills the field cannotMetCount; getNotMetCount and
         * setNotMetCount read and write that field, so renaming the field does not change the JSON
         * mapping.
         */
        @SerializedName("notMetCount")
        private int cannotMetCount;
        @SerializedName("trueCount")
        private int trueCount;

        public int getNotMetCount() {
            return cannotMetCount;
        }

        public void setNotMetCount(int cannotMetCount) {
            this.cannotMetCount = cannotMetCount;
        }

        public int getTrueCount() {
            return trueCount;
        }

        public void setTrueCount(int trueCount) {
            this.trueCount = trueCount;
        }

        /**
         * Each of the four lists is null, not empty, when its key is absent from the response.
         */
        @SerializedName("hot_data")
        private List<BeanCard> hotData;
        @SerializedName("list")
        private List<BeanCard> list;
        @SerializedName("hot_game_card")
        private List<BeanCard> hotGameCard;
        /**
         * The key begins with a digit after the underscore; the Java field uses the same letters
         * minus the underscore.
         */
        @SerializedName("my_648card")
        private List<BeanCard> my648card;

        public List<BeanCard> getHotData() {
            return hotData;
        }

        public void setHotData(List<BeanCard> hotData) {
            this.hotData = hotData;
        }

        public List<BeanCard> getList() {
            return list;
        }

        public void setList(List<BeanCard> list) {
            this.list = list;
        }

        public List<BeanCard> getHotGameCard() {
            return hotGameCard;
        }

        public void setHotGameCard(List<BeanCard> hotGameCard) {
            this.hotGameCard = hotGameCard;
        }

        public List<BeanCard> getMy648card() {
            return my648card;
        }

        public void setMy648card(List<BeanCard> my648card) {
            this.my648card = my648card;
        }

    }
}

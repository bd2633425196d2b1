package com.a3733.gamebox.vest.zuhao.bean;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;
import java.util.List;

/** The account-rental home page: banners, recommended and hot accounts, and the user's current rental. */
public class ZhHomeData extends JBeanBase {

    /**
     * These beans have no SerializedName, so each field name is its JSON key. Renaming a field
     * silently leaves it null.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private List<GameImgItem> gameImg;

        private List<ZhItemBean> gameList;

        private List<ZhItemBean> tjGame;

        private List<ZhItemBean> rmGame;

        /**
         * A single rental, not a list. Null when the reply leaves it out.
         */
        private ZhItemBean zhOrder;

        public List<GameImgItem> getGameImg() {
            return gameImg;
        }

        public void setGameImg(List<GameImgItem> gameImg) {
            this.gameImg = gameImg;
        }

        public List<ZhItemBean> getGameList() {
            return gameList;
        }

        public void setGameList(List<ZhItemBean> gameList) {
            this.gameList = gameList;
        }

        public List<ZhItemBean> getTjGame() {
            return tjGame;
        }

        public void setTjGame(List<ZhItemBean> tjGame) {
            this.tjGame = tjGame;
        }

        public List<ZhItemBean> getRmGame() {
            return rmGame;
        }

        public void setRmGame(List<ZhItemBean> rmGame) {
            this.rmGame = rmGame;
        }

        public ZhItemBean getZhOrder() {
            return zhOrder;
        }

        public void setZhOrder(ZhItemBean zhOrder) {
            this.zhOrder = zhOrder;
        }
    }

    public static class GameImgItem implements Serializable {

        private String id;

        private String titleimg;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitleimg() {
            return titleimg;
        }

        public void setTitleimg(String titleimg) {
            this.titleimg = titleimg;
        }
    }

    /** A list tab: the list type it asks for and its title. */
    public static class CategoryItem implements Serializable {

        private int typeid;

        private String typeName;

        /**
         * Both values are fixed at construction; there are no setters.
         */
        public CategoryItem(int typeid, String typeName) {
            this.typeid = typeid;
            this.typeName = typeName;
        }

        public int getTypeid() {
            return typeid;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏列表(更多)及其筛选项
 */
public class UpGameMoreData extends JBeanBase {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Not Serializable, while SortBean is, so only the option lists can be passed on as
     * Serializable.
     */
    public static class DataBean {
        @SerializedName("size_list")
        private List<SortBean> sizeList; // 大小筛选

        @SerializedName("sort_list")
        private List<SortBean> sortList; // 排序方式

        /**
         * Games come under two keys, game_list and list. Read the one the response fills, because
         * the other stays null.
         */
        @SerializedName("game_list")
        private List<BeanGame> gameList;

        @SerializedName("list")
        private List<BeanGame> list;

        public List<SortBean> getSizeList() {
            return sizeList;
        }

        public void setSizeList(List<SortBean> sizeList) {
            this.sizeList = sizeList;
        }

        public List<SortBean> getSortList() {
            return sortList;
        }

        public void setSortList(List<SortBean> sortList) {
            this.sortList = sortList;
        }

        public List<BeanGame> getGameList() {
            return gameList;
        }

        public void setGameList(List<BeanGame> gameList) {
            this.gameList = gameList;
        }

        public List<BeanGame> getList() {
            return list;
        }

        public void setList(List<BeanGame> list) {
            this.list = list;
        }
    }

    /**
     * One filter or sort option: id identifies it and title is the text shown for it.
     */
    public static class SortBean implements Serializable {
        @SerializedName("id")
        private String id;

        @SerializedName("title")
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import com.a3733.gamebox.bean.homepage.BeanHomeCollect;

import java.util.List;

/**
 * 游戏列表 (分页)
 */
public class BeanGameList extends JBeanBase {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every list here is null, not empty, when its key is missing from the response. Check for
     * null before iterating.
     */
    public static class DataBean {
        @SerializedName("list")
        private List<BeanGame> list;

        /**
         * This key is separate from "list". Gson fills only the keys the response carries, so
         * either list may be null.
         */
        @SerializedName("game_list")
        private List<BeanGame> gameList;

        @SerializedName("tamper_game")
        private List<BeanGame> tamperGame; // 同一时间段的更多新游

        /**
         * The value is in seconds. Multiply by 1000 before building a Date, so 1700000000 becomes
         * 1700000000000 ms. A missing key gives 0.
         */
        @SerializedName("now_time")
        private long nowTime; // 本页第一个游戏的上线时间(秒)

        @SerializedName("calendar_list")
        private List<NewGameCalendar> calendarList; // 新游日历

        @SerializedName("top_list")
        private List<BeanAction> topList; // 顶部资源位

        @SerializedName("recommend_list")
        private List<BeanGame> recommendList; // 猜你喜欢

        /**
         * The count is kept as the raw string. Parse it before doing arithmetic, and expect null
         * when the key is absent.
         */
        @SerializedName("recommend_count")
        private String recommendCount;

        @SerializedName("order")
        private List<OrderBean> order;

        @SerializedName("type_list")
        private List<TypesBean> typeList;

        @SerializedName("collect_list")
        private List<BeanHomeCollect> collectList; // 更多合集

        public List<BeanGame> getList() {
            return list;
        }

        public void setList(List<BeanGame> list) {
            this.list = list;
        }

        /**
         * There is no setter, so only deserialization fills this list.
         */
        public List<BeanHomeCollect> getCollectList() {
            return collectList;
        }

        public List<BeanGame> getGameList() {
            return gameList;
        }

        public void setGameList(List<BeanGame> gameList) {
            this.gameList = gameList;
        }

        public List<BeanGame> getTamperGame() {
            return tamperGame;
        }

        public void setTamperGame(List<BeanGame> tamperGame) {
            this.tamperGame = tamperGame;
        }

        public long getNowTime() {
            return nowTime;
        }

        public void setNowTime(long nowTime) {
            this.nowTime = nowTime;
        }

        public List<NewGameCalendar> getCalendarList() {
            return calendarList;
        }

        public void setCalendarList(List<NewGameCalendar> calendarList) {
            this.calendarList = calendarList;
        }

        public List<BeanAction> getTopList() {
            return topList;
        }

        public void setTopList(List<BeanAction> topList) {
            this.topList = topList;
        }

        public List<BeanGame> getRecommendList() {
            return recommendList;
        }

        public void setRecommendList(List<BeanGame> recommendList) {
            this.recommendList = recommendList;
        }

        public String getRecommendCount() {
            return recommendCount;
        }

        public void setRecommendCount(String recommendCount) {
            this.recommendCount = recommendCount;
        }

        public List<OrderBean> getOrder() {
            return order;
        }

        public void setOrder(List<OrderBean> order) {
            this.order = order;
        }

        public List<TypesBean> getTypeList() {
            return typeList;
        }

        public void setTypeList(List<TypesBean> typeList) {
            this.typeList = typeList;
        }
    }

    /**
     * 新游筛选的类型标签
     */
    public static class TypesBean {
        @SerializedName("id")
        private int id;

        @SerializedName("txt")
        private String txt;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }

    /**
     * 排序方式
     */
    public static class OrderBean {
        /**
         * A missing key gives 0 here, while title is left null.
         */
        @SerializedName("order_type")
        private int orderType;

        @SerializedName("title")
        private String title;

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

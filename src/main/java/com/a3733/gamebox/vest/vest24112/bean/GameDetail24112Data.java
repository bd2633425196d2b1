package com.a3733.gamebox.vest.vest24112.bean;

import com.a3733.gamebox.bean.BeanNews;
import com.a3733.gamebox.bean.JBeanBase;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 游戏详情: 游戏本身与它的相关资讯
 */
public class GameDetail24112Data extends JBeanBase {

    /**
     * Gson leaves this null when the reply has no data field.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The game and its related news arrive together in one reply. Either may be null if the reply
     * leaves it out.
     */
    public static class DataBean {

        @SerializedName("game")
        private Game game;

        @SerializedName("news")
        private List<BeanNews> news; // 相关资讯

        public Game getGame() {
            return game;
        }

        public void setGame(Game game) {
            this.game = game;
        }

        public List<BeanNews> getNews() {
            return news;
        }

        public void setNews(List<BeanNews> news) {
            this.news = news;
        }
    }

    /**
     * Every field is kept as the string the reply sent, except is_networking. Numbers such as hot
     * and version must be parsed before any sums.
     */
    public static class Game {

        @SerializedName("id")
        private String id;

        @SerializedName("classid")
        private String classid;

        @SerializedName("title")
        private String title;

        @SerializedName("titlepic")
        private String titlepic;

        @SerializedName("package_name")
        private String package_name;

        @SerializedName("license_md5")
        private String license_md5;

        @SerializedName("down_a")
        private String down_a;

        @SerializedName("photos")
        private List<String> photos; // 截图

        @SerializedName("hot")
        private String hot; // 热度

        @SerializedName("newstext")
        private String newstext; // 简介

        @SerializedName("type")
        private String type; // 标签, 以 | 分隔

        @SerializedName("version")
        private String version;

        @SerializedName("age_appropriate")
        private String age_appropriate; // 适龄

        @SerializedName("record_number")
        private String record_number; // 备案号

        @SerializedName("is_networking")
        private int is_networking; // 1: 联网

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getClassid() {
            return classid;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitlepic() {
            return titlepic;
        }

        public void setTitlepic(String titlepic) {
            this.titlepic = titlepic;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getLicense_md5() {
            return license_md5;
        }

        public void setLicense_md5(String license_md5) {
            this.license_md5 = license_md5;
        }

        public String getDown_a() {
            return down_a;
        }

        public void setDown_a(String down_a) {
            this.down_a = down_a;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public void setPhotos(List<String> photos) {
            this.photos = photos;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public String getNewstext() {
            return newstext;
        }

        public void setNewstext(String newstext) {
            this.newstext = newstext;
        }

        /**
         * This is still the raw joined string, so it must be split before tags are shown; "a|b"
         * gives a and b.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getAge_appropriate() {
            return age_appropriate;
        }

        public void setAge_appropriate(String age_appropriate) {
            this.age_appropriate = age_appropriate;
        }

        public String getRecord_number() {
            return record_number;
        }

        public void setRecord_number(String record_number) {
            this.record_number = record_number;
        }

        /**
         * An absent field stays 0, which reads the same as any value other than 1.
         */
        public int getIs_networking() {
            return is_networking;
        }

        public void setIs_networking(int is_networking) {
            this.is_networking = is_networking;
        }
    }
}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 搜索框里轮播的默认搜索词
 */
public class DefaultSearchBean implements Serializable {
    @SerializedName("keyword")
    private String keyword;

    @SerializedName("img")
    private String img; // 搜索页顶部图

    /**
     * Gson uses the no-argument constructor.
     */
    public DefaultSearchBean() {
    }

    /**
     * Builds an entry with only a keyword; img stays null.
     */
    public DefaultSearchBean(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

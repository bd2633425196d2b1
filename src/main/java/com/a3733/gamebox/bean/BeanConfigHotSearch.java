package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 配置: 热门搜索词
 */
public class BeanConfigHotSearch implements Serializable {
    /**
     * Also the local row key, so two entries with the same id cannot both be stored.
     */
    @SerializedName("id")
    private Long id;

    @SerializedName("title")
    private String title;

    public BeanConfigHotSearch() {
    }

    /**
     * Argument order matches the DAO's column order: id, then title.
     */
    public BeanConfigHotSearch(Long id, String title) {
        this.id = id;
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

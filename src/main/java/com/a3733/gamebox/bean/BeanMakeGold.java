package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 配置: 赚金币入口
 */
public class BeanMakeGold implements Serializable {
    @SerializedName("id")
    private Long id;

    @SerializedName("title")
    private String title;

    /**
     * BeanMakeGoldDao.readEntity calls this constructor with the columns in this order, so
     * reordering the parameters breaks loading.
     */
    public BeanMakeGold() {
    }

    public BeanMakeGold(Long id, String title) {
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

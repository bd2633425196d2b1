package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 配置: 卡券页标签
 */
public class BeanConfigCardTab implements Serializable {
    /**
     * Also the primary key of the local table, so the server id becomes the row id.
     */
    @SerializedName("id")
    private Long id;

    @SerializedName("title")
    private String title;

    public BeanConfigCardTab() {
    }

    /**
     * Used by BeanConfigCardTabDao.readEntity; the argument order follows the column order.
     */
    public BeanConfigCardTab(Long id, String title) {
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

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 配置: 排行榜标签
 */
public class BeanConfigRankingTab implements Serializable {
    /**
     * Not annotated; serves as the local row key in BeanConfigRankingTabDao.
     */
    private Long id;

    @SerializedName("order")
    private String order; // 排行榜类型

    @SerializedName("title")
    private String title;

    /**
     * The DAO property name "click_id" follows this field name, so renaming the field means
     * renaming that constant too.
     */
    @SerializedName("click_id")
    private String click_id;

    public BeanConfigRankingTab() {
    }

    /**
     * Parameters follow the DAO column order: id, order, title, click_id.
     */
    public BeanConfigRankingTab(Long id, String order, String title, String click_id) {
        this.id = id;
        this.order = order;
        this.title = title;
        this.click_id = click_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClick_id() {
        return click_id;
    }

    public void setClick_id(String click_id) {
        this.click_id = click_id;
    }
}

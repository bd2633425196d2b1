package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 推送/开屏广告
 */
public class BeanPushAd implements Serializable {
    /**
     * This string id is the table's primary key. The DAO never generates it, so it must be set
     * before the entity is stored.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("desc")
    private String desc;

    @SerializedName("tui_type")
    private String tuiType; // 跳转类型

    @SerializedName("tui_type_id")
    private String tuiTypeId; // 跳转目标id

    @SerializedName("url")
    private String url;

    @SerializedName("tui_cate")
    private String tuiCate; // 目标分类

    /**
     * Stored in a NOT NULL column. A missing JSON value becomes 0.
     */
    @SerializedName("action")
    private int action; // 跳转动作代码

    public BeanPushAd() {
    }

    /**
     * BeanPushAdDao.readEntity passes the columns in this exact order. Reordering the parameters
     * silently swaps the fields on load.
     */
    public BeanPushAd(String id, String title, String desc, String tuiType, String tuiTypeId, String url, String tuiCate, int action) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.tuiType = tuiType;
        this.tuiTypeId = tuiTypeId;
        this.url = url;
        this.tuiCate = tuiCate;
        this.action = action;
    }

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTuiType() {
        return tuiType;
    }

    public void setTuiType(String tuiType) {
        this.tuiType = tuiType;
    }

    public String getTuiTypeId() {
        return tuiTypeId;
    }

    public void setTuiTypeId(String tuiTypeId) {
        this.tuiTypeId = tuiTypeId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTuiCate() {
        return tuiCate;
    }

    public void setTuiCate(String tuiCate) {
        this.tuiCate = tuiCate;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 搜索联想里的活动: 标题、图标、标签、活动起止时间(秒)与活动页地址
 */
public class SearchSugTopActBean implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("icon")
    private String icon;

    @SerializedName("tag")
    private String tag;

    /**
     * Start and end times are seconds. Multiply by 1000 before comparing with
     * System.currentTimeMillis(): 1700000000 s becomes 1700000000000 ms. A missing key leaves 0.
     */
    @SerializedName("active_st_time")
    private long active_st_time;

    @SerializedName("active_ed_time")
    private long active_ed_time;

    @SerializedName("web_url")
    private String web_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getActive_st_time() {
        return active_st_time;
    }

    public void setActive_st_time(long active_st_time) {
        this.active_st_time = active_st_time;
    }

    public long getActive_ed_time() {
        return active_ed_time;
    }

    public void setActive_ed_time(long active_ed_time) {
        this.active_ed_time = active_ed_time;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}

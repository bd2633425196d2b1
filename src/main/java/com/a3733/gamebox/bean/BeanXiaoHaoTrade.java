package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 交易市场上出售的一个小号
 */
public class BeanXiaoHaoTrade implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title; // 出售标题

    @SerializedName("desc")
    private String desc; // 卖家描述

    @SerializedName("server_name")
    private String serverName; // 区服

    /**
     * Both amounts are text as sent. Parse them to a number such as BigDecimal before comparing,
     * since string order puts "10" before "9".
     */
    @SerializedName("price")
    private String price; // 售价(元)

    @SerializedName("pay_sum")
    private String paySum; // 小号实际充值金额

    /**
     * These are seconds. Multiply by 1000L, not 1000, for millisecond APIs. An int product
     * overflows, because 1,700,000,000 × 1000 exceeds 2,147,483,647.
     */
    @SerializedName("show_time")
    private long showTime; // 上架时间(秒)

    /**
     * Either list may be null when its key is absent, so check before iterating.
     */
    @SerializedName("images")
    private List<String> images; // 截图

    @SerializedName("platforms")
    private List<String> platforms; // 可登录的平台

    @SerializedName("game")
    private BeanGame game;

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

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPaySum() {
        return paySum;
    }

    public void setPaySum(String paySum) {
        this.paySum = paySum;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getPlatforms() {
        return platforms;
    }

    public void setPlatforms(List<String> platforms) {
        this.platforms = platforms;
    }

    public BeanGame getGame() {
        return game;
    }

    public void setGame(BeanGame game) {
        this.game = game;
    }
}

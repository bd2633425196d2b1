package com.a3733.gamebox.bean.homepage;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 合集 (UP主整理的一组游戏)
 */
public class BeanHomeCollect implements Serializable {
    /**
     * Serializable, so every field type here, including BeanGame and JBeanGameDetail.UpBean, must
     * also be serializable or writing this object fails.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("desc")
    private String desc; // 合集简介

    @SerializedName("list_banner")
    private String listBanner; // 封面

    /**
     * Plain ints read as 0 when the key is missing; the *_str fields below are text to show as is.
     */
    @SerializedName("clicks")
    private int clicks; // 热度

    @SerializedName("collects")
    private int collects; // 收藏人数

    /**
     * Gson reads the field, not the getter, so the name getCollect does not affect parsing.
     */
    @SerializedName("collect")
    private boolean collect; // 当前用户是否已收藏

    @SerializedName("up_id")
    private String upId;

    /**
     * Shares its type with JBeanGameDetail, so changing UpBean changes how this field is read too.
     */
    @SerializedName("up_info")
    private JBeanGameDetail.UpBean upInfo;

    @SerializedName("theme_list")
    private List<String> themeList; // 标签

    @SerializedName("game_count_str")
    private String gameCountStr;

    @SerializedName("comment_count_str")
    private String commentCountStr;

    /**
     * Gson maps by the SerializedName, so the Java name and its getter can change without touching
     * the JSON key.
     */
    @SerializedName("game_list")
    private List<BeanGame> game_list; // 合集里的前几款游戏

    /**
     * Null, not empty, when the key is missing.
     */
    @SerializedName("img_list")
    private List<String> imgList; // 合集里游戏的图标地址

    @SerializedName("click_id")
    private String click_id;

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

    public String getListBanner() {
        return listBanner;
    }

    public void setListBanner(String listBanner) {
        this.listBanner = listBanner;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public int getCollects() {
        return collects;
    }

    public void setCollects(int collects) {
        this.collects = collects;
    }

    public boolean getCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public JBeanGameDetail.UpBean getUpInfo() {
        return upInfo;
    }

    public void setUpInfo(JBeanGameDetail.UpBean upInfo) {
        this.upInfo = upInfo;
    }

    public List<String> getThemeList() {
        return themeList;
    }

    public void setThemeList(List<String> themeList) {
        this.themeList = themeList;
    }

    public String getGameCountStr() {
        return gameCountStr;
    }

    public void setGameCountStr(String gameCountStr) {
        this.gameCountStr = gameCountStr;
    }

    public String getCommentCountStr() {
        return commentCountStr;
    }

    public void setCommentCountStr(String commentCountStr) {
        this.commentCountStr = commentCountStr;
    }

    public List<BeanGame> getGame_list() {
        return game_list;
    }

    public void setGame_list(List<BeanGame> game_list) {
        this.game_list = game_list;
    }

    public String getClick_id() {
        return click_id;
    }

    public void setClick_id(String click_id) {
        this.click_id = click_id;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}

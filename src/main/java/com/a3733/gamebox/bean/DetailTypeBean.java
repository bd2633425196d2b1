package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 分类/标签: 详情页的分类标签、搜索页的分类入口
 */
public class DetailTypeBean implements Serializable {

    /**
     * id and big_id are Strings, so compare them with equals. ComprehensiveBean uses this type for
     * both typeTopList and typeList.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("big_id")
    private String big_id; // 所属大类 id

    @SerializedName("title")
    private String title;

    @SerializedName("desc")
    private String desc;

    /**
     * Reads as 0 when is_filter is absent, which is the same as no filter.
     */
    @SerializedName("is_filter")
    private int is_filter; // 1: 进入分类页时带筛选

    /**
     * null when the server sends no game_list for this category.
     */
    @SerializedName("game_list")
    private List<BeanGame> gameList; // 分类下展示的游戏

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBig_id() {
        return big_id;
    }

    public void setBig_id(String big_id) {
        this.big_id = big_id;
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

    public int getIs_filter() {
        return is_filter;
    }

    public void setIs_filter(int is_filter) {
        this.is_filter = is_filter;
    }

    public List<BeanGame> getGameList() {
        return gameList;
    }

    public void setGameList(List<BeanGame> gameList) {
        this.gameList = gameList;
    }
}

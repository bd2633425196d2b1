package com.a3733.gamebox.bean;

import com.a3733.gamebox.bean.homepage.BeanHomeCollect;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 综合搜索结果的一段，viewType 决定展示方式: 1 置顶游戏 gameTopList, 2 置顶分类 typeTopList, 3 游戏列表 gameList,
 * 4 相关分类 typeList, 5 相关合集 collectList, 6 单个游戏 game, -3 无结果提示 emptyMsg
 */
public class ComprehensiveBean implements Serializable {

    /**
     * Gson leaves viewType at 0 when view_type is absent, and 0 is none of the types listed above.
     * Read only the field that belongs to the section's viewType; the others stay null unless the
     * server sends them.
     */
    @SerializedName("view_type")
    private int viewType;

    @SerializedName("title")
    private String title; // 分类、合集段的标题(搜索词)

    @SerializedName("game_top_list")
    private List<BeanGame> gameTopList;

    @SerializedName("type_top_list")
    private List<DetailTypeBean> typeTopList;

    @SerializedName("game_list")
    private List<BeanGame> gameList;

    @SerializedName("type_list")
    private List<DetailTypeBean> typeList;

    @SerializedName("collect_list")
    private List<BeanHomeCollect> collectList;

    /**
     * A single game for view type 6, where every other type carries a list. Check viewType before
     * reading game or any of the lists.
     */
    @SerializedName("game")
    private BeanGame game;

    /**
     * Only the -3 section is documented to fill emptyMsg.
     */
    @SerializedName("empty_msg")
    private String emptyMsg;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<BeanGame> getGameTopList() {
        return gameTopList;
    }

    public void setGameTopList(List<BeanGame> gameTopList) {
        this.gameTopList = gameTopList;
    }

    public List<DetailTypeBean> getTypeTopList() {
        return typeTopList;
    }

    public void setTypeTopList(List<DetailTypeBean> typeTopList) {
        this.typeTopList = typeTopList;
    }

    public List<BeanGame> getGameList() {
        return gameList;
    }

    public void setGameList(List<BeanGame> gameList) {
        this.gameList = gameList;
    }

    public List<DetailTypeBean> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<DetailTypeBean> typeList) {
        this.typeList = typeList;
    }

    public List<BeanHomeCollect> getCollectList() {
        return collectList;
    }

    public void setCollectList(List<BeanHomeCollect> collectList) {
        this.collectList = collectList;
    }

    public BeanGame getGame() {
        return game;
    }

    public void setGame(BeanGame game) {
        this.game = game;
    }

    public String getEmptyMsg() {
        return emptyMsg;
    }

    public void setEmptyMsg(String emptyMsg) {
        this.emptyMsg = emptyMsg;
    }
}

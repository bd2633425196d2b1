package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 金币兑换道具: 一款可兑换道具的游戏, 及它是否为当前选中的游戏
 */
public class PropExchangeData implements Serializable {

    @SerializedName("game_info")
    private BeanGame gameInfo;

    private boolean select; // 是否选中(选中的游戏展开显示)

    public BeanGame getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(BeanGame gameInfo) {
        this.gameInfo = gameInfo;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

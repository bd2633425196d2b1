package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 重磅更新
 */
public class BeanUpBigUpdate implements Serializable {
    /**
     * The featured game. It stays null when the payload has no "game" key.
     */
    @SerializedName("game")
    private BeanGame game;

    public BeanGame getGame() {
        return game;
    }

    public void setGame(BeanGame game) {
        this.game = game;
    }
}

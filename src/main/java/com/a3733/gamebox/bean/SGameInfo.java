package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** What the platform knows of a game run in the sandbox, found by its package name: its id, title and float-window config. */
public class SGameInfo implements Serializable {
    /**
     * There are no setters here: these fields are filled only by deserialization.
     */
    @SerializedName("game_id")
    private String gameId;

    @SerializedName("title")
    private String title;

    /**
     * Null when the server sends no float-window config, so check it before reading classId.
     */
    @SerializedName("floating_game_info")
    private SandBoxGameConfig floatingGameInfo;

    public String getGameId() {
        return gameId;
    }

    public String getTitle() {
        return title;
    }

    public SandBoxGameConfig getFloatingGameInfo() {
        return floatingGameInfo;
    }
}

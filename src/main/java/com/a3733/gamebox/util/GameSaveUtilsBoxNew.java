package com.a3733.gamebox.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the saves that the simulator plugin keeps on this device for a game (by the game's simulator id
 * and simulator type, {@code BeanGame.SimulatorInfoBean}), from the layout {@link GameSaveUtilsBox} describes.
 */
public class GameSaveUtilsBoxNew {

    private static final GameSaveUtilsBoxNew INSTANCE = new GameSaveUtilsBoxNew();

    public static GameSaveUtilsBoxNew getInstance() {
        return INSTANCE;
    }

    /**
     * Private. Use getInstance().
     */
    private GameSaveUtilsBoxNew() {
    }

    /** The game's saves, the latest first; empty when the game has none or isn't a simulator game. */
    public List<GameSaveUtilsBox.GameSaveEntity> getSaveList(String gameId, String type) {
        // Without both a game and a type there is no save directory to read. A new, mutable list
        // is returned, as readSaves also does.
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(type)) {
            return new ArrayList<>();
        }
        return GameSaveUtilsBox.readSaves(GameSaveUtilsBox.getSaveDir(gameId, type));
    }

    /** The game's saves on this device, uploaded or not (the save tab adds the account's other saves to them). */
    public List<GameSaveUtilsBox.GameSaveEntity> getLocalSaves(String gameId, String type) {
        // Reads the disk afresh on each call. Nothing is cached.
        return getSaveList(gameId, type);
    }
}

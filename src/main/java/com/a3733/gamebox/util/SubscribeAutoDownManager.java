package com.a3733.gamebox.util;

import android.app.Activity;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadMagic;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.blankj.utilcode.util.NetworkUtils;

import java.util.List;

/**
 * Downloads games without the user tapping each one: the updates of installed games (all at once,
 * or by themselves on Wi-Fi) and the subscribed games the user set to download on Wi-Fi.
 */
public class SubscribeAutoDownManager {

    private static final SubscribeAutoDownManager INSTANCE = new SubscribeAutoDownManager();

    public static SubscribeAutoDownManager getInstance() {
        return INSTANCE;
    }

    /** Whether the subscribed game gameId is set to download by itself on Wi-Fi. */
    public boolean isAutoDownload(String gameId) {
        if (gameId == null) {
            return false;
        }
        // A game with no entry in the map counts as not set.
        Boolean auto = SharedPreferMagic.getInstance().getSubscribeGameWifiAutoDownload().get(gameId);
        return auto != null && auto;
    }

    /** Downloads the new versions of games, by themselves: only on Wi-Fi. */
    public void autoDownload(Activity activity, List<BeanGame> games) {
        // Off Wi-Fi nothing downloads, and this method does not try again later.
        if (NetworkUtils.isWifiConnected()) {
            updateGames(activity, games);
        }
    }

    /** Downloads the new versions of games (the user's "update all"). */
    public void updateGames(Activity activity, List<BeanGame> games) {
        // A null list does nothing, and so does an empty one.
        if (games == null) {
            return;
        }
        for (BeanGame game : games) {
            // Every game in the list goes to DownloadMagic in turn, with null as the third
            // argument.
            DownloadMagic.getInstance().download(activity, game, null);
        }
    }
}

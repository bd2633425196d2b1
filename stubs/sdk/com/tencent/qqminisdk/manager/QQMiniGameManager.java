// Stands in for the QQ mini-game SDK's manager (com.tencent.qqminisdk), which no registry serves: no engine runs a game.
package com.tencent.qqminisdk.manager;

import android.app.Activity;
import android.content.Context;

import cn.luhaoming.libraries.util.ToastUtils;

/**
 * Starts QQ mini games. The QQ mini-game engine is not part of the app, so a start only tells the
 * user that the game can't be opened here.
 */
public class QQMiniGameManager {

    private static final QQMiniGameManager INSTANCE = new QQMiniGameManager();

    private Context appContext;

    private boolean startedGame;

    private String lastAppId;

    private QQMiniGameManager() {
    }

    public static QQMiniGameManager get() {
        return INSTANCE;
    }

    /** Keeps the application context for the later starts. */
    public void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /** Whether a mini game was started and the app is to be told when the user comes back. */
    public boolean isStartedGame() {
        return startedGame;
    }

    public void setStartedGame(boolean startedGame) {
        this.startedGame = startedGame;
    }

    /** The QQ app id of the mini game last asked for. */
    public String getLastAppId() {
        return lastAppId;
    }

    /** Starts the mini game with this QQ app id. */
    public void startMiniAppById(Activity activity, String appId) {
        lastAppId = appId;
        notAvailable(activity);
    }

    /** Starts the mini game that a QQ share link names. */
    public void startMiniAppByLink(Activity activity, String link) {
        notAvailable(activity);
    }

    /** Hands the result of the QQ sign-in (null: refused) to the mini game waiting for it. */
    public void sendLoginResult(Activity activity, Object loginInfo) {
        startedGame = false;
    }

    private void notAvailable(Activity activity) {
        Context context = activity != null ? activity : appContext;
        if (context != null) {
            ToastUtils.show(context, "QQ小游戏暂不支持在此打开");
        }
    }
}

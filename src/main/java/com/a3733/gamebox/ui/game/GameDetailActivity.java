package com.a3733.gamebox.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import com.a3733.cwbgamebox.ui.home.cdetail.CommonGameDetail2Activity;
import com.a3733.cwbgamebox.ui.home.simulator.SimulatorGameDetailActivity;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.magic.SimulatorPluginMagic;

/**
 * Opens a game's detail screen, {@link CommonGameDetail2Activity} ({@link SimulatorGameDetailActivity} for a
 * simulator game). The start forms build the intent
 * it reads: "item" (the BeanGame; the id-only forms make one with that id), "index" and "index2"
 * (the tabs to select), "IS_DOWNLOAD" and "is_mod".
 */
public class GameDetailActivity {

    /**
     * These keys are read by the detail screens; a renamed key reaches them as a missing extra.
     */
    public static final String EXTRA_ITEM = "item";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_INDEX2 = "index2";
    public static final String EXTRA_IS_DOWNLOAD = "IS_DOWNLOAD";
    public static final String EXTRA_IS_MOD = "is_mod";

    /** The name the icon shares with the tapped list icon, for the opening transition. */
    public static final String TRANSITION_ICON = "game_icon";

    public static void start(Context context, BeanGame game) {
        start(context, game, null, null, null, null);
    }

    /** icon: the tapped game icon, from which the screen opens. */
    public static void start(Context context, BeanGame game, View icon) {
        start(context, game, icon, null, null, null);
    }

    /** index: the tab to select. */
    public static void start(Context context, BeanGame game, int index) {
        // The int is boxed, so the tab extra is always set by this form.
        start(context, game, null, index, null, null);
    }

    public static void start(Context context, String gameId) {
        start(context, gameId, null);
    }

    /**
     * An empty id opens nothing. Otherwise the game handed on carries only the id and classid.
     */
    public static void start(Context context, String gameId, String classid) {
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        BeanGame game = new BeanGame();
        game.setId(gameId);
        game.setClassid(classid);
        start(context, game);
    }

    /** index and index2: the tab and inner tab to select; downloadStatus: the IS_DOWNLOAD extra. */
    public static void start(Context context, BeanGame game, int index, Integer index2, String downloadStatus) {
        // Here index is always put, index2 only when not null, and downloadStatus only when not
        // null.
        Intent intent = newIntent(context, game, index, downloadStatus, null);
        if (intent != null) {
            if (index2 != null) {
                intent.putExtra(EXTRA_INDEX2, index2.intValue());
            }
            launch(context, intent, null);
        }
    }

    /** index, downloadStatus and isMod are left out when null. */
    public static void start(Context context, BeanGame game, View icon, Integer index, String downloadStatus, Boolean isMod) {
        Intent intent = newIntent(context, game, index, downloadStatus, isMod);
        if (intent != null) {
            launch(context, intent, icon);
        }
    }

    /** Back to the game's screen that is open below (a page opened from it), or a new one. */
    public static void startTop(Context context, BeanGame game) {
        Intent intent = newIntent(context, game, null, null, null);
        if (intent != null) {
            // If the game's screen is already in the task, the screens above it are closed. That
            // screen then gets the intent itself instead of a new copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            launch(context, intent, null);
        }
    }

    private static Intent newIntent(Context context, BeanGame game, Integer index, String downloadStatus, Boolean isMod) {
        // A null context or game gives no intent, and the callers then start nothing.
        if (context == null || game == null) {
            return null;
        }
        // Each game picks its own screen. Simulator games open SimulatorGameDetailActivity, all
        // others CommonGameDetail2Activity.
        Class<?> screen = SimulatorPluginMagic.INSTANCE.isSimulatorGame(game)
                ? SimulatorGameDetailActivity.class : CommonGameDetail2Activity.class;
        Intent intent = new Intent(context, screen);
        intent.putExtra(EXTRA_ITEM, game);
        if (index != null) {
            intent.putExtra(EXTRA_INDEX, index.intValue());
        }
        if (downloadStatus != null) {
            intent.putExtra(EXTRA_IS_DOWNLOAD, downloadStatus);
        }
        if (isMod != null) {
            intent.putExtra(EXTRA_IS_MOD, isMod.booleanValue());
        }
        return intent;
    }

    private static void launch(Context context, Intent intent, View icon) {
        // A non-Activity context needs NEW_TASK and cannot run a shared-element transition, so
        // icon is ignored here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        Activity activity = (Activity) context;
        if (icon != null) {
            // The opened screen's icon must carry the transition name TRANSITION_ICON for the icon
            // to move across.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, icon, TRANSITION_ICON);
            activity.startActivity(intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    /** A change on a game's page (type) that the page's parts hear of through RxBus. */
    public static class RxEvent {

        private final String type;
        private final String gameId;

        public RxEvent(String type, String gameId) {
            this.type = type;
            this.gameId = gameId;
        }

        public String getType() {
            return type;
        }

        public String getGameId() {
            return gameId;
        }
    }
}

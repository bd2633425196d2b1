package com.a3733.gamebox.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.util.ActivityUtils;

import com.a3733.cwbgamebox.adapter.UpGameListAdapter;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.List;

/**
 * The app's XPopup pop-ups.
 */
public class XPopManager {

    /**
     * Built once when the class loads. It holds no state, so one instance serves every activity.
     */
    private static final XPopManager INSTANCE = new XPopManager();

    private XPopManager() {
    }

    public static XPopManager getInstance() {
        return INSTANCE;
    }

    /** The other new games that go online at the same time as a day's games. */
    public void showTamperGameDialog(Activity activity, List<BeanGame> games) {
        // activity must not be null: getString runs here, before showGameList checks the activity.
        showGameList(activity, activity.getString(R.string.new_game_tamper_title), games);
    }

    /** The games recommended under the new-game calendar. */
    public void showRecommendGameDialog(Activity activity, List<BeanGame> games) {
        showGameList(activity, activity.getString(R.string.new_game_recommend_title), games);
    }

    private void showGameList(Activity activity, String title, List<BeanGame> games) {
        // Nothing is shown when ActivityUtils reports the activity invalid, or when the list is
        // null or empty.
        if (ActivityUtils.isInvalid(activity) || games == null || games.isEmpty()) {
            return;
        }
        new XPopup.Builder(activity)
                .dismissOnTouchOutside(true)
                .asCustom(new GameListPopupView(activity, title, games))
                .show();
    }

    /** A titled list of games, each row opening its game. */
    static class GameListPopupView extends BasePopupView {

        GameListPopupView(Activity activity, String title, List<BeanGame> games) {
            super(activity);
            // With attachToRoot true, the layout is added to the popup and the popup itself is
            // returned, so view is this.
            View view = LayoutInflater.from(activity).inflate(R.layout.popup_new_game_list, this, true);
            ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
            view.findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            UpGameListAdapter adapter = new UpGameListAdapter(activity);
            // No footer: the whole list is shown at once, with no paging.
            adapter.setEnableFooter(false);
            recyclerView.setAdapter(adapter);
            // The list goes in as one first page, replacing anything the adapter held.
            adapter.addItems(games, true);
        }
    }
}

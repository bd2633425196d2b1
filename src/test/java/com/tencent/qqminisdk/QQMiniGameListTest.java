package com.tencent.qqminisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.testing.ApiServerRule;
import com.google.gson.Gson;
import com.tencent.qqminisdk.adapter.QQMiniGameListAdapter;
import com.tencent.qqminisdk.adapter.QQMiniGameRecentlyPlayedAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Playing a QQ mini game from the mini-game lists: a row starts the game by its QQ app id. */
@RunWith(RobolectricTestRunner.class)
public class QQMiniGameListTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Rows exist only after measure and layout. An exact 1080x1920 gives room for all of them.
     */
    private RecyclerView show(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // This flushes main-thread work so bindings and posted updates land before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private List<BeanGame> miniGame() {
        List<BeanGame> games = new ArrayList<>();
        // Each call parses a fresh BeanGame for game 1004, the store's QQ mini game.
        games.add(new Gson().fromJson(api.server().getStore().findGame("1004"), BeanGame.class));
        return games;
    }

    @Test
    public void aRowOfTheListStartsItsMiniGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QQMiniGameListAdapter adapter = new QQMiniGameListAdapter(activity, false);
        adapter.addItems(miniGame(), true);
        RecyclerView list = show(activity, adapter);

        View row = list.getChildAt(0);
        assertEquals("弓箭手大作战", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        // The tag is INVISIBLE and keeps its space, while the download area is GONE. A mini game
        // row offers no download.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tvTag).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.llDownload).getVisibility());
        // the list keeps four places; those without a game stay empty
        assertEquals("", ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString());

        // No toast exists before the click, so the toast read afterwards can only come from the
        // click.
        assertNull(ShadowToast.getLatestToast());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This toast is how starting the game ends in tests, and it shows the click reached the
        // start path.
        assertEquals("QQ小游戏暂不支持在此打开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecentlyPlayedGameStartsItsMiniGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QQMiniGameRecentlyPlayedAdapter adapter = new QQMiniGameRecentlyPlayedAdapter(activity, new ArrayList<>());
        adapter.addItems(miniGame(), true);
        RecyclerView list = show(activity, adapter);

        View row = list.getChildAt(0);
        assertEquals("弓箭手大作战", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A row of the recently played list takes the same start path as the full list.
        assertEquals("QQ小游戏暂不支持在此打开", ShadowToast.getTextOfLatestToast());
    }
}

package com.a3733.cwbgamebox.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.ui.home.cdetail.CommonGameDetail2Activity;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.cwbgamebox.ui.login.HwLoginActivity;
import com.a3733.gamebox.ui.etc.H5GamePipActivity;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The online-play rows open a game by its kind: an H5 game in the app (a guest signs in first), else its detail. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePlayAdapterTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private static BeanGame game(String id, String classId, String h5Url, String packageName) {
        BeanGame game = new BeanGame();
        game.setId(id);
        game.setTitle("游戏" + id);
        game.setClassid(classId);
        game.setH5Url(h5Url);
        game.setPackageName(packageName);
        return game;
    }

    /**
     * Taps one row and returns the class name of the activity that tap started.
     */
    private static String tap(FragmentActivity activity, RecyclerView list, int position) throws InterruptedException {
        // Each call removes one queued start, so this loop empties the queue; the start read after
        // the click then belongs to this tap alone.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // starts left by an earlier step
        }
        // Each tap passes the double-tap guard first, or a second tap on the same row would be
        // ignored.
        ApiServerRule.passDoubleTapGuard();
        // a row takes one tap in 500 ms of real time
        Thread.sleep(600);
        list.getLayoutManager().findViewByPosition(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsOpenByKind() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        OnlinePlayAdapter adapter = new OnlinePlayAdapter(activity);
        // Row 0 has an H5 url and no package; row 1 has a package and no url.
        adapter.addItems(Arrays.asList(game("2001", "40", "https://h5.example/play", null),
                game("1001", "40", null, "com.example.jianxia")), true);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // The list is measured and laid out by hand; without it findViewByPosition returns null
        // and tap fails.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // As a guest, the H5 row starts the login page instead of the game.
        assertEquals(HwLoginActivity.class.getName(), tap(activity, list, 0));
        ApiServerRule.signIn();
        // Once signed in, the same row opens the H5 game in the app.
        assertEquals(H5GamePipActivity.class.getName(), tap(activity, list, 0));
        // not installed: the detail page
        assertEquals(CommonGameDetail2Activity.class.getName(), tap(activity, list, 1));
    }
}

package com.a3733.cwbgamebox.ui.gamedetail;

import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.a3733.cwbgamebox.ui.home.UpPostCommentActivity;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The picture wall of a game, started with the extras its start writes. */
@RunWith(RobolectricTestRunner.class)
public class UpGameDetailPicsActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private static UpGameDetailPicsActivity open() {
        BeanGame game = new BeanGame();
        game.setId("1001");
        game.setTitle("剑侠风云-高返利版");
        Intent intent = new Intent();
        intent.putExtra("gameId", "1001");
        intent.putExtra("game", game);
        return Robolectric.buildActivity(UpGameDetailPicsActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheGamePicturesAPageAtATime() throws Exception {
        UpGameDetailPicsActivity activity = open();
        waitFor(() -> activity.adapter.getItemRealityCount() >= 10);
        waitForAnswers(); // the screen asks for its first page twice
        List<String> first = new ArrayList<>(activity.adapter.getItems());
        assertEquals("pics/1001-1.png", first.get(0));

        activity.onLoadMore();
        waitForAnswers();
        // the next page follows the first one with pictures not shown yet; every picture is the game's
        List<String> all = activity.adapter.getItems();
        assertTrue(all.size() > first.size());
        assertEquals(first, all.subList(0, first.size()));
        assertEquals(0, all.subList(first.size(), all.size()).stream().filter(first::contains).count());
        assertEquals(0, all.stream().filter(p -> !p.startsWith("pics/1001-")).count());
    }

    @Test
    public void addPictureOpensThePostScreenForAUserWhoMayComment() throws Exception {
        signIn();
        UpGameDetailPicsActivity activity = open();
        activity.findViewById(R.id.btnAddPic).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpPostCommentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1001", started.getStringExtra("id"));
        assertEquals(103, started.getIntExtra("class_id", 0));
    }

    @Test
    public void addPictureIsRefusedForAGuest() throws Exception {
        UserMagic.getInstance().setUser(null);
        UpGameDetailPicsActivity activity = open();
        activity.findViewById(R.id.btnAddPic).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

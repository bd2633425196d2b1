package com.a3733.gamebox.vest.giftvest;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static com.a3733.gamebox.testing.ViewTree.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.Message2Adapter;
import com.a3733.gamebox.bean.JBeanInform;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.user.MessageListFragment;
import com.a3733.gamebox.vest.giftvest.ui.activity.YsGiftVestMessageActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The gift variant's messages: the signed-in user's notices, a gift code copied by a tap. */
@RunWith(RobolectricTestRunner.class)
public class YsGiftVestMessageActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Starts the screen through its own Companion.start, so the test runs on the Intent that start
     * builds. waitForAnswers then lets the first notice request finish before the screen is
     * returned.
     */
    private static YsGiftVestMessageActivity open() throws Exception {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        YsGiftVestMessageActivity.Companion.start(opener);
        YsGiftVestMessageActivity screen = Robolectric.buildActivity(YsGiftVestMessageActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();
        waitForAnswers();
        return screen;
    }

    /**
     * Reaches the list through the fragment in flContainer. Both casts fail at once if that
     * container or its adapter changes type.
     */
    private static Message2Adapter adapter(YsGiftVestMessageActivity screen) {
        MessageListFragment page = (MessageListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        return (Message2Adapter) page.mRecyclerView.getAdapter();
    }

    @Test
    public void listsTheUsersOwnNoticesLatestFirst() throws Exception {
        // Notices belong to the signed-in user, so sign in before opening.
        ApiServerRule.signIn();
        YsGiftVestMessageActivity screen = open();
        assertEquals("消息", screen.mToolbar.tv_title.getText().toString());
        List<String> ids = new ArrayList<>();
        for (JBeanInform.Data data : adapter(screen).getItems()) {
            ids.add(data.getId());
        }
        // Order is by recency, not by id: 9002 comes before 9001, and 9003 is last.
        assertEquals(List.of("9002", "9001", "9003"), ids);
    }

    @Test
    public void tappingAGiftCodeNoticeCopiesTheCodeAndMarksItRead() throws Exception {
        ApiServerRule.signIn();
        YsGiftVestMessageActivity screen = open();
        // Rows bind after the adapter fills, so wait for the row before reading it.
        waitFor(() -> row(screen.getWindow().getDecorView(), "剑侠风云-高返利版") != null);
        View row = row(screen.getWindow().getDecorView(), "剑侠风云-高返利版");
        assertEquals(View.VISIBLE, row.findViewById(R.id.redMessagePoint).getVisibility());

        // A click closer to the last one than the double-tap guard allows is dropped. Passing the
        // guard keeps this tap from being ignored.
        ApiServerRule.passDoubleTapGuard();
        row.performClick();
        waitForAnswers();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("JXFY20268888", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("礼包码已复制", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row.findViewById(R.id.redMessagePoint).getVisibility());
        boolean read = false;
        // Reads the served record back, so the read flag is checked on the server and not only
        // through the red dot.
        for (JsonObject inform : api.server().getStore().records("giftvest_informs")) {
            if ("9002".equals(inform.get("id").getAsString())) {
                read = inform.get("read").getAsBoolean();
            }
        }
        assertTrue(read);
    }
}

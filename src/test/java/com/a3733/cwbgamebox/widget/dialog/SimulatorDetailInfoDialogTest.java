package com.a3733.cwbgamebox.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.bean.GameDetailInfo;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.testing.ApiServerRule;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A simulator game's information sheet: a row for each entry, the privacy entry with its two links. */
@RunWith(RobolectricTestRunner.class)
public class SimulatorDetailInfoDialogTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * The key decides the kind of row. "privacy_url" gets the privacy links.
     */
    private static GameDetailInfo info(String key, String title, String value) {
        GameDetailInfo info = new GameDetailInfo();
        info.setKey(key);
        info.setTitle(title);
        info.setValue(value);
        return info;
    }

    @Test
    public void listsTheEntriesAndClosesFromItsButton() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BeanGame game = new BeanGame();
        game.setId("7003");
        SimulatorDetailInfoDialog dialog = new SimulatorDetailInfoDialog(activity,
                game, Arrays.asList(info("version", "版本", "1.0.2"), info("privacy_url", "隐私", null)));
        dialog.show(activity.getSupportFragmentManager(), "info");
        // Idles so the DialogFragment's view exists before the binding is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = dialog.getBinding().getRoot().findViewById(R.id.mRecyclerView);
        // Measure and layout make the RecyclerView create its two rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        assertEquals("1.0.2", ((TextView) list.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        View privacy = list.getChildAt(1).findViewById(R.id.tvPrivacy);
        assertEquals(View.VISIBLE, privacy.getVisibility());
        privacy.performClick();
        // Tapping the privacy link only shows a toast and opens nothing.
        assertEquals("开发者正在努力完善中...", ShadowToast.getTextOfLatestToast());

        dialog.getBinding().getRoot().findViewById(R.id.ivClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After closing and idling, the fragment is removed and its tag no longer resolves.
        assertFalse(dialog.isAdded());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("info") == null);
    }
}

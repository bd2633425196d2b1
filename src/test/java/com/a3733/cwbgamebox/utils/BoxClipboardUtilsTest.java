package com.a3733.cwbgamebox.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;

import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.gamebox.ui.MainActivityTest;
import com.a3733.cwbgamebox.ui.home.cdetail.CommonGameDetail2Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A game-detail link found on the clipboard opens that game's detail page, and only once.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxClipboardUtilsTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void aDetailLinkCopiedToTheClipboardOpensThatGameOnce() {
        SharedPreferMagic.getInstance().setShowPrivacyAndPermissionTips(false);
        ClipboardManager cm = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        cm.setPrimaryClip(ClipData.newPlainText("link", "https://m.3733.com/jump_detail/103/1001"));

        // the launcher's window gains focus, loses it and gains it again
        ActivityController<MainActivity> launcher = MainActivityTest.launch();
        // Focus is gained a second time with the same link still on the clipboard; that must not
        // open the game again.
        launcher.windowFocusChanged(true).windowFocusChanged(false).windowFocusChanged(true);
        int opened = 0;
        // Drains every started intent and counts only detail pages, since the launcher may start
        // other screens too.
        for (Intent next; (next = shadowOf(launcher.get()).getNextStartedActivity()) != null; ) {
            if (CommonGameDetail2Activity.class.getName().equals(next.getComponent().getClassName())) {
                assertEquals("1001", ((BeanGame) next.getSerializableExtra("item")).getId());
                opened++;
            }
        }
        // One open for two focus gains: the same link is not acted on twice.
        assertEquals(1, opened);
    }
}

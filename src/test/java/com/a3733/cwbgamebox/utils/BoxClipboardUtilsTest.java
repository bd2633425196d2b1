package com.a3733.cwbgamebox.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.etc.AppSettingsActivity;
import com.a3733.cwbgamebox.ui.home.cdetail.CommonGameDetail2Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoxClipboardUtilsTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void copiedDetailLinkOpensThatGameOnce() {
        SharedPreferMagic.getInstance().setShowPrivacyAndPermissionTips(false);
        AppSettingsActivity activity = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("link", "https://m.3733.com/jump_detail/103/1001"));

        BoxClipboardUtils.INSTANCE.checkClipboard(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonGameDetail2Activity.class.getName(), intent.getComponent().getClassName());

        BoxClipboardUtils.INSTANCE.checkClipboard(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

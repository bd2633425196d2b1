package com.a3733.gamebox.vest.zuhao.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.a3733.gamebox.databinding.ActivityZhServerCenterBindingImpl;

import com.a3733.gamebox.testing.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZhServerCenterActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void showsItsTitleAndCopiesTheServiceQq() {
        ZhServerCenterActivity activity = Robolectric.buildActivity(ZhServerCenterActivity.class).setup().get();
        // Pins the concrete binding class, so a layout change that yields another binding fails
        // here.
        assertEquals(ActivityZhServerCenterBindingImpl.class, activity.binding.getClass());
        assertEquals("客服中心", activity.mToolbar.tv_title.getText().toString());

        activity.binding.tvCopy.performClick();
        // The copy and its toast are posted to the main looper. Idling runs them before the
        // clipboard is read.
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Compares against the shown number rather than a literal, so the test follows the layout.
        assertEquals(activity.binding.tvQQNum.getText().toString(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("QQ号码已复制", ShadowToast.getTextOfLatestToast());
    }
}

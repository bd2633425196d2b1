package com.a3733.cwbgamebox.ui.home.simulator;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.sharesdk.wechat.friends.Wechat;

import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.util.share.ShareInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sharing a simulator game through the share SDK, which reports the share cancelled. */
@RunWith(RobolectricTestRunner.class)
public class SimulatorShareActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private static ShareInfo shareInfo() {
        ShareInfo info = new ShareInfo();
        info.setTitle("超级马里奥兄弟");
        info.setText("一起来玩");
        info.setUrl("https://example.com/game/7003");
        return info;
    }

    @Test
    public void aCancelledShareFinishesWithTheCancelledToast() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SimulatorShareActivity.Companion.start(from, Wechat.NAME, shareInfo());
        Intent started = shadowOf(from).getNextStartedActivity();
        // Both screens finish by themselves once the SDK reports the cancel. They differ only in
        // how they pass the message on.
        SimulatorShareActivity share = Robolectric.buildActivity(SimulatorShareActivity.class, started).setup().get();

        waitFor(share::isFinishing);
        // The new screen returns the message in its result intent under "toast" and shows no toast
        // itself.
        assertEquals("分享已取消", shadowOf(share).getResultIntent().getStringExtra("toast"));
    }

    @Test
    public void theOldScreenSaysTheShareWasCancelled() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SimulatorShareActivityOld.Companion.start(from, Wechat.NAME, shareInfo());
        Intent started = shadowOf(from).getNextStartedActivity();
        SimulatorShareActivityOld share = Robolectric.buildActivity(SimulatorShareActivityOld.class, started).setup().get();

        waitFor(share::isFinishing);
        // The old screen shows the message as a toast.
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
    }
}

package com.a3733.cwbgamebox.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.a3733.gamebox.testing.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The video page plays the address it is started with and closes from its close button. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void playsTheGivenUrl() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The start helper only queues an intent on the host under Robolectric, so the video page
        // is built from that intent below; the address must survive the trip through its extras.
        VideoPlayActivity.Companion.start(host, "http://127.0.0.1/video/1001.mp4", null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());

        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1/video/1001.mp4", activity.binding.videoPlayer.url);

        // isFinishing turns true as soon as finish() is called, so no further lifecycle steps are
        // needed to see the close button work.
        activity.binding.ivClose.performClick();
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void anEmptyUrlIsRefused() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayActivity.Companion.start(host, "", null);
        // An empty address queues no intent at all, and the toast is the only sign the start was
        // refused.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("链接错误", ShadowToast.getTextOfLatestToast());
    }
}

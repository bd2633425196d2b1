package com.a3733.gamebox.widget.guideview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.ViewGroup;

import com.a3733.gamebox.magic.SharedPreferMagic;

import com.a3733.gamebox.testing.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The comment guide bubble: shown over the screen until closed, then never again. */
@RunWith(RobolectricTestRunner.class)
public class CommnetGuideViewTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void theBubbleShowsUntilClosedAndThenNoMore() {
        // The guide shows only while this flag is set. Closing it must clear the flag, or the last
        // showGuide would not return null.
        SharedPreferMagic.getInstance().setCommentGuide(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);

        CommnetGuideView guide = CommnetGuideView.showGuide(activity);
        assertNotNull(guide);
        // The bubble is added to the activity's content frame, so removing it from there is what
        // closes it.
        assertSame(content, guide.getParent());

        guide.closeIcon.performClick();
        assertNull(guide.getParent());
        assertNull(CommnetGuideView.showGuide(activity));
    }
}

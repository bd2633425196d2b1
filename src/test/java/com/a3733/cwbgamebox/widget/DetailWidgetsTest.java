package com.a3733.cwbgamebox.widget;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.a3733.cwbgamebox.ui.home.upRes.UpUserPageActivity;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The game detail screen's widgets: its loading view and the UP badge that opens the UP user's page. */
@RunWith(RobolectricTestRunner.class)
public class DetailWidgetsTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void loadViewShowsTheErrorAndRetries() {
        CommonLoadLayout load = new CommonLoadLayout(host);
        AtomicInteger retries = new AtomicInteger();
        // The listener restarts loading itself. The click therefore checks both that retry fires
        // and that loading shows again.
        load.setOnRetryListener(() -> {
            retries.incrementAndGet();
            load.startLoading(true);
        });

        load.startLoading(true);
        assertEquals(View.VISIBLE, load.getBinding().llLoading.getVisibility());

        // onNg shows the error, hides the spinner and uses the given message as the error text.
        load.onNg(true, "网络异常");
        assertEquals(View.VISIBLE, load.getVisibility());
        assertEquals(View.VISIBLE, load.getBinding().llError.getVisibility());
        assertEquals(View.GONE, load.getBinding().llLoading.getVisibility());
        assertEquals("网络异常", load.getBinding().tvError.getText().toString());

        // Tapping the error area is what triggers a retry.
        load.getBinding().llError.performClick();
        assertEquals(1, retries.get());
        assertEquals(View.VISIBLE, load.getBinding().llLoading.getVisibility());

        // onOk hides the whole load layout.
        load.onOk();
        assertEquals(View.GONE, load.getVisibility());
    }

    @Test
    public void upBadgeOpensTheUpUsersPageWithTheirGames() throws Exception {
        JBeanGameDetail.UpBean up = new JBeanGameDetail.UpBean();
        // Only the UP user id is set, and it is all the badge needs to open the page.
        up.setUserId("20001");
        JBeanGameDetail.ExtraInfo extraInfo = new JBeanGameDetail.ExtraInfo();
        extraInfo.setUpInfo(up);
        JBeanGameDetail.DataBean detail = new JBeanGameDetail.DataBean();
        detail.setExtraInfo(extraInfo);

        DetailUpLayout badge = new DetailUpLayout(host);
        badge.setDataAndUI(host, detail);
        // The click lands on the binding root.
        badge.getBinding().getRoot().performClick();

        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(UpUserPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("20001", opened.getStringExtra("id"));

        // Building from the recorded Intent loads user 20001's page from the server.
        UpUserPageActivity page = Robolectric.buildActivity(UpUserPageActivity.class, opened).setup().visible().get();
        waitFor(() -> "资源搬运工".equals(page.getBinding().tvNickname.getText().toString()));
        View content = page.findViewById(android.R.id.content);
        waitFor(() -> MainActivityTest.shownTitles(content).contains("星海征途"));
        assertTrue(MainActivityTest.shownTitles(content).contains("剑侠风云-高返利版"));
        // 三国无双GM版 is not one of this UP user's games.
        assertFalse(MainActivityTest.shownTitles(content).contains("三国无双GM版"));
    }
}

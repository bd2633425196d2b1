package com.a3733.gamebox.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.a3733.gamebox.testing.ApiServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A reward ad before a download: no ad network fills, so the turn ends unrewarded and the download goes on. */
@RunWith(RobolectricTestRunner.class)
public class AdsMagicTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private Activity activity;
    private final List<String> heard = new ArrayList<>();

    private final AdsMagic.LoadAdListener listener = new AdsMagic.LoadAdListener() {
        @Override
        public void onSuccess() {
            heard.add("success");
        }

        @Override
        public void onClose() {
            heard.add("close");
        }
    };

    @After
    public void tearDown() {
        // Re-initialises the shared AdsMagic with no config, so the next test does not start from
        // this test's ad ids.
        AdsMagic.getInstance().init(activity, null, false);
    }

    /**
     * Only one network's id is given per call, and the app id is set only together with the Pangle
     * code id. The wait ends on the first callback of either kind.
     */
    private void loadWith(String csjRewardCodeId, String gdtRewardPosId) throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsMagic.AdConfig config = new AdsMagic.AdConfig();
        config.csjAppId = csjRewardCodeId == null ? null : "5000001";
        config.csjRewardCodeId = csjRewardCodeId;
        config.gdtRewardPosId = gdtRewardPosId;
        AdsMagic.getInstance().init(activity, config, true);
        AdsMagic.getInstance().loadRewardAD(activity, listener);
        ApiServerRule.waitFor(() -> !heard.isEmpty());
    }

    @Test
    public void aPangleAdThatDoesNotFillClosesTheTurn() throws Exception {
        loadWith("946000001", null);
        // A lone "close" with no "success" shows that an unfilled ad never rewards the user.
        assertEquals(List.of("close"), heard);
    }

    @Test
    public void aGdtAdThatDoesNotFillClosesTheTurn() throws Exception {
        loadWith(null, "8000001");
        assertEquals(List.of("close"), heard);
    }
}

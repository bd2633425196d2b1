package com.a3733.gamebox.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.a3733.cwbgamebox.bean.BeanAdConfig;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How often the home's pop-ups may show, by their pop type. */
@RunWith(RobolectricTestRunner.class)
public class PopupFrequencyTest {

    @Test
    public void aPopupShownTimesInAllShowsExactlyThatOften() {
        BeanAdConfig config = new Gson().fromJson(
                "{\"box_position\":\"1\",\"pop_id\":\"105\",\"type\":2,\"pop_type\":5,\"times\":2}", BeanAdConfig.class);
        NewNewIndexDialogController.AdHelp help = new NewNewIndexDialogController.AdHelp(null, 1, null);
        for (int shown = 0; shown < 2; shown++) {
            assertTrue(help.shouldShow(config));
            help.increaseCount(config);
        }
        assertFalse(help.shouldShow(config));
    }
}

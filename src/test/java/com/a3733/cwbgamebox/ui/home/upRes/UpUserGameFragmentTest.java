package com.a3733.cwbgamebox.ui.home.upRes;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;


import cn.luhaoming.libraries.magic.RxBus;

import com.a3733.cwbgamebox.event.UpUserCollectionEvent;
import com.a3733.gamebox.R;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/** An UP user's page (opened as UpUserPageActivity.start does): the games they played and their collections. */
@RunWith(RobolectricTestRunner.class)
public class UpUserGameFragmentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void gamesTabThenCollectionsTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The id and type are put as UpUserPageActivity.start puts them. The played list of 20001
        // includes the title waited for.
        Intent intent = new Intent(context, UpUserPageActivity.class)
                .putExtra("id", "20001").putExtra("type", 1);
        UpUserPageActivity page = Robolectric.buildActivity(UpUserPageActivity.class, intent).setup().visible().get();
        UpUserGameFragment fragment = (UpUserGameFragment) page.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        View content = page.findViewById(android.R.id.content);
        waitFor(() -> MainActivityTest.shownTitles(content).contains("星海征途"));

        // The event turns the pager to the collections tab (index 1). The switch and the load both
        // come later, so each is waited for.
        RxBus.getDefault().post(new UpUserCollectionEvent());
        waitFor(() -> fragment.getViewPager().getCurrentItem() == 1);
        waitFor(() -> MainActivityTest.shownTitles(content).contains("经典角色扮演合集"));
        assertTrue(MainActivityTest.shownTitles(content).contains("休闲小品合集"));
        // Of the three titles, only the first two belong to this user's collections.
        assertFalse(MainActivityTest.shownTitles(content).contains("GM版福利合集"));
    }
}

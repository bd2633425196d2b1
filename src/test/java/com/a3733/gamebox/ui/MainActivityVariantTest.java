package com.a3733.gamebox.ui;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.ui.MainActivityTest.launch;
import static com.a3733.gamebox.ui.MainActivityTest.shownTitles;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.a3733.cwbgamebox.event.MainTabCheckEvent;
import com.a3733.gamebox.R;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.util.AppUtils;

import cn.luhaoming.libraries.magic.RxBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The variants the setting gamebox.variant picks: each launches with its own main pages. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityVariantTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @After
    public void clearVariant() {
        System.clearProperty(AppUtils.VARIANT_PROPERTY);
    }

    private static int tabCount(MainActivity activity) {
        return ((android.view.ViewGroup) activity.findViewById(R.id.llMainTabs)).getChildCount();
    }

    @Test
    public void variant24112ShowsItsFourPagesWithServedGames() throws Exception {
        System.setProperty(AppUtils.VARIANT_PROPERTY, AppUtils.VARIANT_24112);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        assertEquals(4, tabCount(activity));
        View content = activity.findViewById(android.R.id.content);
        waitFor(() -> shownTitles(content).contains("剑侠风云-高返利版"));

        RxBus.getDefault().post(new MainTabCheckEvent(MainActivity.TAB_MY));
        waitFor(() -> activity.getCurrentTab() == MainActivity.TAB_MY);
        controller.pause().stop().destroy();
    }

    @Test
    public void variant2411HasOnlyItsHomeWithServedNews() throws Exception {
        System.setProperty(AppUtils.VARIANT_PROPERTY, AppUtils.VARIANT_2411);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        assertEquals(1, tabCount(activity));
        View content = activity.findViewById(android.R.id.content);
        waitFor(() -> shownTitles(content).contains("《剑侠风云》全新资料片今日开启，跨服战场上线"));
        controller.pause().stop().destroy();
    }

    @Test
    public void variantZuHaoListsServedRentalAccounts() throws Exception {
        System.setProperty(AppUtils.VARIANT_PROPERTY, AppUtils.VARIANT_ZUHAO);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        assertEquals(1, tabCount(activity));
        View content = activity.findViewById(android.R.id.content);
        waitFor(() -> shownTitles(content).contains("新区冲榜号，战力前三"));
        controller.pause().stop().destroy();
    }
}

package com.a3733.gamebox.vest.zuhao.ui.main;

import static com.a3733.gamebox.testing.ApiServerRule.passDoubleTapGuard;
import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static com.a3733.gamebox.testing.ViewTree.row;
import static com.a3733.gamebox.ui.MainActivityTest.launch;
import static com.a3733.gamebox.ui.MainActivityTest.shownTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.a3733.cwbgamebox.event.MainTabCheckEvent;
import com.a3733.gamebox.R;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.ui.MainActivity;
import com.a3733.cwbgamebox.ui.login.HwLoginActivity;
import com.a3733.gamebox.ui.etc.SettingsActivity;
import com.a3733.gamebox.util.AppUtils;
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhLoginEvent;
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhPayResultEvent;
import com.a3733.gamebox.vest.zuhao.ui.activity.ZuHaoDetailActivity;
import com.a3733.gamebox.vest.zuhao.ui.main.zh.MainZuHao2Fragment;
import com.a3733.gamebox.vest.zuhao.ui.main.zh.MainZuHao5Fragment;
import com.a3733.gamebox.vest.zuhao.ui.mine.MyZuHaoListActivity;
import com.a3733.gamebox.vest.zuhao.ui.mine.ZhHaoIdentityVerificationActivity;

import cn.luhaoming.libraries.magic.RxBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The account-rental variant's home pages and its mine page. */
@RunWith(RobolectricTestRunner.class)
public class ZuHaoMainPagesTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * The variant is a system property that outlives the test. Clearing it and signing out returns
     * later tests to the default variant with no user.
     */
    @After
    public void clearVariant() {
        System.clearProperty(AppUtils.VARIANT_PROPERTY);
        UserMagic.getInstance().logout();
    }

    /**
     * Sets the variant before launch, so the activity that launch builds is the rental one.
     */
    private static ActivityController<MainActivity> launchZuHao() {
        System.setProperty(AppUtils.VARIANT_PROPERTY, AppUtils.VARIANT_ZUHAO);
        return launch();
    }

    @Test
    public void homeShowsCardsAndMyRentalAfterTheSignInAndPayEvents() throws Exception {
        ActivityController<MainActivity> controller = launchZuHao();
        MainActivity activity = controller.get();
        // The rental variant has two main tabs.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.llMainTabs)).getChildCount());
        View content = activity.findViewById(android.R.id.content);
        waitFor(() -> shownTitles(content).contains("满级VIP10账号，全套橙装"));
        View rent = activity.findViewById(R.id.mRentRecyclerView);
        // The my-rental strip stays hidden for a guest.
        assertEquals(View.GONE, rent.getVisibility());

        signIn();
        // After sign-in, the pay-result event is what the home reacts to; the strip then loads and
        // shows.
        RxBus.getDefault().post(new RxBusZhPayResultEvent("z03", true));
        waitFor(() -> rent.getVisibility() == View.VISIBLE && ((ViewGroup) rent).getChildCount() > 0);
        TextView time = ((ViewGroup) rent).getChildAt(0).findViewById(R.id.tvTime);
        // The time must contain a digit. The message argument prints the actual text on failure.
        assertTrue(time.getText().toString(), time.getText().toString().matches(".*\\d+.*"));

        UserMagic.getInstance().logout();
        // After logout, the login event with false is what hides the strip again.
        RxBus.getDefault().post(new RxBusZhLoginEvent(false));
        waitFor(() -> rent.getVisibility() == View.GONE);
        controller.pause().stop().destroy();
    }

    @Test
    public void homeCardOpensTheAccountsDetail() throws Exception {
        ActivityController<MainActivity> controller = launchZuHao();
        MainActivity activity = controller.get();
        View content = activity.findViewById(android.R.id.content);
        waitFor(() -> shownTitles(content).contains("满级VIP10账号，全套橙装"));
        row(content, "满级VIP10账号，全套橙装").performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZuHaoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("z01", opened.getStringExtra("id"));
        controller.pause().stop().destroy();
    }

    /**
     * Hosts a fragment in a bare activity. commitNow makes its view exist on return.
     */
    private static <T extends Fragment> T host(T page) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void alternateHomesListServedAccounts() throws Exception {
        MainZuHao2Fragment second = host(new MainZuHao2Fragment());
        waitFor(() -> shownTitles(second.getView()).contains("满级VIP10账号，全套橙装"));

        MainZuHao5Fragment fifth = host(new MainZuHao5Fragment());
        // Tabs are built once data arrives, so mTabLayout can be null until then.
        waitFor(() -> fifth.mTabLayout != null && fifth.mTabLayout.getTabCount() == 3);
        assertEquals("推荐", ((TextView) fifth.mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.tvTitle)).getText().toString());
        // Any price text shows the first tab's list has loaded.
        waitFor(() -> shownTitles(fifth.getView()).stream().anyMatch(t -> t.startsWith("￥")));
        // Finishing the hosts keeps them from outliving the test.
        second.requireActivity().finish();
        fifth.requireActivity().finish();
    }

    @Test
    public void minePageOpensItsEntriesAndSignsOut() throws Exception {
        ActivityController<MainActivity> controller = launchZuHao();
        MainActivity activity = controller.get();
        // Switches tabs through the event bus.
        RxBus.getDefault().post(new MainTabCheckEvent(MainActivity.TAB_MY));
        waitFor(() -> activity.getCurrentTab() == MainActivity.TAB_MY);
        // Every click below is preceded by a guard pass; without it, back-to-back clicks would be
        // dropped.
        passDoubleTapGuard();
        activity.findViewById(R.id.myZuhao).performClick();
        // A guest tapping my rentals goes to sign-in.
        assertEquals(HwLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        signIn();
        // Pausing and resuming refreshes the page for the newly signed-in user.
        controller.pause().resume();
        assertEquals(UserMagic.getInstance().getUser().getNickname(), ((TextView) activity.findViewById(R.id.userName)).getText().toString());
        // entries and opened pair up by index, so keep them the same length and order.
        int[] entries = {R.id.myZuhao, R.id.authentication, R.id.setting};
        Class<?>[] opened = {MyZuHaoListActivity.class, ZhHaoIdentityVerificationActivity.class, SettingsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            passDoubleTapGuard();
            activity.findViewById(entries[i]).performClick();
            assertEquals(opened[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        passDoubleTapGuard();
        activity.findViewById(R.id.outLogin).performClick();
        // Signing out first asks for confirmation.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnOk).performClick();
        waitForAnswers();
        assertFalse(UserMagic.getInstance().isLoggedIn());
        // After sign-out the sign-out button hides.
        assertEquals(View.GONE, activity.findViewById(R.id.outLogin).getVisibility());
        controller.pause().stop().destroy();
    }
}

package com.a3733.cwbgamebox.ui.mine.cloudOnHook;

import static com.a3733.gamebox.testing.ApiServerRule.passDoubleTapGuard;
import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.adapter.CloudSearchThinkAdapter;
import com.a3733.cwbgamebox.utils.CloudMagic;
import com.a3733.cwbgamebox.widget.dialog.CloudSearchGameDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.databinding.DialogCloudSearchGameBinding;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.cwbgamebox.ui.login.HwLoginActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.widget.dialog.CommonDialog;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Cloud on-hook: starting a game on a device by its expire code, the game search dialog and the plugin listener. */
@RunWith(RobolectricTestRunner.class)
public class CloudOnHookTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * The page asks the server for its devices on start. Waiting lets those answers land before
     * the test uses them.
     */
    private static CloudOnHookActivity openPage() throws Exception {
        CloudOnHookActivity activity = Robolectric.buildActivity(CloudOnHookActivity.class).setup().get();
        waitForAnswers();
        return activity;
    }

    private static void clickRow(RecyclerView list, int position) throws Exception {
        // Pending main-thread work, such as adapter updates, is run before the list is measured.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly 1080 wide and at most 1920 tall, so every row is measured. getChildAt only finds
        // rows that have been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.getChildAt(position).performClick();
        // A row click can send requests. Their answers are waited for.
        waitForAnswers();
    }

    /**
     * Only the id is set. It is all that startCloudPlayActivity is given to decide on here.
     */
    private static BeanGame game(String id) {
        BeanGame game = new BeanGame();
        game.setId(id);
        return game;
    }

    /** The page's 添加游戏 → type a word → a suggestion → a found game: on the free device it starts (the plugin is missing). */
    @Test
    public void searchAndStartAGameOnAFreeDevice() throws Exception {
        signIn();
        CloudOnHookActivity activity = openPage();
        // With nothing chosen yet, the first device is the current one.
        assertEquals("云设备1", activity.getPage().getBinding().tvEquipmentTitle.getText().toString());
        activity.getPage().getBinding().tvAddGame.performClick();
        DialogCloudSearchGameBinding binding = ((CloudSearchGameDialog) ShadowDialog.getLatestDialog()).getBinding();
        // Typing alone brings suggestions, without pressing search.
        binding.etSearch.setText("剑侠");
        waitForAnswers();
        assertEquals(View.VISIBLE, binding.rvSearchThink.getVisibility());
        clickRow(binding.rvSearchThink, 0);
        // Picking a suggestion fills the search field and hides the suggestion list.
        assertEquals("剑侠风云-高返利版", binding.etSearch.getText().toString());
        assertEquals(View.GONE, binding.rvSearchThink.getVisibility());
        clickRow(binding.rvGame, 0);
        assertEquals(activity.getString(R.string.cloud_plugin_not_installed), ShadowToast.getTextOfLatestToast());
    }

    /** A word that finds nothing shows the empty text; 云设备上的游戏 lists the games the user's devices run. */
    @Test
    public void searchFindsNothingAndRecords() throws Exception {
        signIn();
        // The dialog only needs a FragmentActivity host, not the on-hook page.
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CloudSearchGameDialog dialog = new CloudSearchGameDialog(activity);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        DialogCloudSearchGameBinding binding = dialog.getBinding();
        binding.etSearch.setText("没有这个游戏");
        // Here the search button is pressed, unlike the typed suggestions in the test above.
        binding.tvSearch.performClick();
        waitForAnswers();
        assertEquals(View.VISIBLE, binding.emptyLayout.getVisibility());
        assertEquals(activity.getString(R.string.cloud_no_game_found),
                ((TextView) binding.emptyLayout.findViewById(R.id.hmEmptyText)).getText().toString());
        // The records view lists the games on the user's devices: one game here.
        binding.llRecords.performClick();
        waitForAnswers();
        assertEquals(View.VISIBLE, binding.llRecordView.getVisibility());
        List<BeanGame> games = ((CloudSearchThinkAdapter) binding.rvGame.getAdapter()).getItems();
        assertEquals(1, games.size());
        assertEquals("三国无双GM版", games.get(0).getTitle());
    }

    /** A device running a game being updated is read again; another game is refused; an expired device offers 去购买. */
    @Test
    public void runningAndExpiredDevices() throws Exception {
        signIn();
        CloudOnHookActivity activity = openPage();
        activity.getPage().getBinding().tvSelectEquipment.performClick();
        // Row 2 is device c3, which runs a game that is being updated.
        clickRow(activity.getPage().getBinding().rvEquipment, 2);
        assertEquals("c3", activity.getCurrentEquipment().getId());
        activity.getPage().getBinding().tvStart.performClick();
        waitForAnswers();
        assertEquals(activity.getString(R.string.cloud_game_updating_tip), ShadowToast.getTextOfLatestToast());
        // Asking c3 for game 1001 is refused, because the device already runs another game.
        CloudMagic.INSTANCE.startCloudPlayActivity(activity, game("1001"));
        assertEquals(activity.getString(R.string.cloud_used_tip), ShadowToast.getTextOfLatestToast());

        activity.getPage().getBinding().tvSelectEquipment.performClick();
        // Row 1 is the expired device.
        clickRow(activity.getPage().getBinding().rvEquipment, 1);
        CloudMagic.INSTANCE.startCloudPlayActivity(activity, game("1001"));
        CommonDialog tip = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.cloud_expired_tip),
                ((TextView) tip.findViewById(R.id.tvMsg)).getText().toString());
        // Without this, the guard against quick repeated taps would drop the commit click.
        passDoubleTapGuard();
        tip.findViewById(R.id.btnCommit).performClick();
        // Committing the expired-device dialog opens a web page in WebViewActivity.
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A user without a device is offered one to buy while one is on sale. */
    @Test
    public void noDevice() throws Exception {
        // The user is signed out first, so the sign-in switches to an account with no devices.
        UserMagic.getInstance().setUser(null);
        ApiServerRule.signIn("official3733", "abc12345");
        CloudOnHookActivity activity = openPage();
        CloudMagic.INSTANCE.startCloudPlayActivity(activity, game("1001"));
        assertEquals(activity.getString(R.string.cloud_no_equipment_tip),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg)).getText().toString());
    }

    /** The fragment's page decides the same way: a device running another game refuses it. */
    @Test
    public void fragmentPage() throws Exception {
        signIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CloudGameViewFragment2 fragment = new CloudGameViewFragment2();
        // commitNow creates the fragment's view before the wait, so its requests have already
        // started.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitForAnswers();
        fragment.getPage().getBinding().tvSelectEquipment.performClick();
        clickRow(fragment.getPage().getBinding().rvEquipment, 2);
        CloudMagic.INSTANCE.startCloudPlayActivity(activity, game("1001"));
        assertEquals(activity.getString(R.string.cloud_used_tip), ShadowToast.getTextOfLatestToast());
    }

    /** What the plugin reports is logged under CloudMagic's tag. */
    @Test
    public void pluginListenerLogs() {
        // Code 3 and "timeout" are logged as "onConnectFail:code=3,msg=timeout".
        new CloudPhoneListenerImpl().onConnectFail(3, "timeout");
        assertTrue(ShadowLog.getLogsForTag(CloudMagic.INSTANCE.getTAG()).stream()
                .anyMatch(log -> log.msg.equals("onConnectFail:code=3,msg=timeout")));
    }
}

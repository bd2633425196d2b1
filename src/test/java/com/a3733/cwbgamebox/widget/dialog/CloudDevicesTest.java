package com.a3733.cwbgamebox.widget.dialog;

import static com.a3733.gamebox.testing.ApiServerRule.passDoubleTapGuard;
import static com.a3733.gamebox.testing.ApiServerRule.signIn;
import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static com.a3733.gamebox.testing.ApiServerRule.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a3733.cwbgamebox.adapter.CloudSelectEquipmentAdapter;
import com.a3733.cwbgamebox.adapter.HmyServerSelectAdapter;
import com.a3733.cwbgamebox.bean.BeanCloudEquipment;
import com.a3733.cwbgamebox.bean.HmyGameConfigBean;
import com.a3733.gamebox.ICloudserverAPI;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.ApiDomain;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.magic.CloudPluginMagic;
import com.a3733.gamebox.plugin.CloudServer;
import com.a3733.gamebox.service.CloudService;
import com.a3733.gamebox.testing.ApiServerRule;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Cloud devices, the PC server pick, the leave-game tips and the plugin bridge, shown as their constructors are written. */
@RunWith(RobolectricTestRunner.class)
public class CloudDevicesTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Only id and title are set; the selected flag asserted later is left for the adapter to set.
     */
    private static BeanCloudEquipment.EquipmentBean device(String id, String title) {
        BeanCloudEquipment.EquipmentBean bean = new BeanCloudEquipment.EquipmentBean();
        bean.setId(id);
        bean.setTitle(title);
        return bean;
    }

    /**
     * Sets the adapter in a measured and laid out list so getChildAt returns real rows. Without
     * measure and layout the RecyclerView has no children, and the clicks below would hit null.
     */
    private static RecyclerView show(FragmentActivity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0. The 1080x1920 layout that follows
        // gives every row room.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** A tap on a device picks it; the rename dialog names it on the server and hands it back renamed. */
    @Test
    public void pickAndRenameADevice() throws Exception {
        // Signed in before anything is built, because the rename later goes through the server.
        signIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CloudSelectEquipmentAdapter adapter = new CloudSelectEquipmentAdapter(activity);
        AtomicReference<BeanCloudEquipment.EquipmentBean> clicked = new AtomicReference<>();
        adapter.setOnItemClick(bean -> {
            clicked.set(bean);
            return kotlin.Unit.INSTANCE;
        });
        adapter.addItems(List.of(device("c1", "云设备1"), device("c2", "云设备2")), true);
        RecyclerView list = show(activity, adapter);
        // Child 1 is the second device, "c2". Picking it must also leave the first row unselected.
        list.getChildAt(1).performClick();
        waitFor(() -> clicked.get() != null);
        assertEquals("c2", clicked.get().getId());
        assertTrue(adapter.getItems().get(1).isSelected());
        assertFalse(adapter.getItems().get(0).isSelected());

        AtomicReference<String> msg = new AtomicReference<>();
        // The dialog edits item 0, not the picked device. The rename lands on that same bean in
        // the adapter, which is what the last assert reads.
        CloudEditNameDialog dialog = new CloudEditNameDialog(activity, adapter.getItems().get(0));
        dialog.setEditListener((bean, m) -> {
            msg.set(m);
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
        dialog.binding.etName.setText("主力机");
        // Runs before each guarded tap so the tap is not dropped.
        passDoubleTapGuard();
        dialog.binding.tvSure.performClick();
        // Lets the server request finish before the listener's message is awaited.
        waitForAnswers();
        waitFor(() -> msg.get() != null);
        assertEquals("修改成功", msg.get());
        assertEquals("主力机", adapter.getItems().get(0).getTitle());
    }

    /** A member line can't be picked by a user without membership; a free line can; the short-of-time upsell offers membership. */
    @Test
    public void pcServerPickAndShortOfTime() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The predicate accepts only lines without vip priority, which is how a user without
        // membership is modelled.
        HmyServerSelectAdapter adapter = new HmyServerSelectAdapter(activity, line -> !line.is_vip_priority());
        adapter.addItems(List.of(new HmyGameConfigBean.BeanPriority("普通线路", false, 0, "无需排队"),
                new HmyGameConfigBean.BeanPriority("会员线路", true, 1, "排队1人")), true);
        RecyclerView list = show(activity, adapter);
        // Row 1 is the member line (is_vip_priority true), so the predicate refuses this tap.
        list.getChildAt(1).performClick();
        // Idles the looper so any posted selection would already have run before the assert says
        // it did not.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(adapter.getItems().get(1).isSelected());
        list.getChildAt(0).performClick();
        waitFor(() -> adapter.getItems().get(0).isSelected());

        HmyShortOfTimeDialog dialog = new HmyShortOfTimeDialog(activity);
        dialog.show();
        assertEquals(View.VISIBLE, dialog.binding.clSvip.getVisibility());
        dialog.binding.ivClose.performClick();
        waitFor(() -> !dialog.isShowing());
    }

    /** Leaving a cloud game: the quit tip hands the quit on; the close tip keeps "don't remind again". */
    @Test
    public void quitAndCloseTips() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Built with null and shown through the fragment manager. Its binding exists only after
        // the looper is idled.
        CloudQuitTipDialog quit = new CloudQuitTipDialog(null);
        AtomicReference<Boolean> quitted = new AtomicReference<>(false);
        quit.setQuitListener(() -> {
            quitted.set(true);
            return kotlin.Unit.INSTANCE;
        });
        quit.show(activity.getSupportFragmentManager(), "quit");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.cloud_quit_tips), quit.binding.tvTip.getText().toString());
        passDoubleTapGuard();
        quit.binding.tvSure.performClick();
        assertTrue(quitted.get());

        CloudCloseTipDialog close = new CloudCloseTipDialog(activity);
        close.show();
        // Ticking the box before commit is what gets the preference stored.
        close.cbNoTips.setChecked(true);
        passDoubleTapGuard();
        close.findViewById(R.id.btnCommit).performClick();
        assertFalse(close.isShowing());
        // The default is false, so a key that was never written fails this assert.
        assertTrue(activity.getSharedPreferences("gamebox_settings", Context.MODE_PRIVATE)
                .getBoolean("cloud_play_close_not_tips", false));
    }

    /** The plugin binds CloudService and reads the app's settings from it; starting a cloud game ends at the missing plugin. */
    @Test
    public void pluginBridge() throws Exception {
        // Registers the real CloudService binder so CloudServer's bindService connects to it.
        IBinder binder = Robolectric.buildService(CloudService.class).create().get().onBind(null);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(org.robolectric.RuntimeEnvironment.getApplication(), CloudService.class), binder);
        CloudServer server = new CloudServer();
        assertTrue(server.bind(org.robolectric.RuntimeEnvironment.getApplication()));
        // The connection is delivered on the main looper, so getApi is only read after idling.
        shadowOf(Looper.getMainLooper()).idle();
        ICloudserverAPI cloud = server.getApi();
        assertNotNull(cloud);
        assertEquals(ApiDomain.getInstance().getApiBaseUrl(), cloud.getApiBaseUrl());
        // This test never signs in.
        assertFalse(cloud.isLoggedIn());
        cloud.setGameId("1001");
        assertEquals("1001", CloudPluginMagic.INSTANCE.getLastGameId());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BeanGame game = new BeanGame();
        game.setId("1002");
        // Game 1002 stops at the missing plugin. The last game id stays 1001, so nothing is
        // recorded for a start that fails there.
        CloudPluginMagic.INSTANCE.startCloud(activity, game, "c1");
        assertEquals(activity.getString(R.string.cloud_plugin_not_installed), ShadowToast.getTextOfLatestToast());
        assertEquals("1001", CloudPluginMagic.INSTANCE.getLastGameId());
    }
}

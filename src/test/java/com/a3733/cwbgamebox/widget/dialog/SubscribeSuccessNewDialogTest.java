package com.a3733.cwbgamebox.widget.dialog;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameSubscribe;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.testing.ApiServerRule;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dialog after reserving a game: the game, the user's WeChat remind, the calendar and Wi-Fi download switches. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeSuccessNewDialogTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private static BeanGame game() {
        BeanGame game = new BeanGame();
        game.setId("1005");
        game.setTitle("星海征途");
        game.setMainTitle("星海征途");
        // newstime is in seconds.
        game.setNewstime(1893456000L);
        return game;
    }

    /**
     * Asks the server for the signed-in user's subscribe info and waits for it.
     */
    private static JBeanGameSubscribe subscribeInfo(FragmentActivity activity) throws InterruptedException {
        AtomicReference<JBeanGameSubscribe> info = new AtomicReference<>();
        HttpApi.getInstance().getGameSubscribeInfo(activity, new ResponseListener<JBeanGameSubscribe>() {
            @Override
            public void onOk(JBeanGameSubscribe bean) {
                info.set(bean);
            }
        });
        waitFor(() -> info.get() != null);
        return info.get();
    }

    private static String text(SubscribeSuccessNewDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheGameAndTheBoundWechatRemind() throws Exception {
        ApiServerRule.signIn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        SubscribeSuccessNewDialog dialog = new SubscribeSuccessNewDialog(activity, game(), subscribeInfo(activity));
        dialog.show();

        assertEquals("星海征途", text(dialog, R.id.gameName));
        assertEquals("微信提醒：测试玩家", text(dialog, R.id.tvWechatRemindTitle));
        // A bound user gets no subtitle and a disabled button, since the remind is already on.
        assertEquals(View.GONE, dialog.findViewById(R.id.tvWechatRemindSubTitle).getVisibility());
        assertEquals("已开启", text(dialog, R.id.btnWechatRemind));
        assertFalse(dialog.findViewById(R.id.btnWechatRemind).isEnabled());
        // reserving keeps the game off the Wi-Fi auto download until the user ticks it
        assertEquals(Boolean.FALSE, SharedPreferMagic.getInstance().getSubscribeGameWifiAutoDownload().get("1005"));
    }

    @Test
    public void anUnboundUserIsAskedToSetItUpAndTheCalendarFollowsItsPermission() throws Exception {
        // This account has no WeChat bound.
        ApiServerRule.signIn("official3733", "abc12345");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        SubscribeSuccessNewDialog dialog = new SubscribeSuccessNewDialog(activity, game(), subscribeInfo(activity));
        dialog.show();
        assertEquals("微信提醒", text(dialog, R.id.tvWechatRemindTitle));
        assertEquals("去设置", text(dialog, R.id.btnWechatRemind));
        assertEquals("未开启", text(dialog, R.id.calendarCheckBox));
        // Dismissed so only one dialog is showing when the second is built.
        dialog.dismiss();

        // with the permission the event is written; no calendar provider here, so the insert reports its failure
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        // Null subscribe info is accepted. The calendar row still follows the permission.
        SubscribeSuccessNewDialog granted = new SubscribeSuccessNewDialog(activity, game(), null);
        granted.show();
        // Even though the insert fails, the calendar switch reads as on and stays checked.
        assertEquals("已开启", text(granted, R.id.calendarCheckBox));
        assertTrue(((CheckBox) granted.findViewById(R.id.calendarCheckBox)).isChecked());
    }
}

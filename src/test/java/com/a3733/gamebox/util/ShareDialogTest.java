package com.a3733.gamebox.util;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.magic.RxBus;

import com.a3733.cwbgamebox.event.MobShareResultEvent;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.testing.ApiServerRule;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sharing a game from its detail page: the "more" button's share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private Activity detail;
    private final List<MobShareResultEvent> events = new ArrayList<>();
    private Disposable subscription;

    @Before
    public void setUp() {
        detail = Robolectric.buildActivity(Activity.class).setup().get();
        // Collect every share result posted on the bus, for the tests to count and inspect.
        subscription = RxBus.getDefault().toObservable(MobShareResultEvent.class).subscribe(events::add);
    }

    @After
    public void tearDown() {
        // RxBus is shared across tests; without this, later tests would keep adding to an old
        // list.
        RxBus.unsubscribe(subscription);
    }

    private BeanGame game(String id) {
        // The game comes from the server's store, so its id and title match what the share
        // requests look up.
        return new Gson().fromJson(api.server().getStore().findGame(id), BeanGame.class);
    }

    private static Dialog showSheet(Activity activity, BeanGame game) {
        DialogManager.getInstance().showShareDialog(activity, game);
        // Let posted main-thread work run so the sheet is on screen before reading the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> targets(Dialog sheet) {
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        // Reads only the laid-out rows; all six targets fit on screen here.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.shareName)).getText().toString());
        }
        return names;
    }

    private static void tap(Dialog sheet, String name) {
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.shareName)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        // An unknown target name fails the test instead of tapping nothing.
        throw new AssertionError("no share target " + name);
    }

    @Test
    public void copyLinkCopiesTheGamesShareLink() throws Exception {
        Dialog sheet = showSheet(detail, game("1001"));
        assertTrue(sheet.isShowing());
        // The order of targets as the sheet shows them.
        assertEquals(List.of("QQ好友", "QQ空间", "微信好友", "微信朋友圈", "微信收藏", "复制链接"), targets(sheet));

        tap(sheet, "复制链接");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(api.server().getBaseUrl() + "h5/webapp/gameShare?id=1001", link);
        assertEquals(1, events.size());
        // Copying the link posts one result, with share type 0; the QQ tap in the next test posts
        // type 1.
        assertEquals(0, events.get(0).getShareType());
        assertFalse(sheet.isShowing());

        // the link opens the game's card
        try (InputStream in = new URL(link).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("剑侠风云-高返利版"));
        }
    }

    @Test
    public void qqWithoutItsAppShowsTheInstallTip() throws Exception {
        Dialog sheet = showSheet(detail, game("1001"));
        tap(sheet, "QQ好友");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg);
        assertTrue(msg.getText().toString().contains("未安装QQ"));
        // With the app missing, only a tip is shown and the sheet stays open.
        assertTrue(sheet.isShowing());
        assertEquals(1, events.get(0).getShareType());
        // Choosing QQ requests the share info once for game 1001.
        assertEquals(1, api.server().getStore().countOf("shareInfo", "game:1001"));
    }

    @Test
    public void wechatTipComesEvenWhenTheShareInfoIsRefused() throws Exception {
        BeanGame gone = game("1001");
        // No game has id 999999, so the share-info request is refused.
        gone.setId("999999");
        Dialog sheet = showSheet(detail, gone);
        tap(sheet, "微信好友");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg);
        assertEquals(detail.getString(R.string.ssdk_wechat_client_inavailable), msg.getText().toString());
        assertTrue(sheet.isShowing());
        // A refused request is not counted, yet the tip is still shown.
        assertEquals(0, api.server().getStore().countOf("shareInfo", "game:999999"));
    }
}

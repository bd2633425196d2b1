package com.a3733.cwbgamebox.ui.gameLibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.a3733.cwbgamebox.utils.SandboxDialogUtils;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.SGameInfo;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.testing.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SandboxCoreTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void runsAGameFoundByItsPackageAndStopsWhenTheSandboxLacksIt() throws Exception {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SandBoxSplashActivity.Companion.start(host, "com.example.jianxia", 0, "剑侠", 2000, 120);
        ApiServerRule.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        SGameInfo game = (SGameInfo) intent.getSerializableExtra("game");
        assertEquals("1001", game.getGameId());
        assertEquals(40, game.getFloatingGameInfo().getClassId());
        assertEquals("com.example.jianxia", intent.getStringExtra("content"));

        ActivityController<SandBoxSplashActivity> splash = Robolectric.buildActivity(SandBoxSplashActivity.class, intent).setup();
        assertEquals("游戏未安装到沙盒中，启动失败", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.get().isFinishing());
        splash.destroy();
    }

    @Test
    public void importsThePickedInstalledAppIntoTheSandbox() throws Exception {
        SharedPreferMagic.getInstance().setAppManagerGetInstalledApp(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.sanguo";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "三国";
        ActivityController<AddSandBoxGameActivity> controller = Robolectric.buildActivity(AddSandBoxGameActivity.class);
        shadowOf(controller.get().getPackageManager()).installPackage(info);
        AddSandBoxGameActivity activity = controller.setup().get();
        assertEquals(2, activity.getPagerAdapter().getCount());
        UpLocalAppFragment page = (UpLocalAppFragment) activity.getPagerAdapter().getItem(0);
        ApiServerRule.waitFor(() -> !page.mAdapter.getItems().isEmpty());

        int position = 0;
        List<com.a3733.gamebox.ui.up.bean.AppInfo> items = page.mAdapter.getItems();
        while (!"com.example.sanguo".equals(items.get(position).getPackageName())) position++;
        page.mAdapter.getSelectManager().setSelected(position, true);
        page.getBinding().mImportLayout.getBtnLayout().performClick();
        ApiServerRule.waitFor(activity::isFinishing);
        assertEquals("\"三国 \" 安装失败", ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }

    @Test
    public void managingAsksForAPickBeforeClearingOrUninstalling() throws Exception {
        ActivityController<SandBoxManageActivity> controller = Robolectric.buildActivity(SandBoxManageActivity.class).setup();
        SandBoxManageActivity activity = controller.get();
        ApiServerRule.waitFor(() -> activity.mAdapter.getItems() != null);
        activity.findViewById(R.id.tvClearData).performClick();
        assertEquals("请先选择应用", ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }

    @Test
    public void installingADownloadedGameSaysWhenItsPackageIsGone() {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BeanGame game = new BeanGame();
        game.setId("1001");
        game.setTitle("剑侠");
        game.setPackageName("com.example.jianxia");
        SandboxDialogUtils.Companion.getInstance().installGame(host, game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("剑侠安装失败：安装包不存在，请重新下载",
                ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
        SandboxDialogUtils.Companion.getInstance().dismissDialog();
    }

    @Test
    public void theSoftInputPageSendsWhatWasTypedBackToTheGame() {
        Intent intent = new Intent()
                .putExtra("package_name", "com.example.jianxia")
                .putExtra("input_name", "chat")
                .putExtra("content", "你好")
                .putExtra("title", "说点什么");
        ActivityController<SandboxInputActivity> controller = Robolectric.buildActivity(SandboxInputActivity.class, intent).setup();
        EditText input = controller.get().findViewById(R.id.etInput);
        assertEquals("说点什么", input.getHint().toString());
        input.setText("你好呀");
        controller.destroy();
        List<Intent> sent = shadowOf(controller.get().getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.example.jianxia.3733.SOFT_INPUT", last.getAction());
        assertEquals("你好呀", last.getStringExtra("input_content"));
        assertEquals("chat", last.getStringExtra("input_name"));
        // only the box, where the sandboxed game runs, hears what was typed
        assertEquals(controller.get().getApplication().getPackageName(), last.getPackage());
    }
}

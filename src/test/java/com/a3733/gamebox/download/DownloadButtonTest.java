package com.a3733.gamebox.download;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.okserver.download.DownloadInfo;
import com.a3733.gamebox.testing.ApiServerRule;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/** A game's download button fetches the game's package that the API's game answer points at. */
@RunWith(RobolectricTestRunner.class)
public class DownloadButtonTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        DownloadMagic.getInstance().cancelAll(true);
    }

    /** The game as the app's lists get it from the API. */
    public static BeanGame searchGame(Activity activity, String keyword) throws InterruptedException {
        AtomicReference<BeanGame> found = new AtomicReference<>();
        HttpApi.getInstance().searchGames(activity, keyword, null, 1, new ResponseListener<JBeanGameList>() {
            @Override
            public void onOk(JBeanGameList bean) {
                found.set(bean.getData().getList().get(0));
            }
        });
        waitFor(() -> found.get() != null);
        return found.get();
    }

    static void waitForDownload(String gameId) throws InterruptedException {
        waitFor(() -> {
            DownloadInfo info = DownloadMagic.getInstance().getDownloadInfo(gameId);
            return info != null && info.getStatus() == DownloadMagic.STATUS_FINISHED;
        });
    }

    @Test
    public void tapDownloadsTheGamesPackageAndOffersToInstallIt() throws Exception {
        BeanGame game = searchGame(activity, "剑侠");
        DownloadButton button = new DownloadButton(activity);
        button.setMode(DownloadButton.MODE_WITH_SIZE);
        button.init(activity, game);
        assertTrue(button.isDownloadState());
        assertEquals("下载 512MB", button.getText().toString());

        button.performClick();
        waitForDownload(game.getId());
        button.refresh();

        File apk = DownloadMagic.getInstance().getDownloadedFile(game.getId());
        assertNotNull(apk);
        assertTrue(apk.length() > 200_000);
        assertEquals("安装", button.getText().toString());
        assertFalse(button.isDownloadState());
        assertFalse(button.beforePerformClick());

        // the system's installer opens; the user backs out of it and may install again
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(installer);
        IntentFilter apks = new IntentFilter(Intent.ACTION_VIEW);
        apks.addCategory(Intent.CATEGORY_DEFAULT);
        apks.addDataType("application/vnd.android.package-archive");
        packages.addIntentFilterForActivity(installer, apks);
        activity.setContentView(button);
        button.performClick();
        assertEquals("安装中", button.getText().toString());
        activity.getWindow().getDecorView().dispatchWindowFocusChanged(false);
        activity.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        assertEquals("安装", button.getText().toString());
    }

    @Test
    public void gameWithoutPackageCannotBeDownloaded() throws Exception {
        BeanGame game = searchGame(activity, "消消乐");
        DownloadButton button = new DownloadButton(activity);
        button.init(activity, game);
        assertEquals("暂无下载", button.getText().toString());
        assertFalse(button.beforePerformClick());
        button.performClick();
        assertEquals(null, DownloadMagic.getInstance().getDownloadInfo(game.getId()));
    }
}

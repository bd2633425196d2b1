package com.a3733.gamebox.widget.dialog;

import static com.a3733.gamebox.testing.ApiServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadMagic;
import com.a3733.gamebox.okserver.download.DownloadInfo;
import com.a3733.gamebox.testing.ApiServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dialog that offers a game's download after a gift is taken: confirming starts the download. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDownloadDialogTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private Activity activity;
    /**
     * Records which callbacks fired, in order; each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Cancelling all downloads and removing their records stops one test's download from showing
     * up as a DownloadInfo in the next, where cancel expects none.
     */
    @After
    public void tearDown() {
        DownloadMagic.getInstance().cancelAll(true);
    }

    private ConfirmDownloadDialog show(BeanGame game) {
        ConfirmDownloadDialog dialog = new ConfirmDownloadDialog(activity);
        dialog.setTitleText("领取成功");
        dialog.setContent("可在“我的-礼包”查看");
        dialog.setConfirmText("下载游戏", game);
        dialog.setOnClickCallback(new ConfirmDownloadDialog.onClickCallback() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void confirmStartsTheGamesDownload() throws Exception {
        // The game comes from the rule's server search, so it carries a download the server can
        // serve.
        BeanGame game = com.a3733.gamebox.download.DownloadButtonTest.searchGame(activity, "三国");
        ConfirmDownloadDialog dialog = show(game);
        assertEquals("下载游戏", dialog.getTvConfirm().getText().toString());

        dialog.findViewById(R.id.btnConfirm).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(List.of("confirm"), calls);
        // The download runs in the background; the file is only checked once its status reaches
        // finished.
        waitFor(() -> {
            DownloadInfo info = DownloadMagic.getInstance().getDownloadInfo(game.getId());
            return info != null && info.getStatus() == DownloadMagic.STATUS_FINISHED;
        });
        assertNotNull(DownloadMagic.getInstance().getDownloadedFile(game.getId()));
    }

    @Test
    public void cancelDownloadsNothing() throws Exception {
        BeanGame game = com.a3733.gamebox.download.DownloadButtonTest.searchGame(activity, "三国");
        ConfirmDownloadDialog dialog = show(game);
        // the dialog ignores taps that come quicker than its fast-click interval
        ApiServerRule.passDoubleTapGuard();
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("cancel"), calls);
        assertNull(DownloadMagic.getInstance().getDownloadInfo(game.getId()));
        // Nothing was started, so the confirm view keeps its download state.
        assertTrue(dialog.getTvConfirm().isDownloadState());
    }
}

package com.a3733.gamebox.util;

import android.app.Activity;
import android.text.TextUtils;

import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.ApkUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadButton;
import com.a3733.gamebox.widget.dialog.CommonDialog;

/**
 * Sets up the download button of a detail screen for its game and carries out what the screen was opened
 * for (its IS_DOWNLOAD extra): "1" asks whether to start downloading the game (when it has a package and
 * isn't installed), "2" starts the download at once; a moment after the screen shows its button.
 */
public class UpDetailDownButtonInitManager {

    /** How long after the button is set up the opener's request is carried out (ms). */
    public static final long START_DELAY = 1000;

    private static final UpDetailDownButtonInitManager INSTANCE = new UpDetailDownButtonInitManager();

    private Activity activity;
    private BeanGame game;
    private DownloadButton downloadButton;
    private String downloadStatus;
    private CommonDialog downloadDialog;

    /**
     * One Runnable instance lets release remove exactly the one that init posted.
     */
    private final Runnable startDownload = this::startDownload;

    public static UpDetailDownButtonInitManager getInstance() {
        return INSTANCE;
    }

    private UpDetailDownButtonInitManager() {
    }

    /** Shows downloadButton for game on activity; downloadStatus: the screen's IS_DOWNLOAD extra (may be null). */
    public void init(Activity activity, BeanGame game, DownloadButton downloadButton, String downloadStatus) {
        // There is only one instance, so it follows one screen at a time; setting up a new screen
        // drops the last one's pending request and dialog.
        release();
        this.activity = activity;
        this.game = game;
        this.downloadButton = downloadButton;
        this.downloadStatus = downloadStatus;
        if (downloadButton == null) {
            return;
        }
        downloadButton.init(activity, game);
        if (!TextUtils.isEmpty(downloadStatus)) {
            // The request runs only when the extra is non-empty.
            downloadButton.postDelayed(startDownload, START_DELAY);
        }
    }

    private void startDownload() {
        String status = downloadStatus;
        // The status is cleared first, so a request runs at most once.
        downloadStatus = null;
        // Nothing runs if the screen was released or its activity destroyed.
        if (downloadButton == null || game == null || ActivityUtils.isDestroyed(activity)) {
            return;
        }
        if ("1".equals(status)) {
            // "1" asks only for a game with a download address whose package is not installed;
            // otherwise nothing happens.
            if (!TextUtils.isEmpty(game.getDownA()) && !ApkUtils.isInstalled(activity, game.getPackageName())) {
                // A local copy keeps the dialog's button pointing at this screen's button, even
                // after release clears the field.
                DownloadButton button = downloadButton;
                downloadDialog = new CommonDialog(activity, true);
                downloadDialog.setMsg("是否开始下载该游戏？");
                downloadDialog.setPositiveBtn(activity.getString(R.string.sure), v -> button.performClick());
                downloadDialog.show();
            }
        } else if ("2".equals(status)) {
            // Any other value of the extra does nothing.
            downloadButton.performClick();
        }
    }

    /** Forgets the screen (when it is destroyed): its pending request is dropped and its dialog closed. */
    public void release() {
        // The pending run is removed while the button is still known.
        if (downloadButton != null) {
            downloadButton.removeCallbacks(startDownload);
        }
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        downloadDialog = null;
        activity = null;
        game = null;
        downloadButton = null;
        downloadStatus = null;
    }
}

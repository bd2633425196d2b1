package com.a3733.gamebox.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import cn.luhaoming.libraries.util.ApkUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.okserver.download.DownloadInfo;

/**
 * A game's download button: shows whether the game is installed, downloading or downloaded and, when
 * tapped, opens the installed game or starts its download through {@link DownloadMagic}.
 */
public class DownloadButton extends AppCompatTextView {

    private static final long REFRESH_INTERVAL = 500L;

    private Activity activity;
    private BeanGame game;

    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public DownloadButton(Context context) {
        this(context, null);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(v -> onButtonClick());
    }

    /** Shows the button for game, tapped from activity. */
    public void init(Activity activity, BeanGame game) {
        this.activity = activity;
        this.game = game;
        refresh();
    }

    public BeanGame getGame() {
        return game;
    }

    private boolean isInstalled() {
        return game != null && !TextUtils.isEmpty(game.getPackageName())
                && ApkUtils.isInstalled(getContext(), game.getPackageName());
    }

    private DownloadInfo getDownloadInfo() {
        return game == null ? null : DownloadMagic.getInstance().getDownloadInfo(game.getId());
    }

    /** Shows the game's current state; while it downloads, again a moment later. */
    public void refresh() {
        removeCallbacks(refresher);
        if (isInstalled()) {
            setText(R.string.open);
            return;
        }
        DownloadInfo info = getDownloadInfo();
        int status = info == null ? 0 : info.getStatus();
        if (status == DownloadMagic.STATUS_FINISHED) {
            setText(R.string.install);
        } else if (status == DownloadMagic.STATUS_WAITING || status == DownloadMagic.STATUS_DOWNLOADING) {
            setText(R.string.downloading);
            postDelayed(refresher, REFRESH_INTERVAL);
        } else {
            setText(R.string.download);
        }
    }

    /** Whether a tap would start the game's download now (not installed, not already downloading or downloaded). */
    public boolean beforePerformClick() {
        if (game == null || isInstalled()) {
            return false;
        }
        DownloadInfo info = getDownloadInfo();
        int status = info == null ? 0 : info.getStatus();
        return status != DownloadMagic.STATUS_FINISHED && status != DownloadMagic.STATUS_WAITING
                && status != DownloadMagic.STATUS_DOWNLOADING;
    }

    private void onButtonClick() {
        if (game == null) {
            return;
        }
        if (isInstalled()) {
            Intent launch = getContext().getPackageManager().getLaunchIntentForPackage(game.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(launch);
            }
            return;
        }
        DownloadMagic.getInstance().download(activity, game, null);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(refresher);
        super.onDetachedFromWindow();
    }
}

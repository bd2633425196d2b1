package com.a3733.gamebox.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;

import cn.luhaoming.libraries.magic.RxBus;
import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.ApkUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.cwbgamebox.widget.dialog.SubscribeSuccessNewDialog;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameSubscribe;
import com.a3733.gamebox.okserver.download.DownloadInfo;
import com.a3733.gamebox.util.ActionUtils;

import java.io.File;
import io.reactivex.disposables.Disposable;

/**
 * A game's download button: shows whether the game is installed, downloading or downloaded and, when
 * tapped, opens the installed game, installs its downloaded apk, pauses its download or starts it through
 * {@link DownloadMagic}. A coming game (state "2") shows 预约 instead: a tap reserves it (a guest is sent to sign
 * in), and it shows 已预约 once a {@link SubscribeState} says it is reserved. The tap is its own
 * {@link View.OnClickListener}: a screen that sets another click listener (to ask first, or show an ad) calls
 * {@link #onClick} itself when the download should go on.
 */
public class DownloadButton extends AppCompatTextView implements View.OnClickListener {

    /** The button alone on its bar: the download text with the game's size. */
    public static final int MODE_WITH_SIZE = 1;
    /** The button beside another one: the download text alone. */
    public static final int MODE_TEXT_ONLY = 2;

    private static final int STATE_WAITING = 0;
    private static final int STATE_DOWNLOADING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_DOWNLOAD = 3;
    private static final int STATE_ERROR = 4;
    private static final int STATE_INSTALL = 5;
    private static final int STATE_UPDATE = 6;
    private static final int STATE_INSTALLING = 7;
    private static final int STATE_OPEN = 8;
    private static final int STATE_UNAVAILABLE = 9;
    private static final int STATE_SUBSCRIBE = 10;
    private static final int STATE_SUBSCRIBED = 11;

    private static final long REFRESH_INTERVAL = 500L;

    private Activity activity;
    private BeanGame game;
    private int state = STATE_DOWNLOAD;
    private int mode = MODE_TEXT_ONLY;
    private String downloadText;
    private String openText;
    private boolean detailBottomBtn;
    private boolean showVideoAdIcon;
    private boolean installing;
    private boolean subscribed;
    private final Drawable[] stateBackgrounds = new Drawable[12];
    private Drawable defaultBackground;
    private OnClickDownloadListener onClickDownloadListener;
    private OnOpenGameClickListener onOpenGameClickListener;
    private OnTake648Listener onTake648Listener;
    private OnCommonListener onCommonListener;
    private OnNewProgressListener onNewProgressListener;
    private Disposable subscribeDisposable;
    private String downloadingText;

    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    /** Told when a tap starts (or resumes) the game's download. */
    public interface OnClickDownloadListener {
        void onClickDownload();
    }

    /** Told when a tap opens the installed game; answering false keeps the game from opening. */
    public interface OnOpenGameClickListener {
        boolean onOpenGame(BeanGame game);
    }

    /**
     * Told, instead of the download starting, when a tap would download a game that comes with a 648 pack:
     * isOn says whether the pack is still offered with it. The listener shows the pack and taps again.
     */
    public interface OnTake648Listener {
        void onTake648(boolean isOn);
    }

    /**
     * Told how far the game's download is each time the button shows its state while the game downloads, and
     * once it is done: the progress (0 to 100) and, while it downloads, the progress as text ("45%").
     */
    public interface OnNewProgressListener {
        void onProgress(int progress);

        void onProgressText(String progressValue);
    }

    /** Told when the game's reservation count changes (the user reserved it or cancelled): the new count. */
    public interface OnCommonListener {
        void onChanged(int subscribeNum);
    }

    public DownloadButton(Context context) {
        this(context, null);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        defaultBackground = getBackground();
        setOnClickListener(this);
    }

    /** Shows the button for game, tapped from activity. */
    public void init(Activity activity, BeanGame game) {
        if (this.game == null || game == null || !TextUtils.equals(this.game.getId(), game.getId())) {
            subscribed = false;
        }
        this.activity = activity;
        this.game = game;
        this.installing = false;
        refresh();
    }

    public BeanGame getGame() {
        return game;
    }

    public void setOnClickDownloadListener(OnClickDownloadListener listener) {
        this.onClickDownloadListener = listener;
    }

    public void setOnOpenGameClickListener(OnOpenGameClickListener listener) {
        this.onOpenGameClickListener = listener;
    }

    public void setOnTake648Listener(OnTake648Listener listener) {
        this.onTake648Listener = listener;
    }

    public void setOnNewProgressListener(OnNewProgressListener listener) {
        this.onNewProgressListener = listener;
    }

    public void setOnCommonListener(OnCommonListener listener) {
        this.onCommonListener = listener;
        listenSubscribeStates();
    }

    private void listenSubscribeStates() {
        if (subscribeDisposable == null) {
            subscribeDisposable = RxBus.getDefault().toObservable(SubscribeState.class).subscribe(this::onSubscribeState);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listenSubscribeStates();
    }

    private void onSubscribeState(SubscribeState event) {
        if (game == null || !TextUtils.equals(game.getId(), event.gameId)) {
            return;
        }
        subscribed = event.subscribed;
        refresh();
        if (onCommonListener == null) {
            return;
        }
        game.setSubscribeNum(Math.max(0, game.getSubscribeNum() + (event.subscribed ? 1 : -1)));
        onCommonListener.onChanged(game.getSubscribeNum());
    }

    /** The text while the game downloads (by default "下载中"). */
    public void setDownloadingText(String text) {
        this.downloadingText = text;
        refresh();
    }

    /** Whether the button's text is bold. */
    public void setTextBold(boolean bold) {
        getPaint().setFakeBoldText(bold);
        invalidate();
    }

    /** The text of the download state (by default "下载"). */
    public void setDownloadText(String text) {
        this.downloadText = text;
        refresh();
    }

    /** The text of the installed state (by default "打开"). */
    public void setOpenText(String text) {
        this.openText = text;
        refresh();
    }

    /** {@link #MODE_WITH_SIZE} or {@link #MODE_TEXT_ONLY}. */
    public void setMode(int mode) {
        this.mode = mode;
        refresh();
    }

    /** The detail page's bottom button: its paused, waiting and failed states say what a tap does in full. */
    public void setDetailBottomBtn(boolean detailBottomBtn) {
        this.detailBottomBtn = detailBottomBtn;
        refresh();
    }

    /** Whether the download state shows that a video ad comes before the download. */
    public void setIsShowVideoAdIcon(boolean show) {
        this.showVideoAdIcon = show;
        refresh();
    }

    /**
     * The backgrounds of the button's states; a null one keeps the button's own background in that state.
     */
    public void setButtonColor(Drawable waiting, Drawable downloading, Drawable paused, Drawable download,
                               Drawable error, Drawable install, Drawable update, Drawable installing,
                               Drawable open, Drawable unavailable) {
        Drawable[] backgrounds = {waiting, downloading, paused, download, error, install, update, installing,
                open, unavailable};
        System.arraycopy(backgrounds, 0, stateBackgrounds, 0, backgrounds.length);
        refresh();
    }

    /**
     * The backgrounds of the button's states in the order of the sign-in page's button: the download, downloading
     * and waiting states, the installed (open) state, the failed, install and update states, the state where the
     * game can't be had (no licence to download it), the paused and installing states. A null one keeps the
     * button's own background in that state.
     */
    public void setButtonColor2(Drawable download, Drawable downloading, Drawable waiting, Drawable open,
                                Drawable error, Drawable install, Drawable update, Drawable unavailable,
                                Drawable paused, Drawable installing) {
        setButtonColor(waiting, downloading, paused, download, error, install, update, installing, open, unavailable);
    }

    /** The button's text colour in every state. */
    public void setTextDBColor(int color) {
        setTextColor(color);
    }

    /** Whether the button shows the download state: a tap would start the game's first download. */
    public boolean isDownloadState() {
        return state == STATE_DOWNLOAD || state == STATE_UPDATE;
    }

    private boolean isInstalled() {
        return game != null && !TextUtils.isEmpty(game.getPackageName())
                && ApkUtils.isInstalled(getContext(), game.getPackageName());
    }

    private boolean hasNewerVersion() {
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(game.getPackageName(), 0);
            return game.getVersionCode() > info.versionCode && !TextUtils.isEmpty(game.getDownA());
        } catch (Exception e) {
            return false;
        }
    }

    private DownloadInfo getDownloadInfo() {
        return game == null ? null : DownloadMagic.getInstance().getDownloadInfo(game.getId());
    }

    private int readState() {
        if (game == null) {
            return STATE_DOWNLOAD;
        }
        DownloadInfo info = getDownloadInfo();
        int status = info == null ? 0 : info.getStatus();
        if (isInstalled()) {
            installing = false;
            boolean newerTask = info != null && status != DownloadMagic.STATUS_FINISHED;
            if (!newerTask && !hasNewerVersion()) {
                return STATE_OPEN;
            }
            if (info == null) {
                return STATE_UPDATE;
            }
        }
        switch (status) {
            case DownloadMagic.STATUS_FINISHED:
                return installing ? STATE_INSTALLING : STATE_INSTALL;
            case DownloadMagic.STATUS_WAITING:
                return STATE_WAITING;
            case DownloadMagic.STATUS_DOWNLOADING:
                return STATE_DOWNLOADING;
            case DownloadMagic.STATUS_PAUSED:
                return STATE_PAUSED;
            case DownloadMagic.STATUS_ERROR:
                return STATE_ERROR;
            default:
                if ("2".equals(game.getState())) {
                    return subscribed ? STATE_SUBSCRIBED : STATE_SUBSCRIBE;
                }
                return TextUtils.isEmpty(game.getDownA()) ? STATE_UNAVAILABLE : STATE_DOWNLOAD;
        }
    }

    private CharSequence stateText(int state) {
        Context c = getContext();
        switch (state) {
            case STATE_OPEN:
                return TextUtils.isEmpty(openText) ? c.getString(R.string.open) : openText;
            case STATE_INSTALL:
                return c.getString(R.string.install);
            case STATE_INSTALLING:
                return c.getString(R.string.download_button_installing);
            case STATE_WAITING:
                return c.getString(detailBottomBtn ? R.string.download_button_waiting_long
                        : R.string.download_button_waiting);
            case STATE_DOWNLOADING:
                return downloadingText != null ? downloadingText : c.getString(R.string.downloading);
            case STATE_PAUSED:
                return c.getString(detailBottomBtn ? R.string.download_button_continue_long
                        : R.string.download_button_continue);
            case STATE_ERROR:
                return c.getString(detailBottomBtn ? R.string.download_button_retry_long
                        : R.string.download_button_retry);
            case STATE_UPDATE:
                return c.getString(R.string.download_button_update);
            case STATE_UNAVAILABLE:
                return c.getString(R.string.download_button_unavailable);
            case STATE_SUBSCRIBE:
                return c.getString(R.string.make_an_appointment);
            case STATE_SUBSCRIBED:
                return c.getString(R.string.download_button_subscribed);
            default:
                String text = TextUtils.isEmpty(downloadText) ? c.getString(R.string.download) : downloadText;
                if (mode == MODE_WITH_SIZE && game != null && !TextUtils.isEmpty(game.getSizeA())) {
                    text = text + " " + game.getSizeA();
                }
                return text;
        }
    }

    /** Shows the game's current state; while it downloads, again a moment later. */
    public void refresh() {
        removeCallbacks(refresher);
        state = readState();
        setText(stateText(state));
        Drawable background = stateBackgrounds[state];
        setBackground(background != null ? background : defaultBackground);
        int adIcon = showVideoAdIcon && state == STATE_DOWNLOAD ? R.drawable.ic_download_video_ad : 0;
        setCompoundDrawablesRelativeWithIntrinsicBounds(adIcon, 0, 0, 0);
        tellProgress();
        if (state == STATE_WAITING || state == STATE_DOWNLOADING || state == STATE_INSTALLING) {
            postDelayed(refresher, REFRESH_INTERVAL);
        }
    }

    private void tellProgress() {
        DownloadInfo info = getDownloadInfo();
        if (onNewProgressListener == null || info == null) {
            return;
        }
        if (state == STATE_WAITING || state == STATE_DOWNLOADING) {
            int progress = info.getProgress();
            onNewProgressListener.onProgress(progress);
            onNewProgressListener.onProgressText(progress + "%");
        } else if (info.isCompleted()) {
            onNewProgressListener.onProgress(100);
        }
    }

    /** Whether a tap would start the game's download now (not installed, not already downloading or downloaded). */
    public boolean beforePerformClick() {
        if (game == null) {
            return false;
        }
        int currentState = readState();
        return currentState == STATE_DOWNLOAD || currentState == STATE_UPDATE || currentState == STATE_PAUSED || currentState == STATE_ERROR;
    }

    @Override
    public void onClick(View v) {
        if (game == null) {
            return;
        }
        Activity from = activity != null ? activity : ActivityUtils.getActivity(getContext());
        switch (readState()) {
            case STATE_OPEN:
                openGame();
                break;
            case STATE_INSTALL:
            case STATE_INSTALLING:
                install();
                break;
            case STATE_WAITING:
            case STATE_DOWNLOADING:
                DownloadMagic.getInstance().pauseDownload(game.getId());
                break;
            case STATE_UNAVAILABLE:
                ToastUtils.show(getContext(), getContext().getString(R.string.download_button_unavailable));
                break;
            case STATE_SUBSCRIBE:
                subscribe(from);
                break;
            case STATE_SUBSCRIBED:
                break;
            default:
                if (onTake648Listener != null && game.is648()) {
                    onTake648Listener.onTake648(game.is648());
                    return;
                }
                DownloadMagic.getInstance().download(from, game, null);
                if (onClickDownloadListener != null) {
                    onClickDownloadListener.onClickDownload();
                }
                break;
        }
        refresh();
    }

    /** Reserves the coming game (a guest is sent to sign in), tells the app so and shows how the user is reminded. */
    private void subscribe(Activity from) {
        if (!ActionUtils.checkLogin(from, true)) {
            return;
        }
        BeanGame reserved = game;
        HttpApi.getInstance().subscribeGame(from, reserved.getId(), new ResponseListener<JBeanGameSubscribe>() {
            @Override
            public void onOk(JBeanGameSubscribe bean) {
                RxBus.getDefault().post(new SubscribeState(reserved.getId(), true));
                new SubscribeSuccessNewDialog(from, reserved, bean).show();
            }
        });
    }

    private void openGame() {
        if (onOpenGameClickListener != null && !onOpenGameClickListener.onOpenGame(game)) {
            return;
        }
        Intent launch = getContext().getPackageManager().getLaunchIntentForPackage(game.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(launch);
        }
    }

    /** Hands the downloaded apk to the system's installer. */
    private void install() {
        File apk = DownloadMagic.getInstance().getDownloadedFile(game.getId());
        if (apk == null) {
            return;
        }
        Context context = getContext();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".downloads", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            installing = true;
        } catch (Exception e) {
            ToastUtils.show(context, context.getString(R.string.download_button_install_failed));
        }
    }

    /** Back from the system's installer: a game it didn't install can be installed again. */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && installing) {
            installing = false;
            refresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(refresher);
        RxBus.unsubscribe(subscribeDisposable);
        subscribeDisposable = null;
        super.onDetachedFromWindow();
    }

    /** Posted on the RxBus when the user reserves a game or cancels its reservation: the lists of reserved games reload. */
    public static class SubscribeState {
        public final String gameId;
        public final boolean subscribed;

        public SubscribeState(String gameId, boolean subscribed) {
            this.gameId = gameId;
            this.subscribed = subscribed;
        }
    }
}

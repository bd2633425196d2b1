/*
 * Implements a "remind me" button for one game server that shows whether a reminder is set, or
 * that the server has opened. init supplies the activity, the server and the listener. Attaching
 * the view to a window subscribes it to RemindStatus events on RxBus and starts a countdown that
 * calls the listener every second. A throttled click checks notification permission and the
 * remaining seconds, then asks the API to switch the reminder on or off. On success it stores the
 * new status, redraws, and posts a RemindStatus for the server id. Detaching cancels the timer and
 * disposes the subscription.
 */
package com.a3733.gamebox.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import cn.luhaoming.libraries.magic.RxBus;
import cn.luhaoming.libraries.util.AlertDialogUtils;
import cn.luhaoming.libraries.util.PermissionUtils;
import cn.luhaoming.libraries.util.ProgressDialogUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanServer;
import com.a3733.gamebox.bean.BeanServerDao;
import com.a3733.gamebox.bean.JBeanServerRemind;
import com.a3733.gamebox.magic.GreenDaoMagic;
import com.a3733.gamebox.magic.UmengMagic;
import com.a3733.gamebox.widget.dialog.SubscribeSuccessDialog;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@SuppressLint("CheckResult")
public class RemindMeButton extends FrameLayout {

    public static final boolean DEBUG = false;
    public static final String TAG = "RemindMeButton";

    /**
     * These values are sent to setServerRemind and stored as the BeanServer status;
     * hasBeenSetRemind reads STATUS_OPEN as "reminder set".
     */
    public static final int STATUS_CANCEL = 0;
    public static final int STATUS_OPEN = 1;

    public Activity activity;
    public BeanServer server;

    public TextView tvRemindMe;
    public BeanServerDao serverDao;

    public CountDownTimer countDownTimer;
    public Disposable subscription;
    public RemindListener remindListener;

    public int grayColor;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The background and text color apply only while the countdown is positive; the opened state
     * always uses white text on a gray shape.
     */
    public int backgroundRes = R.drawable.shape_gradient_theme_r6;
    public int textColor = Color.WHITE;
    public String cancelText = "取消";

    public NotificationManagerCompat notificationManager;

    public RemindMeButton(Context context) {
        super(context);
        initView(context);
    }

    public RemindMeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RemindMeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TextView getTvRemindMe() {
        return tvRemindMe;
    }

    /**
     * Inflation comes before the edit-mode check so the layout preview still shows the text view.
     * The database, the notification manager and the click stream are set up only outside edit
     * mode.
     */
    public final void initView(Context context) {
        grayColor = context.getResources().getColor(R.color.gray100);
        View view = View.inflate(context, R.layout.view_remind_me, this);
        tvRemindMe = view.findViewById(R.id.tvRemindMe);

        if (isInEditMode()) {
            return;
        }

        serverDao = GreenDaoMagic.getInstance().getDaoSession().getBeanServerDao();
        notificationManager = NotificationManagerCompat.from(context);

        // throttleFirst passes the first click and drops further clicks for the next 500 ms.
        RxView.clicks(this)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (server == null)
                            return;

                        // With notifications off, the user gets a dialog and no request is sent.
                        if (!notificationManager.areNotificationsEnabled()) {
                            PermissionUtils.showDeniedDialog(activity, null, "系统提醒功能未开启，无法成功提醒到您，去开启吧~");
                            return;
                        }

                        long second = server.getRealCountdownSecond();
                        if (second > 0) {
                            // The click toggles the reminder: if one is set, it requests
                            // STATUS_CANCEL; otherwise it requests STATUS_OPEN.
                            int status = hasBeenSetRemind() ? STATUS_CANCEL : STATUS_OPEN;
                            requestRemindStatus(status, second);
                        } else {
                            ToastUtils.show(activity, "开服时间到啦，快进入游戏看看吧~");
                        }

                    }
                });
    }

    /**
     * Call this before the view is attached. onAttachedToWindow returns early while server is null
     * and then starts neither the timer nor the subscription.
     */
    public void init(Activity activity, BeanServer server, RemindListener listener) {
        this.activity = activity;
        this.server = server;
        this.remindListener = listener;
    }

    public void init(Activity activity, int backgroundRes, int textColor,
                     BeanServer server, RemindListener listener) {
        this.activity = activity;
        this.backgroundRes = backgroundRes;
        this.textColor = textColor;
        this.server = server;
        this.remindListener = listener;
    }

    /**
     * Requires a non-null server.
     */
    public boolean hasBeenSetRemind() {
        return server.getStatus() == STATUS_OPEN;
    }

    /**
     * 请求服务端设置或取消开服提醒
     */
    public final void requestRemindStatus(int status, long countdownSecond) {
        if (server == null) {
            return;
        }

        // The progress dialog is dismissed in both onOk and onNg.
        ProgressDialogUtils.show(activity);
        HttpApi.getInstance().setServerRemind(String.valueOf(server.getId()), status, activity,
                new ResponseListener<JBeanServerRemind>() {
                    @Override
                    public void onOk(JBeanServerRemind bean) {
                        ProgressDialogUtils.dismiss();
                        // The status is stored before refreshButton because refreshButton reads it
                        // through hasBeenSetRemind to choose between "提醒我" and cancelText.
                        server.setStatus(status);
                        if (status == STATUS_OPEN) {
                            refreshButton(countdownSecond);
                            ToastUtils.show(activity, "已添加提醒");
                            UmengMagic.getInstance().onEvent(activity, "add_remind_server");
                        } else if (status == STATUS_CANCEL) {
                            // On cancel, the countdown is read again from the server instead of
                            // using the value captured at click time.
                            refreshButton(server.getRealCountdownSecond());
                            ToastUtils.show(activity, "已取消提醒");
                        }
                        // 刷新其他页面的按钮
                        RxBus.getDefault().post(new RemindStatus(server.getId(),
                                server.getStatus(), server.getCountdownSecond()));
                    }

                    @Override
                    public void onNg(int code, String msg) {
                        ProgressDialogUtils.dismiss();
                        // Code -16 shows a dialog asking the user to bind WeChat first. Any other
                        // failure only closes the progress dialog and leaves the status unchanged.
                        if (code == -16) {
                            SubscribeSuccessDialog dialog = new SubscribeSuccessDialog(activity);
                            dialog.setTitle("设置微信提醒");
                            dialog.setMsg("开服提醒需先绑定微信，关注公众号后才可生效哦~");
                            dialog.show();
                        }
                    }
                });
    }

    /**
     * 添加提醒
     */
    public final void addRemind(int second) {
        // The reminder is set for 180 s before opening, so less than 200 s left is refused. For
        // example, 600 s left gives a remind time of now plus 420,000 ms.
        if (second < 200) {
            AlertDialogUtils.showMessage(activity, "开服时间快到了哦！");
            return;
        }
        long remindTime = System.currentTimeMillis() + (second - 180) * 1000;
        server.setRemindTime(remindTime);
        server.setCreatedAt(System.currentTimeMillis());
        // insertOrReplace keeps one local row per server id, and cancelRemind deletes that row by
        // the same id.
        serverDao.insertOrReplace(server);

        refreshButton(second);
        ToastUtils.show(activity, "已添加提醒");

        UmengMagic.getInstance().onEvent(activity, "add_remind_server");
    }

    /**
     * 取消提醒
     */
    public final void cancelRemind() {
        serverDao.queryBuilder()
                .where(BeanServerDao.Properties.Id.eq(server.getId())).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        refreshButton(server.getRealCountdownSecond());
        ToastUtils.show(activity, "已取消提醒");
    }

    /**
     * 设置提醒按钮状态
     *
     * @param second 距开服剩余时间
     */
    public final void refreshButton(long second) {
        // A positive value shows the remind or cancel label with the custom colors; zero or a
        // negative value shows "已开服" on gray.
        if (second > 0) {
            tvRemindMe.setText(hasBeenSetRemind() ? cancelText : "提醒我");
            tvRemindMe.setTextColor(textColor);
            setBackgroundResource(backgroundRes);
        } else {
            tvRemindMe.setText("已开服");
            tvRemindMe.setTextColor(Color.WHITE);
            setBackgroundResource(R.drawable.shape_gray_cf_r6);
        }
    }

    /**
     * The Disposable is kept in subscription so onDetachedFromWindow can dispose it; each attach
     * creates a new one.
     */
    public final void subscribeRemindStatus() {
        subscription = RxBus.getDefault().toObservable(RemindStatus.class)
                .subscribe(new Consumer<RemindStatus>() {
                    @Override
                    public void accept(RemindStatus remindStatus) throws Exception {
                        if (server == null) return;

                        // Events for other servers are ignored, and so is every event while this
                        // server's id is 0.
                        if (server.getId() == 0 || server.getId() != remindStatus.getServerId()) {
                            return;
                        }

                        // View updates must run on the main thread, so events delivered on another
                        // thread are posted through the main-looper handler.
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    server.setStatus(remindStatus.getStatus2());
                                    refreshButton(remindStatus.getCountdownSecond2());
                                }
                            });
                        } else {
                            server.setStatus(remindStatus.getStatus2());
                            refreshButton(remindStatus.getCountdownSecond2());
                        }

                    }
                });
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    /**
     * Subscribes only when getContext() returns non-null.
     */
    public final void subscribeIfAttached() {
        if (getContext() != null) {
            subscribeRemindStatus();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }

        // Cancelling first keeps a re-attached view from running two timers at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (server == null) {
            return;
        }

        subscribeIfAttached();

        // 倒计时
        long second = server.getRealCountdownSecond();

        refreshButton(second);

        // When the server has already opened, a one-year timer (31,536,000 s) is used so onTick
        // keeps calling the listener every second.
        if (second <= 0) {
            second = 60 * 60 * 24 * 365;
        }

        // remindListener must be non-null, because every tick and the finish call it.
        countDownTimer = new RemindCountDownTimer(second * 1000, server, remindListener);
        countDownTimer.start();
    }

    @Override
    public void onDetachedFromWindow() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        // super is called last, after this view's own timer and subscription are released.
        super.onDetachedFromWindow();
    }

    /**
     * 倒计时计时器
     */
    public class RemindCountDownTimer extends CountDownTimer {

        public BeanServer server;
        public RemindListener listener;

        /**
         * Ticks every 1000 ms for millisInFuture ms, using the server and listener that were
         * current when the timer was made.
         */
        public RemindCountDownTimer(long millisInFuture, BeanServer server, RemindListener listener) {
            super(millisInFuture, 1000);
            this.server = server;
            this.listener = listener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            listener.onRemindRefresh();
        }

        @Override
        public void onFinish() {
            // 有bug，这时可能并没到开服时间，又要二次更新倒计时
            long second = server.getRealCountdownSecond();
            // Less than 3 s left counts as opened, so refreshButton shows the opened state. A
            // larger value keeps the remind state for that many seconds.
            if (second < 3) {
                second = 0;
            }
            refreshButton(second);
            listener.onRemindRefresh();
        }
    }

    /**
     * 提醒按钮的提醒状态和倒计时变更事件
     */
    public static class RemindStatus {

        /**
         * serverId is compared with BeanServer ids by subscribers. status holds STATUS_OPEN or
         * STATUS_CANCEL as stored by requestRemindStatus.
         */
        public long serverId;
        public int status;
        public long countdownSecond;

        public RemindStatus(long serverId, int status, long countdownSecond) {
            this.serverId = serverId;
            this.status = status;
            this.countdownSecond = countdownSecond;
        }

        public long getServerId() {
            return serverId;
        }

        public int getStatus2() {
            return status;
        }

        public long getCountdownSecond2() {
            return countdownSecond;
        }

    }

    /**
     * Called on every countdown tick and once more when the countdown finishes.
     */
    public static interface RemindListener {
        void onRemindRefresh();
    }
}

package com.a3733.gamebox.download;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.a3733.gamebox.R;

/**
 * 顶部栏的下载管理入口：图标和未完成下载数的角标，注册后每秒按下载任务刷新角标
 */
public class DownloadBadgeView extends FrameLayout {

    /**
     * Milliseconds between badge refreshes.
     */
    public static final long REFRESH_INTERVAL = 1000L;

    public ImageView ivIcon;
    public TextView tvBadge;
    public Activity activity;

    /**
     * Bound to the main looper, so refreshBadge always touches the views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself after each run, so one post keeps refreshing until removeCallbacks stops it.
     */
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshBadge();
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    public DownloadBadgeView(Context context) {
        super(context);
        initView(context);
    }

    public DownloadBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DownloadBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        ivIcon = new ImageView(context);
        ivIcon.setImageResource(R.drawable.shape_gray_cf_r6);
        // 10 dp converted to pixels. For example, at density 3 this is 30 px on each side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        ivIcon.setPadding(padding, padding, padding, padding);
        addView(ivIcon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tvBadge = new TextView(context);
        tvBadge.setTextColor(Color.WHITE);
        tvBadge.setTextSize(9);
        tvBadge.setGravity(Gravity.CENTER);
        tvBadge.setBackgroundColor(Color.RED);
        tvBadge.setVisibility(GONE);
        addView(tvBadge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    /** 下载图标，供节日主题着色 */
    public ImageView getIconView() {
        return ivIcon;
    }

    /** 页面可见时开始跟随下载任务刷新角标 */
    public void register(Activity activity) {
        this.activity = activity;
        // Removing first means a second register call restarts the loop instead of running two
        // loops at twice the rate.
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    /** 页面不可见时停止刷新 */
    public void unregister() {
        handler.removeCallbacks(refreshTask);
    }

    public final void refreshBadge() {
        int count = DownloadMagic.getInstance().getUnfinishedCount();
        // Counts above 99 are capped: 120 shows "99+". A count of 0 or less hides the badge.
        tvBadge.setText(count > 99 ? "99+" : String.valueOf(count));
        tvBadge.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the self-reposting runnable. Otherwise the main-thread handler would keep
        // refreshing a detached view.
        unregister();
        super.onDetachedFromWindow();
    }
}

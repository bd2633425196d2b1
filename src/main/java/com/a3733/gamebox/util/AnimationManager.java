package com.a3733.gamebox.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 列表里"换一批"等按钮的转圈动画: 同一时间只转一个, 数据回来后停下, 页面销毁时放掉.
 */
public class AnimationManager {

    /**
     * There is one instance for the whole app, so starting a spinner anywhere stops the one before
     * it.
     */
    private static final AnimationManager INSTANCE = new AnimationManager();

    /**
     * This is the view turning now, or null when none is. It is held until stop or release.
     */
    private View animatingView;

    public static AnimationManager getInstance() {
        return INSTANCE;
    }

    /** 让 view 绕中心一直转, 直到 {@link #stop()}; 之前在转的停下. */
    public synchronized void start(View view) {
        // Stopping first means two views never turn at once; start(null) only stops.
        stop();
        if (view == null) {
            return;
        }
        // The view turns about its centre: 0.5 of its own width and 0.5 of its own height.
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One turn takes 600 ms, at an even speed, and repeats until stop clears it.
        rotate.setDuration(600);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        animatingView = view;
        view.startAnimation(rotate);
    }

    public synchronized boolean isRunning() {
        return animatingView != null;
    }

    /** 停下正在转的动画. */
    public synchronized void stop() {
        if (animatingView != null) {
            // Clearing the animation ends it, and dropping the reference stops the view being
            // held.
            animatingView.clearAnimation();
            animatingView = null;
        }
    }

    /** 页面销毁时: 停下并不再持有 view. */
    public synchronized void release() {
        stop();
    }
}

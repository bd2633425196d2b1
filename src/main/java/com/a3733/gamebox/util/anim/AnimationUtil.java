package com.a3733.gamebox.util.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Small view animations: a panel dropping down from above or going back up, and a flash over a view. */
public class AnimationUtil {

    private static final long PANEL_DURATION = 300;

    private static final long HIGHLIGHT_DURATION = 1200;

    /** Moves a panel from height px above its place down into it. */
    public static Animation createShowAnimation(int height) {
        // Y runs from -height to 0. Only the drawing moves; the view's layout position never
        // changes.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -height, 0);
        animation.setDuration(PANEL_DURATION);
        return animation;
    }

    /** Moves a panel from its place up by height px. */
    public static Animation createHideAnimation(int height) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -height);
        animation.setDuration(PANEL_DURATION);
        return animation;
    }

    /** Lays the color over the view and fades it out, leaving the view as it was. */
    public static void highlight(View view, int color) {
        if (view == null) {
            return;
        }
        ColorDrawable overlay = new ColorDrawable(color);
        // Bounds are taken once, now. A view not yet laid out is 0x0, so nothing shows, and a
        // later resize doesn't resize the overlay.
        overlay.setBounds(0, 0, view.getWidth(), view.getHeight());
        view.getOverlay().add(overlay);
        // Alpha 255 to 0 over 1200 ms: the color covers the view fully at first and is gone at the
        // end.
        ValueAnimator animator = ValueAnimator.ofInt(255, 0);
        animator.setDuration(HIGHLIGHT_DURATION);
        animator.addUpdateListener(a -> overlay.setAlpha((int) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs when the animation is cancelled, so the overlay is always taken off.
                view.getOverlay().remove(overlay);
            }
        });
        animator.start();
    }
}

/*
 * Runs an endless pulse on an image: scale grows from scaleFrom to scaleTo while alpha goes from 0
 * up to 1 and back to 0, restarting each cycle. The pulse starts when a drawable is present while
 * the view is attached, either on attach or when setImageDrawable is called later, and it stops on
 * detach. The animating flag keeps startAnimation from stacking animator sets, and
 * setAnimationParams restarts a running pulse so new values apply at once.
 */
package com.a3733.gamebox.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 一个自定义的ImageView，当图片加载完成时，会一直无限不停的缩放，并且提供了一些关于图片缩放的可设定属性
 */
public class BreathingScaleImageView extends AppCompatImageView {
    public static final float DEFAULT_SCALE_FROM = 1f;
    public static final float DEFAULT_SCALE_TO = 1.2f;
    public static final long DEFAULT_DURATION = 2500;

    public float scaleFrom = DEFAULT_SCALE_FROM;
    public float scaleTo = DEFAULT_SCALE_TO;
    public long duration = DEFAULT_DURATION;
    public boolean animating = false;

    public ObjectAnimator scaleXAnimator;
    public ObjectAnimator scaleYAnimator;
    public ObjectAnimator alphaAnimator;

    public BreathingScaleImageView(Context context) {
        this(context, null);
    }

    public BreathingScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BreathingScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Builds fresh animators on every call, relying on startAnimation's flag and on stopAnimation
     * having cancelled the previous set. With the defaults the view grows from 1.0 to 1.2 over
     * 2500 ms, then jumps back to 1.0, because RESTART replays from the start value.
     */
    public final void startScaleAnimators() {
        scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", scaleFrom, scaleTo);
        scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", scaleFrom, scaleTo);
        // Three values make alpha peak partway through and return to zero just as the scale
        // restarts, which hides the jump back to scaleFrom.
        alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f, 0f);

        scaleXAnimator.setDuration(duration);
        scaleYAnimator.setDuration(duration);
        alphaAnimator.setDuration(duration);

        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        scaleXAnimator.setInterpolator(interpolator);
        scaleYAnimator.setInterpolator(interpolator);
        alphaAnimator.setInterpolator(interpolator);

        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);

        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);

        alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);

        scaleXAnimator.start();
        scaleYAnimator.start();
        alphaAnimator.start();
    }

    public final void init() {
        // During construction the size is still 0, so these pivots are 0; onSizeChanged sets the
        // real centre once the view is measured.
        setPivotX(getWidth() / 2f);
        setPivotY(getHeight() / 2f);
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Covers a drawable set before attachment, when setImageDrawable skipped the start because
        // there was no window token yet.
        if (getDrawable() != null) {
            startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the infinite animators so they do not keep running for a view that has left the
        // window.
        stopAnimation();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A centred pivot makes the scale grow from the middle of the view.
        setPivotX(w / 2f);
        setPivotY(h / 2f);
    }

    /**
     * 设置缩放动画的缩放倍数 和动画时间
     */
    public void setAnimationParams(float scaleFrom, float scaleTo, long duration) {
        this.scaleFrom = scaleFrom;
        this.scaleTo = scaleTo;
        this.duration = duration;

        // When idle, the new values are only stored and are used by the next start.
        if (animating) {
            stopAnimation();
            startAnimation();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The window token is null until the view is attached. A null drawable does not stop a
        // pulse that is already running.
        if (getWindowToken() != null && drawable != null) {
            startAnimation();
        }
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        // Prevents a second set of animators from running alongside the first.
        if (animating) {
            return;
        }
        animating = true;

        startScaleAnimators();
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        if (this.scaleXAnimator != null) this.scaleXAnimator.cancel();
        if (this.scaleYAnimator != null) this.scaleYAnimator.cancel();
        if (this.alphaAnimator != null) this.alphaAnimator.cancel();

        // Resets to scale 1 and alpha 0, so a stopped view stays fully transparent until it is
        // started again.
        animating = false;
        setScaleX(1);
        setScaleY(1);
        setAlpha(0);
    }
}

/*
 * Covers the current Activity with a dark translucent mask that leaves one rectangle open around a
 * target view, and shows a tip image and a button on top. getInstance hands out one shared
 * instance. setup builds the overlay, highlight cuts the opening and moves the tip above the
 * target, and show attaches the overlay to the Activity content. The enabled flag is read from
 * preferences when the instance is created. The button clears that flag and the stored preference,
 * then reports onDismiss. Detaching the overlay clears the shared instance, so the next
 * getInstance reads preferences again.
 */
package com.a3733.gamebox.widget.guideview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.util.DisplayUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 优惠券引导浮层
 */
public class CouponGuideView {

    /**
     * The shared instance. It is set back to null when its own overlay is detached from the
     * window.
     */
    public static CouponGuideView instance;
    public Activity activity;
    public FrameLayout container;
    public OnGuideListener listener;

    @BindView(R.id.ivTip)
    ImageView ivTip;
    @BindView(R.id.btnKnow)
    ImageView btnKnow;

    public Rect highlightRect;
    public Paint maskPaint;
    /**
     * Read once per instance. setup, show and the button check or change this copy, not the stored
     * value.
     */
    public boolean enabled = SharedPreferMagic.getInstance().isShowCouponGuide();

    public static CouponGuideView getInstance() {
        if (instance == null) {
            instance = new CouponGuideView();
        }
        return instance;
    }

    /**
     * When disabled, this only reports onDismiss and returns, and container stays null. So call
     * highlight and show only after a setup made while isEnabled() was true.
     */
    public void setup(@NonNull Activity activity, OnGuideListener listener) {
        if (!enabled) {
            if (listener != null) {
                listener.onDismiss();
            }
            return;
        }

        this.activity = activity;
        this.listener = listener;

        // The rect starts empty. Until highlight runs, the top, left and right mask bands have
        // zero height and the bottom band fills the whole overlay, so the entire screen is masked.
        highlightRect = new Rect();
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0xbb000000);
        container = new FrameLayout(this.activity) {
            @Override
            public void dispatchDraw(Canvas canvas) {
                if (highlightRect != null) {
                    // Four bands cover everything except highlightRect: full-width strips above
                    // and below it, and two strips beside it. Children are drawn after the mask,
                    // so the tip and button appear on top of it.
                    int width = container.getMeasuredWidth();
                    int height = container.getMeasuredHeight();

                    // 上方
                    canvas.drawRect(0, 0, width, highlightRect.top, maskPaint);
                    // 下方
                    canvas.drawRect(0, highlightRect.top + highlightRect.height(), width, height, maskPaint);
                    // 左方
                    canvas.drawRect(0, highlightRect.top, highlightRect.left, highlightRect.top + highlightRect.height(), maskPaint);
                    // 右方
                    canvas.drawRect(highlightRect.left + highlightRect.width(), highlightRect.top,
                            width, highlightRect.top + highlightRect.height(), maskPaint);
                }
                super.dispatchDraw(canvas);
            }
        };

        // Being clickable makes the overlay consume touches on the mask, so they do not reach the
        // views underneath.
        container.setClickable(true);
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Clears the shared instance only if it still points to this object, so an older
                // overlay detaching cannot wipe out a newer instance.
                if (instance == CouponGuideView.this) {
                    instance = null;
                }
            }
        });

        View view = View.inflate(this.activity, R.layout.layout_coupon_guide, null);
        ButterKnife.bind(this, view);
        container.addView(view, -1, -1);

        // The tip image is 68% of the screen width with a fixed aspect ratio. For example, a 1080
        // px wide screen gives 734 x 545 px.
        int imgWidth = (int) ((this.activity.getResources().getDisplayMetrics().widthPixels * 0.68f));
        int imgHeight = (int) (imgWidth * 0.74313724f);
        ViewGroup.LayoutParams ivTipParams = ivTip.getLayoutParams();
        ivTipParams.width = imgWidth;
        ivTipParams.height = imgHeight;

        // 不再提示
        RxView.clicks(btnKnow).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Disables this instance first, so any later show() does nothing. Both
                        // branches store the flag as false and call onDismiss. Only the attached
                        // case removes the overlay, which also fires the detach listener above.
                        enabled = false;
                        ViewGroup parent = (ViewGroup) container.getParent();
                        if (parent == null) {
                            SharedPreferMagic.getInstance().setShowCouponGuide(false);
                            if (CouponGuideView.this.listener != null) {
                                CouponGuideView.this.listener.onDismiss();
                            }
                        } else {
                            parent.removeView(container);
                            SharedPreferMagic.getInstance().setShowCouponGuide(false);
                            if (CouponGuideView.this.listener != null) {
                                CouponGuideView.this.listener.onDismiss();
                            }
                        }
                    }
                });
    }

    public void highlight(View target) {
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        // The rect comes from the target's on-screen position and its current width and height.
        highlightRect = new Rect(location[0], location[1],
                location[0] + target.getWidth(),
                location[1] + target.getHeight());

        container.invalidate();
        // The top padding places the tip content above the target by the tip height plus 140dp.
        // Example: target top at 1500 px, tip 545 px, and 140dp = 420 px at density 3 gives 1500 -
        // 965 = 535 px of padding.
        container.setPadding(0, location[1] - (ivTip.getLayoutParams().height + DisplayUtils.dp2px(140)), 0, 0);
    }

    /**
     * Only forwards the click to the listener; it does not dismiss the overlay.
     */
    public void notifyTargetClick(View v) {
        if (listener != null) {
            listener.onTargetClick(v);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void show() {
        if (!enabled) {
            return;
        }

        // The parent check stops repeated calls from adding the same overlay twice, which would
        // throw. The overlay fills the Activity content with MATCH_PARENT in both directions.
        if (container.getParent() == null) {
            activity.addContentView(container, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    public interface OnGuideListener {
        void onTargetClick(View v);
        void onDismiss();
    }

}

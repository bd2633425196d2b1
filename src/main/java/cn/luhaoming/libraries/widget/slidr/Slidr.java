package cn.luhaoming.libraries.widget.slidr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import cn.luhaoming.libraries.widget.slidr.model.SlidrConfig;
import cn.luhaoming.libraries.widget.slidr.model.SlidrListener;

/**
 * Lets a screen be closed by sliding it to the right.
 */
public class Slidr {

    /** Puts the screen's content into a panel that follows a rightward drag and reports to the config's listener. */
    public static void attach(Activity activity, SlidrConfig config) {
        // The decor's first child is moved into the panel at the same index. Calling this twice
        // nests two panels.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeViewAt(0);
        SliderPanel panel = new SliderPanel(activity, config);
        panel.addView(content);
        decor.addView(panel, 0);
    }

    static class SliderPanel extends FrameLayout {
        private final SlidrConfig config;
        private final ViewDragHelper dragHelper;
        /**
         * 1 means fully in place, 0 means slid fully off.
         */
        private float percent = 1f;

        SliderPanel(Context context, SlidrConfig config) {
            super(context);
            this.config = config;
            // Without this a FrameLayout with no background skips onDraw, and the scrim would
            // never be drawn.
            setWillNotDraw(false);
            dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(@NonNull View child, int pointerId) {
                    // When edge-only, a child is captured only if the touch began at the left
                    // edge; edge tracking is enabled below.
                    return !config.isEdgeOnly() || dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
                }

                @Override
                public int getViewHorizontalDragRange(@NonNull View child) {
                    // A non-zero range lets horizontal drags be captured even over clickable
                    // children.
                    return getWidth();
                }

                @Override
                public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                    // Only rightward movement, from 0 to the panel width.
                    return Math.max(0, Math.min(left, getWidth()));
                }

                @Override
                public void onViewReleased(@NonNull View child, float xvel, float yvel) {
                    // Velocity is ignored. With a width of 1080, a release past 360 slides off;
                    // otherwise it slides back.
                    int target = child.getLeft() > getWidth() / 3 ? getWidth() : 0;
                    dragHelper.settleCapturedViewAt(target, 0);
                    invalidate();
                }

                @Override
                public void onViewPositionChanged(@NonNull View child, int left, int top, int dx, int dy) {
                    // For example, left 270 of 1080 gives 0.75.
                    percent = getWidth() == 0 ? 1f : 1f - (float) left / getWidth();
                    SlidrListener listener = config.getListener();
                    if (listener != null) {
                        listener.onSlideChange(percent);
                    }
                    invalidate();
                }

                @Override
                public void onViewDragStateChanged(int state) {
                    SlidrListener listener = config.getListener();
                    if (listener == null) {
                        return;
                    }
                    listener.onSlideStateChanged(state);
                    if (state == ViewDragHelper.STATE_IDLE) {
                        // Closed and opened are reported only at idle, exactly at 0 or 1. Without
                        // a listener nothing is reported.
                        if (percent <= 0f) {
                            listener.onSlideClosed();
                        } else if (percent >= 1f) {
                            listener.onSlideOpened();
                        }
                    }
                }
            });
            dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            try {
                // Same guard as HackyViewPager: a bad pointer event is dropped instead of
                // crashing.
                return dragHelper.shouldInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            try {
                dragHelper.processTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false;
            }
            // Returning true keeps the rest of the gesture coming here.
            return true;
        }

        @Override
        public void computeScroll() {
            if (dragHelper.continueSettling(true)) {
                // Keeps the settle animation running until it finishes.
                postInvalidateOnAnimation();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int scrim = config.getScrimColor();
            // The scrim is drawn only left of the content, over the area the slide uncovers, and
            // fades as the content moves. For example, opaque black at percent 0.75 gives alpha
            // 191.
            if (Color.alpha(scrim) > 0 && getChildCount() > 0) {
                int alpha = (int) (Color.alpha(scrim) * percent);
                canvas.save();
                canvas.clipRect(0, 0, getChildAt(0).getLeft(), getHeight());
                canvas.drawColor(Color.argb(alpha, Color.red(scrim), Color.green(scrim), Color.blue(scrim)));
                canvas.restore();
            }
        }
    }
}

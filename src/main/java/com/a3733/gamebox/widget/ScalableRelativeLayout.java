/*
 * Lays out every non-gone child at the top-left padding corner, offset by its margins, so the
 * children overlap. The group can be scaled around a pivot. Each setScaleX or setScaleY call
 * records the scale and rebuilds a scale matrix and its inverse; onLayout moves the pivot to the
 * center and rebuilds them too. While scaled, touch events are mapped back through the inverse
 * matrix before normal dispatch, and getScaledHitRect maps a child's hit rect forward. Clipping is
 * turned off so enlarged children can draw past the bounds.
 */
package com.a3733.gamebox.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ScalableRelativeLayout extends ViewGroup {

    /**
     * These copy the view's own scale; updateMatrix compares them with 1 to decide whether touch
     * events need mapping.
     */
    public float scaleX = 1f;
    public float scaleY = 1f;
    public boolean scaled = false;

    /**
     * matrix maps layout coordinates to scaled positions; inverseMatrix maps touch points back.
     */
    public Matrix matrix = new Matrix();
    public Matrix inverseMatrix = new Matrix();

    public ScalableRelativeLayout(@NonNull Context context) {
        this(context, null);
    }

    public ScalableRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalableRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableClipping();
    }

    /**
     * Returns a new event that the caller must recycle. For example, at scale 2 about pivot (100,
     * 50), a touch at (150, 50) maps back to (125, 50).
     */
    public final MotionEvent transformEvent(MotionEvent e) {
        // 1.拿到点击event坐标
        float[] point = new float[]{e.getX(), e.getY()};
        // 2.根据matrix算出真正要改变的点坐标
        inverseMatrix.mapPoints(point);
        // 3.新的点坐标
        MotionEvent event = MotionEvent.obtain(e.getDownTime(), e.getEventTime(), e.getAction(), point[0], point[1],
                e.getPressure(), e.getSize(), e.getMetaState(), e.getXPrecision(), e.getYPrecision(),
                e.getDeviceId(), e.getEdgeFlags());
        // This obtain overload takes no source, so the source is copied separately to keep
        // source-based handling working.
        event.setSource(e.getSource());
        return event;
    }

    /**
     * When the scale returns to 1, the old matrices stay as they were but go unused because scaled
     * is false.
     */
    public final void updateMatrix() {
        scaled = scaleX != 1f || scaleY != 1f;
        if (scaled) {
            matrix.reset();
            matrix.setScale(scaleX, scaleY, getPivotX(), getPivotY());
            matrix.invert(inverseMatrix);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }

            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }

        // Once the size is known, the pivot moves to the center, so the matrix built here scales
        // around the middle. A zero size skips this step.
        if (getWidth() > 0 && getHeight() > 0) {
            setPivotX(getWidth() / 2F);
            setPivotY(getHeight() / 2F);
            updateMatrix();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full parent specs, and no space is taken off for
            // earlier children because they overlap.
            measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            maxWidth = Math.max(maxWidth, view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }

        // Example: one child 80 px wide and another 120 px wide with 10 px margins on each side
        // give 140. With 8 px padding on each side the wanted width is 156, before
        // resolveSizeAndState applies the spec.
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();

        int width = View.resolveSizeAndState(maxWidth, widthMeasureSpec, 0);
        int height = View.resolveSizeAndState(maxHeight, heightMeasureSpec, 0);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scaled) {
            MotionEvent event = transformEvent(ev);
            boolean result = super.onInterceptTouchEvent(event);
            // The copy made by transformEvent is recycled here; the original event still belongs
            // to the caller.
            event.recycle();
            return result;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent e) {
        if (scaled) {
            MotionEvent event = transformEvent(e);
            boolean result = super.onTouchEvent(event);
            event.recycle();
            return result;
        } else {
            return super.onTouchEvent(e);
        }
    }

    /**
     * With the generate methods, this makes every child carry MarginLayoutParams, so the casts in
     * onMeasure and onLayout hold.
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public final void disableClipping() {
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public void setScaleX(float scaleX) {
        super.setScaleX(scaleX);
        this.scaleX = scaleX;
        updateMatrix();
    }

    @Override
    public void setScaleY(float scaleY) {
        super.setScaleY(scaleY);
        this.scaleY = scaleY;
        updateMatrix();
    }

    public void setScaleXY(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Example: a hit rect (0, 0, 200, 100) at scale 0.5 about pivot (100, 50) becomes (50, 25,
     * 150, 75). The float-to-int casts truncate.
     */
    public Rect getScaledHitRect(View view) {
        Rect rect = new Rect();
        view.getHitRect(rect);
        if (scaled) {
            RectF rectF = new RectF(rect);
            matrix.mapRect(rectF);
            rect.set((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
        }
        return rect;
    }

    /**
     * @param px 放大点于x轴的位置
     * @param py 放大点于y轴的位置
     * @param duration 时长
     */
    public void animateScale(float scaleX, float scaleY, float px, float py, long duration) {
        // The pivot is set just before animating, and onLayout moves it back to the center on the
        // next layout pass.
        setPivotX(px);
        setPivotY(py);
        animate().scaleX(scaleX)
                .scaleY(scaleY)
                .setDuration(duration)
                .start();
    }

    /**
     * Scales around the current pivot, which onLayout places at the center.
     */
    public void animateScale(float scale, long duration) {
        animate().scaleX(scale)
                .scaleY(scale)
                .setDuration(duration)
                .start();
    }

    /**
     * 1.2 enlarges by 20%, zoomOut shrinks to 80%, and resetScale returns to full size.
     */
    public void zoomIn(long duration) {
        animateScale(1.2f, duration);
    }

    public void zoomOut(long duration) {
        animateScale(0.8f, duration);
    }

    public void resetScale(long duration) {
        animateScale(1f, duration);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

    }

}

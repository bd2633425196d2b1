package com.a3733.gamebox.widget.lib.guideview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导层的视图：画蒙层和高亮区，按各组件的锚点摆放组件
 */
class MaskView extends ViewGroup {

    private final GuideBuilder config;
    private final List<Component> components = new ArrayList<>();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final RectF targetRect = new RectF();
    private final RectF childRect = new RectF();

    MaskView(Context context, GuideBuilder config) {
        super(context);
        this.config = config;
        maskPaint.setColor(Color.argb(config.alpha, 0, 0, 0));
        // EVEN_ODD turns the highlight shape inside the full rectangle into a hole, so the page
        // shows through it.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        // A ViewGroup skips onDraw by default; without this no mask is drawn.
        setWillNotDraw(false);
    }

    void addComponent(Component component, View view) {
        components.add(component);
        // components and children share indexes, which onLayout relies on; add views only here.
        addView(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the whole size offered whatever the mode; under the decor view with MATCH_PARENT
        // that is the window.
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            // Children get the mask's own specs, so each is at most the mask's size.
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The target is located again on each layout, so the highlight follows it; onDraw uses the
        // rect from the last layout.
        updateTargetRect();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Component component = components.get(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            switch (component.getAnchor()) {
                case Component.ANCHOR_LEFT:
                    childRect.right = targetRect.left;
                    childRect.left = childRect.right - w;
                    fitVertically(component.getFitPosition(), h);
                    break;
                case Component.ANCHOR_TOP:
                    childRect.bottom = targetRect.top;
                    childRect.top = childRect.bottom - h;
                    fitHorizontally(component.getFitPosition(), w);
                    break;
                case Component.ANCHOR_RIGHT:
                    childRect.left = targetRect.right;
                    childRect.right = childRect.left + w;
                    fitVertically(component.getFitPosition(), h);
                    break;
                case Component.ANCHOR_OVER:
                    // Centred on the target both ways; the fit position is ignored.
                    childRect.left = targetRect.centerX() - w / 2f;
                    childRect.top = targetRect.centerY() - h / 2f;
                    childRect.right = childRect.left + w;
                    childRect.bottom = childRect.top + h;
                    break;
                case Component.ANCHOR_BOTTOM:
                // Any unknown anchor is placed like ANCHOR_BOTTOM.
                default:
                    childRect.top = targetRect.bottom;
                    childRect.bottom = childRect.top + h;
                    fitHorizontally(component.getFitPosition(), w);
                    break;
            }
            // The dp offsets apply after placement, e.g. 6 dp at density 3 moves 18 px.
            childRect.offset(Math.round(component.getXOffset() * density), Math.round(component.getYOffset() * density));
            // The casts drop the fractions left by centring.
            child.layout((int) childRect.left, (int) childRect.top, (int) childRect.right, (int) childRect.bottom);
        }
    }

    private void fitHorizontally(int fit, int w) {
        if (fit == Component.FIT_START) {
            childRect.left = targetRect.left;
        } else if (fit == Component.FIT_END) {
            childRect.left = targetRect.right - w;
        } else {
            // Anything but FIT_START or FIT_END centres, e.g. a 200 px child on a target spanning
            // 100 to 300 gets left 100.
            childRect.left = targetRect.centerX() - w / 2f;
        }
        childRect.right = childRect.left + w;
    }

    private void fitVertically(int fit, int h) {
        if (fit == Component.FIT_START) {
            childRect.top = targetRect.top;
        } else if (fit == Component.FIT_END) {
            childRect.top = targetRect.bottom - h;
        } else {
            childRect.top = targetRect.centerY() - h / 2f;
        }
        childRect.bottom = childRect.top + h;
    }

    /** 目标视图在本视图中的位置，按外扩边距放大 */
    private void updateTargetRect() {
        int[] target = new int[2];
        int[] self = new int[2];
        config.targetView.getLocationInWindow(target);
        getLocationInWindow(self);
        // Both positions are in window coordinates, so the difference is the target in this view's
        // coordinates.
        float left = target[0] - self[0];
        float top = target[1] - self[1];
        targetRect.set(left - config.paddingLeft, top - config.paddingTop,
                left + config.targetView.getWidth() + config.paddingRight,
                top + config.targetView.getHeight() + config.paddingBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        maskPath.reset();
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (config.graphStyle == Component.CIRCLE) {
            // The diameter is the longer side, e.g. a 100 by 60 px rect gives radius 50.
            float radius = Math.max(targetRect.width(), targetRect.height()) / 2f;
            maskPath.addCircle(targetRect.centerX(), targetRect.centerY(), radius, Path.Direction.CW);
        } else {
            // The corner is in px and is the same for every corner.
            maskPath.addRoundRect(targetRect, config.corner, config.corner, Path.Direction.CW);
        }
        canvas.drawPath(maskPath, maskPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 不穿透时蒙层吃掉浮层之外的触摸
        return !config.outsideTouchable;
    }
}

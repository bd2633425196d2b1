package com.a3733.gamebox.widget.lib.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导层的建造器：目标视图、蒙层透明度、高亮区的形状和外扩边距、浮层组件
 */
public class GuideBuilder {

    View targetView;
    /**
     * Default 255: a fully opaque black mask.
     */
    int alpha = 255;
    int corner;
    /**
     * Any value other than CIRCLE draws a rounded rectangle.
     */
    int graphStyle = Component.ROUNDRECT;
    /**
     * Default false: the mask takes every touch its components don't.
     */
    boolean outsideTouchable;
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;
    OnVisibilityChangedListener visibilityChangedListener;
    /**
     * Guide keeps this builder, so changes made after createGuide still apply at its next show.
     */
    final List<Component> components = new ArrayList<>();

    /**
     * 要高亮的目标视图
     */
    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /**
     * 蒙层透明度 0~255
     */
    public GuideBuilder setAlpha(int alpha) {
        // Clamped, e.g. 300 becomes 255 and -5 becomes 0.
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /**
     * 高亮区圆角，单位 px
     */
    public GuideBuilder setHighTargetCorner(int corner) {
        // A negative corner becomes 0.
        this.corner = Math.max(0, corner);
        return this;
    }

    /**
     * 高亮区形状：{@link Component#ROUNDRECT} 或 {@link Component#CIRCLE}
     */
    public GuideBuilder setHighTargetGraphStyle(int graphStyle) {
        this.graphStyle = graphStyle;
        return this;
    }

    /**
     * 为 true 时，点在浮层之外的触摸穿透蒙层交给下面的页面
     */
    public GuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    /**
     * 高亮区上边外扩，单位 px
     */
    public GuideBuilder setHighTargetPaddingTop(int padding) {
        // Paddings are not clamped; a negative value shrinks the highlight.
        this.paddingTop = padding;
        return this;
    }

    /**
     * 高亮区下边外扩，单位 px
     */
    public GuideBuilder setHighTargetPaddingBottom(int padding) {
        this.paddingBottom = padding;
        return this;
    }

    /**
     * 高亮区左边外扩，单位 px
     */
    public GuideBuilder setHighTargetPaddingLeft(int padding) {
        this.paddingLeft = padding;
        return this;
    }

    /**
     * 高亮区右边外扩，单位 px
     */
    public GuideBuilder setHighTargetPaddingRight(int padding) {
        this.paddingRight = padding;
        return this;
    }

    /**
     * 引导层显示、消失的回调
     */
    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.visibilityChangedListener = listener;
        return this;
    }

    /**
     * 加一个浮层组件
     */
    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    /**
     * 按当前设置创建引导层
     */
    public Guide createGuide() {
        if (targetView == null) {
            // The mask reads the target's position on every layout, so a guide cannot be built
            // without one.
            throw new IllegalStateException("target view is not set");
        }
        return new Guide(this);
    }

    public interface OnVisibilityChangedListener {

        void onShown();

        void onDismiss();
    }
}

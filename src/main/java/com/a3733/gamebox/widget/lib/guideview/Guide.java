package com.a3733.gamebox.widget.lib.guideview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 引导层：盖在整个页面上的半透明蒙层，在目标视图处挖出高亮区，旁边摆上浮层组件
 */
public class Guide {

    private final GuideBuilder config;
    private MaskView maskView;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    public void show(Activity activity) {
        // Showing while already shown does nothing; a finishing activity gets no mask.
        if (maskView != null || activity == null || activity.isFinishing()) {
            return;
        }
        // Added to the decor view so the mask covers the whole window above the content.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        maskView = new MaskView(activity, config);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Views are added in the builder's order; MaskView pairs each child with its component by
        // that index.
        for (Component component : config.components) {
            maskView.addComponent(component, component.getView(inflater));
        }
        decor.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.visibilityChangedListener != null) {
            config.visibilityChangedListener.onShown();
        }
    }

    public void dismiss() {
        if (maskView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent != null) {
            parent.removeView(maskView);
        }
        // Cleared before the callback, so the guide can be shown again, even from onDismiss.
        maskView = null;
        if (config.visibilityChangedListener != null) {
            config.visibilityChangedListener.onDismiss();
        }
    }
}

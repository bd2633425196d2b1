// Stands in for the XPopup library (com.lxj.xpopup): a popup whose content is this view's children, shown in a window under its anchor.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x80000000;

    public PopupInfo popupInfo;
    private PopupWindow window;

    public BasePopupView(Context context) {
        super(context);
    }

    public void show() {
        if (window != null && window.isShowing()) {
            return;
        }
        final PopupInfo info = popupInfo != null ? popupInfo : new PopupInfo();
        if (window == null) {
            View content = this;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (info.hasShadowBg) {
                FrameLayout shadow = new FrameLayout(getContext());
                shadow.setBackgroundColor(SHADOW_COLOR);
                shadow.addView(this, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                setClickable(true);
                shadow.setOnClickListener(v -> {
                    if (info.dismissOnTouchOutside) {
                        dismiss();
                    }
                });
                content = shadow;
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, height);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setFocusable(info.dismissOnTouchOutside);
            window.setOutsideTouchable(info.dismissOnTouchOutside);
            window.setOnDismissListener(() -> {
                if (info.callback != null) {
                    info.callback.onDismiss(BasePopupView.this);
                }
            });
        }
        if (info.atView != null) {
            window.showAsDropDown(info.atView, info.offsetX, info.offsetY);
        } else if (getContext() instanceof Activity) {
            View decor = ((Activity) getContext()).getWindow().getDecorView();
            window.showAtLocation(decor, Gravity.CENTER, info.offsetX, info.offsetY);
        } else {
            return;
        }
        if (info.callback != null) {
            info.callback.onShow(this);
        }
    }

    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}

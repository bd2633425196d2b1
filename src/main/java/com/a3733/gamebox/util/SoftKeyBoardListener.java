package com.a3733.gamebox.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起: 比较窗口可见区域的高度, 缩小了一截(超过屏幕的 1/5)即键盘弹出, 高度为缩小的量;
 * 恢复即键盘收起。监听随窗口存在, 不需注销。
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        /** 键盘弹出, keyboardHeight 为它遮住的高度(像素) */
        void keyBoardShow(int keyboardHeight);

        /** 键盘收起, keyboardHeight 为它收起前的高度(像素) */
        void keyBoardHide(int keyboardHeight);
    }

    private final View rootView;
    private final OnSoftKeyBoardChangeListener listener;

    /** 窗口不被键盘遮挡时的可见高度 */
    private int fullHeight;
    /** 当前键盘高度, 0 为收起 */
    private int keyboardHeight;

    public SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
        this.rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onLayout();
            }
        });
    }

    private void onLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.height();
        // Before the first layout the frame has no height. Skipping it keeps fullHeight from being
        // set to zero.
        if (visibleHeight <= 0) {
            return;
        }
        // fullHeight only ever grows. A window that first lays out with the keyboard up learns its
        // full height once the keyboard hides.
        if (visibleHeight > fullHeight) {
            fullHeight = visibleHeight;
        }
        int covered = fullHeight - visibleHeight;
        // For example, a 2400 px screen gives a 480 px threshold. A visible height of 1500 against
        // a full height of 2300 covers 800, which counts as shown.
        int threshold = rootView.getResources().getDisplayMetrics().heightPixels / 5;
        if (covered > threshold) {
            // Show fires again only when the covered height changes, not on every layout.
            if (covered != keyboardHeight) {
                keyboardHeight = covered;
                if (listener != null) {
                    listener.keyBoardShow(covered);
                }
            }
        } else if (keyboardHeight > 0) {
            int height = keyboardHeight;
            keyboardHeight = 0;
            if (listener != null) {
                listener.keyBoardHide(height);
            }
        }
    }
}

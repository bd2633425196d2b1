package cn.luhaoming.libraries.util;

import android.view.View;

/**
 * Margin and padding helpers for a screen's floating controls.
 */
public class WidgetUtils {

    /** Sets the bottom margin of a view. */
    public static void setMarginBottom(View view, int bottom) {
        // All three helpers only forward to ViewUtil, so its rules for units and for views without
        // margin params apply here unchanged.
        ViewUtil.setMarginBottom(view, bottom);
    }

    /** Sets all four margins of a view. */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewUtil.setMargins(view, left, top, right, bottom);
    }

    /** Sets the top padding of a view, e.g. to keep it below the status bar. */
    public static void setPaddingTop(View view, int top) {
        ViewUtil.setPaddingTop(view, top);
    }
}

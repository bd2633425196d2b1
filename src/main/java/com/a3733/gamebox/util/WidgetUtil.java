package com.a3733.gamebox.util;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.luhaoming.libraries.util.DisplayUtils;

import com.a3733.gamebox.R;

import java.util.List;

/**
 * Small helpers that fill the app's list rows.
 */
public class WidgetUtil {

    /** The tag of the labels that {@link #showPlatforms} adds. */
    private static final String TAG_PLATFORM = "platform";

    /**
     * Shows one label for each platform (e.g. 安卓, iOS) an account can be played on, after the views that
     * container holds; the labels of an earlier call are replaced.
     */
    public static void showPlatforms(Activity activity, ViewGroup container, List<String> platforms) {
        if (activity == null || container == null) {
            return;
        }
        // Walks backwards so that removing a child doesn't shift the indexes still to be visited.
        // Only views tagged TAG_PLATFORM are removed; the container's own views stay.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            if (TAG_PLATFORM.equals(child.getTag())) {
                container.removeViewAt(i);
            }
        }
        // A null list only clears the old labels; an empty list does the same.
        if (platforms == null) {
            return;
        }
        // 4dp is used both as the side padding and as the gap above each label.
        int padding = DisplayUtils.dp2px(4f);
        for (String platform : platforms) {
            TextView label = new TextView(activity);
            label.setTag(TAG_PLATFORM);
            label.setText(platform);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            label.setTextColor(Color.WHITE);
            label.setBackgroundResource(R.color.trade_platform_bg);
            label.setPadding(padding, 0, padding, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = padding;
            container.addView(label, params);
        }
    }
}

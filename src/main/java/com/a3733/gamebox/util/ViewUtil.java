package com.a3733.gamebox.util;

import android.os.SystemClock;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * The app's view helpers: click throttling, margins, highlighted text and ellipsis checks.
 */
public class ViewUtil {

    private static final long DOUBLE_CLICK_INTERVAL = 1000;
    /**
     * This is static and shared by every caller, so an accepted click anywhere starts the
     * one-second wait for all.
     */
    private static long lastDoubleClickTime;

    private ViewUtil() {
    }

    /** Whether this click comes too soon after the last one (and should be ignored). */
    public static boolean isFastClick() {
        return cn.luhaoming.libraries.util.ViewUtil.isFastClick();
    }

    /** Like {@link #isFastClick()}, over a longer interval, for actions that reload a page. */
    public static boolean isFastDoubleClick() {
        // Elapsed realtime is not affected when the wall clock is changed.
        long now = SystemClock.elapsedRealtime();
        // A rejected click does not move the time, so the wait counts from the last accepted one.
        // For example, taps at 0, 600 and 1100 ms: the first and last pass.
        if (now - lastDoubleClickTime < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        lastDoubleClickTime = now;
        return false;
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        cn.luhaoming.libraries.util.ViewUtil.setMargins(view, left, top, right, bottom);
    }

    /** Shows text with the first occurrence of highlight in the given colour. */
    public static void setHighlightText(TextView textView, String text, String highlight, @ColorRes int colorRes) {
        if (textView == null) {
            return;
        }
        // Null text clears the view.
        if (text == null) {
            textView.setText(null);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        // An empty highlight colours nothing, since indexOf("") would match at 0. Only the first
        // occurrence is coloured.
        int start = TextUtils.isEmpty(highlight) ? -1 : text.indexOf(highlight);
        if (start >= 0) {
            // colorRes is a resource id and is resolved to a colour here.
            int color = ContextCompat.getColor(textView.getContext(), colorRes);
            spannable.setSpan(new ForegroundColorSpan(color), start, start + highlight.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    /** Whether the text view, as laid out, cuts its text with an ellipsis. */
    public static boolean isTextEllipsized(TextView textView) {
        if (textView == null) {
            return false;
        }
        Layout layout = textView.getLayout();
        // Before the view is laid out there is no layout, so the answer is false.
        if (layout == null) {
            return false;
        }
        int lines = layout.getLineCount();
        // Only the last line is checked, since that is where an ellipsis appears when the lines
        // are limited.
        return lines > 0 && layout.getEllipsisCount(lines - 1) > 0;
    }
}

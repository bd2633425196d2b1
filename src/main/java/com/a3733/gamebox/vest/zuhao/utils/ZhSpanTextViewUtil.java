package com.a3733.gamebox.vest.zuhao.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/** Text followed by a small coloured tag (e.g. a rental's state). */
public class ZhSpanTextViewUtil {

    /** The tag's background: its colour at this alpha. */
    private static final int TAG_BACKGROUND_ALPHA = 0x1A;

    private ZhSpanTextViewUtil() {
    }

    /**
     * Shows text then tag in the view: the tag in textColor on a light background of tagColor
     * (a colour string such as "#FF4052"; a bad one leaves the background out).
     */
    public static void setSpanText(Context context, TextView textView, String text, String tag, int textColor,
                                   String tagColor) {
        if (textView == null) {
            return;
        }
        // A null text shows just the tag.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (!TextUtils.isEmpty(tag)) {
            // This space stays outside the spans, leaving an uncoloured gap between the text and
            // the tag.
            builder.append(' ');
            int start = builder.length();
            // The padding spaces fall inside the spans, so the tint reaches past the tag's
            // letters. For example, "Name" with tag "租" gives "Name  租 ", with spans over the last
            // 3 characters (5 to 8).
            builder.append(' ').append(tag).append(' ');
            int end = builder.length();
            builder.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            try {
                int color = Color.parseColor(tagColor);
                // Keeps the RGB of tagColor and replaces its alpha with 0x1A (about 10% of 255).
                // For example, #FF4052 becomes #1AFF4052.
                int background = Color.argb(TAG_BACKGROUND_ALPHA, Color.red(color), Color.green(color), Color.blue(color));
                builder.setSpan(new BackgroundColorSpan(background), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IllegalArgumentException | NullPointerException e) {
                // no background for a colour string that can't be read
            }
        }
        textView.setText(builder);
    }
}

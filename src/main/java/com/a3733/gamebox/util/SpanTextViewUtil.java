package com.a3733.gamebox.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.luhaoming.libraries.util.DisplayUtils;

/**
 * Text with small inline decorations: a title followed by a rounded tag, or a text led by an icon.
 */
public class SpanTextViewUtil {

    private SpanTextViewUtil() {
    }

    /**
     * Shows title followed by tag drawn as a small rounded label: bgColor behind it, its text in
     * textColor (a "#RRGGBB" colour).
     */
    public static void setTitleWithTag(Context context, TextView textView, String title, String tag, int bgColor,
                                       String textColor) {
        // A null title counts as empty.
        SpannableStringBuilder builder = new SpannableStringBuilder(title == null ? "" : title);
        // An empty tag leaves the title alone, with no trailing space.
        if (!TextUtils.isEmpty(tag)) {
            int color;
            try {
                // A null or malformed colour string throws: null through its first character, a
                // bad one as IllegalArgumentException. Both fall back to the view's own text
                // colour.
                color = Color.parseColor(textColor);
            } catch (RuntimeException e) {
                color = textView.getCurrentTextColor();
            }
            // The space lies outside the span, so it stays a plain gap and is not drawn inside the
            // label.
            builder.append(' ');
            int start = builder.length();
            builder.append(tag);
            // The label text is 70% of the line's size; for example, 40 px text gives a 28 px
            // label. Corners are 4 dp and the padding is 3 dp.
            builder.setSpan(new TagSpan(bgColor, color, textView.getTextSize() * 0.7f,
                            DisplayUtils.dp2px(4f), DisplayUtils.dp2px(3f)),
                    start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }

    /** Puts the drawable drawableRes, size pixels square, in front of the text view's text. */
    public static void prependImage(TextView textView, int drawableRes, int size) {
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), drawableRes);
        if (drawable == null) {
            return;
        }
        // An ImageSpan draws its drawable at the drawable's bounds, so these fix it at size by
        // size pixels.
        drawable.setBounds(0, 0, size, size);
        CharSequence text = textView.getText();
        // The first space becomes the image and the second stays a gap before the text.
        SpannableStringBuilder builder = new SpannableStringBuilder("  ");
        builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appending a Spanned keeps the text's own spans. Each call adds another icon in front.
        builder.append(text == null ? "" : text);
        textView.setText(builder);
    }

    /** A rounded label: its text smaller than the line's, centred on it, on a filled background. */
    static class TagSpan extends ReplacementSpan {
        private final int bgColor;
        private final int textColor;
        private final float textSize;
        private final int radius;
        private final int padding;

        TagSpan(int bgColor, int textColor, float textSize, int radius, int padding) {
            this.bgColor = bgColor;
            this.textColor = textColor;
            this.textSize = textSize;
            this.radius = radius;
            this.padding = padding;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Paint tagPaint = new Paint(paint);
            tagPaint.setTextSize(textSize);
            // The width is the tag text measured at the smaller size plus padding on both sides.
            // fm is left untouched, so the label takes the line's height.
            return Math.round(tagPaint.measureText(text, start, end)) + padding * 2;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                         Paint paint) {
            Paint tagPaint = new Paint(paint);
            tagPaint.setTextSize(textSize);
            Paint.FontMetrics metrics = tagPaint.getFontMetrics();
            float width = tagPaint.measureText(text, start, end) + padding * 2;
            // The label is centred on the whole line box, not on the surrounding text's baseline.
            float centerY = (top + bottom) / 2f;
            // The height adds one padding in total, while the width adds two. For example, ascent
            // -10, descent 3 and padding 6 give a height of 19.
            float height = metrics.descent - metrics.ascent + padding;
            tagPaint.setColor(bgColor);
            canvas.drawRoundRect(new RectF(x, centerY - height / 2, x + width, centerY + height / 2), radius, radius,
                    tagPaint);
            tagPaint.setColor(textColor);
            // This baseline puts the middle of the glyphs, halfway between ascent and descent, on
            // centerY.
            float baseline = centerY - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(text, start, end, x + padding, baseline, tagPaint);
        }
    }
}

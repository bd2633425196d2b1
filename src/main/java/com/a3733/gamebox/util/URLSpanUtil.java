package com.a3733.gamebox.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * 把 TextView 文本中的链接换成可点击的彩色文字, 点击时把链接交给调用方处理(而不是直接打开浏览器)
 */
public class URLSpanUtil {

    public interface OnUrlClickListener {
        void onClick(String url);
    }

    public static void process(TextView textView, int color, boolean underline, OnUrlClickListener listener) {
        if (textView == null) {
            return;
        }
        CharSequence text = textView.getText();
        // Plain String text holds no URLSpans, so it is left as it is. Only text already carrying
        // link spans is changed.
        if (!(text instanceof Spanned)) {
            return;
        }
        // The spans are changed on a copy, and the view then gets that copy.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        URLSpan[] spans = builder.getSpans(0, builder.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            int flags = builder.getSpanFlags(span);
            // The address is read before the span is removed.
            final String url = span.getURL();
            // Without removing it, the URLSpan's own click would also open the link.
            builder.removeSpan(span);
            // Reusing the same start, end and flags keeps the range where the old span was.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onClick(url);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(underline);
                }
            }, start, end, flags);
        }
        textView.setText(builder);
        // Without LinkMovementMethod, ClickableSpans receive no taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a coloured box from flashing behind a pressed link.
        textView.setHighlightColor(android.graphics.Color.TRANSPARENT);
    }
}

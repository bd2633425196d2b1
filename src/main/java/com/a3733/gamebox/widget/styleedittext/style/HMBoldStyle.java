package com.a3733.gamebox.widget.styleedittext.style;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

/** 粗体, 转为 HTML 时为 &lt;b&gt; */
public class HMBoldStyle extends HMSpanStyle {

    @Override
    protected Object newSpan() {
        return new StyleSpan(Typeface.BOLD);
    }

    @Override
    protected boolean isStyleSpan(Object span) {
        // Only plain BOLD counts. A BOLD_ITALIC span is treated as neither bold nor italic.
        return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD;
    }
}

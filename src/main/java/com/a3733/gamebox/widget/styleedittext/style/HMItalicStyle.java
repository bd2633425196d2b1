package com.a3733.gamebox.widget.styleedittext.style;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

/** 斜体, 转为 HTML 时为 &lt;i&gt; */
public class HMItalicStyle extends HMSpanStyle {

    @Override
    protected Object newSpan() {
        return new StyleSpan(Typeface.ITALIC);
    }

    @Override
    protected boolean isStyleSpan(Object span) {
        return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.ITALIC;
    }
}

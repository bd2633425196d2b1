package com.a3733.gamebox.widget.styleedittext.style;

import android.text.style.UnderlineSpan;

/** 下划线, 转为 HTML 时为 &lt;u&gt; (输入法标出的正在输入的文字不算) */
public class HMUnderlineStyle extends HMSpanStyle {

    @Override
    protected Object newSpan() {
        return new UnderlineSpan();
    }

    @Override
    protected boolean isStyleSpan(Object span) {
        // Exact class match rather than instanceof, so subclasses of UnderlineSpan are not counted
        // as this style.
        return span != null && span.getClass() == UnderlineSpan.class;
    }
}

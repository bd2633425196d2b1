package com.a3733.gamebox.widget.styleedittext.style;

import android.text.Editable;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

/**
 * 一种文字样式(粗体、斜体、下划线): 有选中文字时点按钮, 选中的文字整段已带这种样式则去掉, 否则加上;
 * 没有选中文字时点按钮切换选中状态, 之后输入的文字随之带或不带这种样式。相邻的同种样式合为一段。
 */
public abstract class HMSpanStyle extends HMBaseStyle {

    /** 新的一段样式 */
    protected abstract Object newSpan();

    /** span 是否为这种样式 */
    protected abstract boolean isStyleSpan(Object span);

    @Override
    public void onClick() {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        // With no selection the button only toggles. Text typed afterwards then takes the style
        // through onTextInserted.
        if (text == null || start < 0 || start == end) {
            setChecked(!isChecked());
            return;
        }
        boolean styled = isStyled(text, start, end);
        if (styled) {
            remove(text, start, end);
        } else {
            apply(text, start, end);
        }
        // The button shows the state after the click.
        setChecked(!styled);
    }

    @Override
    public void onSelectionChanged(int start, int end) {
        if (editText == null || view == null) {
            return;
        }
        Editable text = editText.getText();
        if (text == null || start < 0) {
            return;
        }
        if (start == end) {
            // With a caret, the state follows the char before it. At position 0 the style is off.
            // Moving the caret overrides a toggle made with no selection.
            setChecked(start > 0 && isStyled(text, start - 1, start));
        } else {
            setChecked(isStyled(text, Math.min(start, end), Math.max(start, end)));
        }
    }

    @Override
    public void onTextInserted(Editable text, int start, int end) {
        // Spans are EXCLUSIVE_EXCLUSIVE and do not grow over typed text, so typed text is styled
        // here instead.
        if (isChecked()) {
            apply(text, start, end);
        }
    }

    /** [start, end) 里除换行外的每个字都带这种样式(且至少有一个字) */
    public boolean isStyled(Spanned text, int start, int end) {
        boolean any = false;
        for (int i = start; i < end && i < text.length(); i++) {
            // Newlines are ignored. A range holding only newlines counts as not styled.
            if (text.charAt(i) == '\n') {
                continue;
            }
            any = true;
            boolean covered = false;
            for (Object span : text.getSpans(i, i + 1, Object.class)) {
                if (isStyleSpan(span) && text.getSpanStart(span) <= i && text.getSpanEnd(span) >= i + 1) {
                    covered = true;
                    break;
                }
            }
            if (!covered) {
                return false;
            }
        }
        return any;
    }

    /** 给 [start, end) 加上这种样式, 与重叠、相邻的同种样式合为一段 */
    public void apply(Editable text, int start, int end) {
        int from = start;
        int to = end;
        // Spans that merely touch the range are merged too. For example, bold [0, 3) plus apply
        // [3, 5) gives one span [0, 5).
        for (Object span : styleSpans(text, start, end)) {
            from = Math.min(from, text.getSpanStart(span));
            to = Math.max(to, text.getSpanEnd(span));
            text.removeSpan(span);
        }
        // An empty range adds no span.
        if (from < to) {
            text.setSpan(newSpan(), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** 去掉 [start, end) 的这种样式, 范围外的部分保留 */
    public void remove(Editable text, int start, int end) {
        for (Object span : styleSpans(text, start, end)) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            // Spans that only touch the range are kept whole.
            if (spanEnd <= start || spanStart >= end) {
                continue;
            }
            text.removeSpan(span);
            // The parts outside the range come back as new spans. For example, removing [3, 5)
            // from [0, 10) leaves [0, 3) and [5, 10).
            if (spanStart < start) {
                text.setSpan(newSpan(), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (spanEnd > end) {
                text.setSpan(newSpan(), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /** 与 [start, end] 重叠或相邻的这种样式 */
    private List<Object> styleSpans(Spanned text, int start, int end) {
        List<Object> spans = new ArrayList<>();
        for (Object span : text.getSpans(0, text.length(), Object.class)) {
            // Both ends are inclusive, so spans ending at start or beginning at end are included.
            if (isStyleSpan(span) && text.getSpanEnd(span) >= start && text.getSpanStart(span) <= end) {
                spans.add(span);
            }
        }
        return spans;
    }
}

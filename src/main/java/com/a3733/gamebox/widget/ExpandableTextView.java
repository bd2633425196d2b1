/*
 * Shows text cut to a set number of lines, with an inline expand icon after an ellipsis, and
 * switches to the full text with a collapse icon when the icon is tapped. The full text is kept
 * apart from what is on screen. Each form is rebuilt by laying that text out with StaticLayout at
 * the current content width, so nothing can be built before the view has a width. refreshText
 * chooses the form from the expanded flag and retries later while the width is still zero. The
 * layout and size callbacks call it again whenever the width changes.
 */
package com.a3733.gamebox.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.a3733.cwbgamebox.widget.span.CenteredImageSpan;

public class ExpandableTextView extends AppCompatTextView {

    /**
     * Lines shown while collapsed; this is also the TextView max-lines cap in that state.
     */
    public int maxCollapseLines = 3;

    /**
     * The full original text; the on-screen buffer may be a truncated or padded copy built from
     * it, so all measuring uses this field.
     */
    public CharSequence text;
    public boolean expanded = false;

    public Drawable expandIcon;
    public Drawable collapseIcon;
    /**
     * Both icons share this width. init replaces it with 24dp in pixels, and each icon setter
     * replaces it with that icon's intrinsic width, so the last icon set decides the space
     * reserved.
     */
    public int iconWidth = 24;
    public int iconMargin = 8; // 文字与图标之间的间距

    public OnExpandStateChangeListener expandListener;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(boolean expanded);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 24dp gives 66.0 + 0.5 = 66.5, which is
     * truncated to 66.
     */
    public final int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public final void init() {
        iconWidth = dpToPx(24);
        iconMargin = dpToPx(4);
        setMaxLines(maxCollapseLines);
        // LinkMovementMethod routes taps to the ClickableSpan that carries the icon; without it
        // the icon would not react.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Does nothing when already collapsed; the listener hears of the change only after the
     * collapsed text is in place.
     */
    public void collapse() {
        if (!expanded) return;
        expanded = false;
        setMaxLines(maxCollapseLines);
        applyCollapsedText();
        if (expandListener != null) expandListener.onExpandStateChanged(false);
    }

    /**
     * Lays out the full text at the current content width and compares the line count; returns
     * false while the view has no width yet.
     */
    public final boolean exceedsMaxLines() {
        TextPaint paint = getPaint();
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (availableWidth <= 0) return false;
        StaticLayout layout = new StaticLayout(
                text,
                paint,
                availableWidth,
                Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(),
                getLineSpacingExtra(),
                false);
        return layout.getLineCount() > maxCollapseLines;
    }

    public final void applyCollapsedText() {
        TextPaint paint = getPaint();
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before the first layout pass there is no width to measure, so nothing changes;
        // refreshText and the size callbacks retry later.
        if (availableWidth <= 0) return;
        if (text == null) return;

        StaticLayout layout = new StaticLayout(
                text,
                paint,
                availableWidth,
                Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(),
                getLineSpacingExtra(),
                false);

        int lineCount = layout.getLineCount();
        // Text that fits is shown unchanged, without an icon.
        if (lineCount <= maxCollapseLines) {
            super.setText(text, TextView.BufferType.NORMAL);
            return;
        }

        // Only the last visible line is shortened; every earlier line is kept whole through
        // substring(0, lineStart).
        int lastLineIndex = maxCollapseLines - 1;
        int lineStart = layout.getLineStart(lastLineIndex);
        int lineEnd = layout.getLineEnd(lastLineIndex);
        String lastLineText = text.toString().substring(lineStart, Math.min(lineEnd, text.length()));
        // Trailing line breaks are dropped so the ellipsis and icon stay on this line instead of
        // starting a new one.
        lastLineText = lastLineText.replaceAll("[\\r\\n]+$", "");

        String suffix = "...";
        float ellipsesWidth = paint.measureText(suffix);
        // Width left for characters once the icon, its margin and "..." are reserved; for example,
        // 600px of content, a 66px icon, an 11px margin and a 20px ellipsis leave 503px.
        float availableTextWidth = availableWidth - iconWidth - iconMargin - ellipsesWidth;

        String truncatedLine;
        if (availableTextWidth <= 0) {
            truncatedLine = "";
        } else {
            float accumulatedWidth = 0;
            int charIndex = 0;
            // Characters are added one at a time. The one that would pass the limit is measured
            // but not counted, and the loop then stops, so charIndex ends at the longest prefix
            // that fits.
            while (charIndex < lastLineText.length() && accumulatedWidth <= availableTextWidth) {
                String ch = String.valueOf(lastLineText.charAt(charIndex));
                accumulatedWidth += paint.measureText(ch);
                if (accumulatedWidth <= availableTextWidth) {
                    charIndex++;
                }
            }
            truncatedLine = lastLineText.substring(0, charIndex);
        }

        // Built from plain strings, so any spans on the original text are not carried into the
        // collapsed form.
        String displayText = text.toString().substring(0, lineStart) + truncatedLine + suffix;

        float textWidth = paint.measureText(truncatedLine + suffix);
        float remainingWidth = availableWidth - textWidth - iconWidth - iconMargin;
        // Pads with spaces so the icon sits near the right edge: 120px left over with a 6px space
        // gives 20 spaces; the count is then capped at 50.
        int spaceCount = remainingWidth > 0 ? (int) (remainingWidth / paint.measureText(" ")) : 0;
        spaceCount = Math.min(spaceCount, 50); // 安全限制

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(displayText);
        for (int i = 0; i < spaceCount; i++) {
            ssb.append(" ");
        }

        final int clickStart = ssb.length();
        // A single space anchors both the click span and the icon image, so tapping the icon
        // expands the text.
        ssb.append(" ");
        final int clickEnd = ssb.length();
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                expand();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the icon's anchor free of the link underline.
                ds.setUnderlineText(false);
            }
        }, clickStart, clickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (expandIcon != null) {
            ssb.setSpan(new CenteredImageSpan(expandIcon), clickStart, clickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        super.setText(ssb, TextView.BufferType.SPANNABLE);
        // Re-applies the cap so the padded last line still ends within maxCollapseLines.
        setMaxLines(maxCollapseLines);
    }

    public void expand() {
        if (expanded) return;
        expanded = true;
        setMaxLines(Integer.MAX_VALUE);
        applyExpandedText();
        if (expandListener != null) expandListener.onExpandStateChanged(true);
    }

    /**
     * Shows the whole text followed by the collapse icon, padded so the icon lands at the end of
     * the last line.
     */
    public final void applyExpandedText() {
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        TextPaint paint = getPaint();

        StaticLayout layout = new StaticLayout(
                text,
                paint,
                availableWidth,
                Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(),
                getLineSpacingExtra(),
                false);

        int lineCount = layout.getLineCount();
        if (lineCount == 0) {
            super.setText(text, TextView.BufferType.NORMAL);
            return;
        }

        // 最后一行宽度
        float lastLineWidth = layout.getLineWidth(lineCount - 1);
        float remainingWidth = availableWidth - lastLineWidth - iconWidth - iconMargin;
        // When the last line leaves no room for the icon, no padding is added and the icon follows
        // the text wherever line breaking places it.
        int spaceCount = remainingWidth > 0 ? (int) (remainingWidth / paint.measureText(" ")) : 0;

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        for (int i = 0; i < spaceCount; i++) {
            ssb.append(" ");
        }

        final int clickStart = ssb.length();
        ssb.append(" ");
        final int clickEnd = ssb.length();
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                collapse();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, clickStart, clickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (collapseIcon != null) {
            ssb.setSpan(new CenteredImageSpan(collapseIcon), clickStart, clickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        super.setText(ssb, TextView.BufferType.SPANNABLE);
        setMaxLines(Integer.MAX_VALUE);
    }

    /**
     * Collapsed form with the expand icon only when the text overflows; the expanded state always
     * gets the collapse icon; otherwise the plain text is shown.
     */
    public final void refreshText() {
        if (text == null) return;

        // While unmeasured, a visible view retries on the next frame; a hidden one waits for
        // onLayout or onSizeChanged instead.
        if (getWidth() == 0) {
            if (getVisibility() == View.VISIBLE) {
                post(this::refreshText);
            }
            return;
        }

        if (!expanded && exceedsMaxLines()) {
            applyCollapsedText();
        } else if (expanded) {
            applyExpandedText();
        } else {
            super.setText(text, TextView.BufferType.NORMAL);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && getWidth() > 0) {
            refreshText();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posting lets the new size finish layout before the text is measured again.
        if (w > 0 && w != oldw) {
            post(this::refreshText);
        }
    }

    public void setCollapseIcon(Drawable icon) {
        // A null icon is ignored, and the previous icon and width stay.
        if (icon != null) {
            iconWidth = icon.getIntrinsicWidth();
            this.collapseIcon = icon;
            this.collapseIcon.setBounds(0, 0, iconWidth, icon.getIntrinsicHeight());
            refreshText();
        }
    }

    public void setExpandIcon(Drawable icon) {
        if (icon != null) {
            iconWidth = icon.getIntrinsicWidth();
            this.expandIcon = icon;
            this.expandIcon.setBounds(0, 0, iconWidth, icon.getIntrinsicHeight());
            refreshText();
        }
    }

    /**
     * While expanded, only the stored value changes; it takes effect at the next collapse.
     */
    public void setMaxCollapseLines(int maxCollapseLines) {
        this.maxCollapseLines = maxCollapseLines;
        if (!expanded) {
            setMaxLines(maxCollapseLines);
            refreshText();
        }
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.expandListener = listener;
    }

    /**
     * Every new text starts collapsed, and null becomes empty text. The raw text shows at once,
     * and the icon form is built after a post once the view has a width.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (text == null) {
            text = "";
        }
        this.text = text;
        this.expanded = false;
        setMaxLines(maxCollapseLines);
        super.setText(text, type);
        post(this::refreshText);
    }

    /**
     * Unlike setText, this keeps the caller's expand state and refreshes right away, deferring
     * only if the view has no width yet.
     */
    public void setTextWithState(CharSequence text, boolean shouldExpand) {
        this.text = text;
        this.expanded = shouldExpand;
        setMaxLines(shouldExpand ? Integer.MAX_VALUE : maxCollapseLines);
        refreshText();
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }
}

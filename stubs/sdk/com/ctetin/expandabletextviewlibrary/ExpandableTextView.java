// Stands in for the ctetin ExpandableTextView library (com.ctetin.expandabletextviewlibrary): a TextView that shows a few lines and opens to the full text on a tap, and closes on the next.
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ctetin.expandabletextviewlibrary.app.StatusType;

public class ExpandableTextView extends TextView {
    private static final int COLLAPSED_LINES = 4;

    private StatusType status = StatusType.STATUS_CONTRACT;
    private OnExpandOrContractClickListener expandOrContractClickListener;

    public interface OnExpandOrContractClickListener {
        void onClick(StatusType type);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStatus();
        setOnClickListener(v -> toggle());
    }

    /** Shows content, closed to its first lines. */
    public void setContent(String content) {
        status = StatusType.STATUS_CONTRACT;
        applyStatus();
        setText(content);
    }

    public void setExpandOrContractClickListener(OnExpandOrContractClickListener listener) {
        this.expandOrContractClickListener = listener;
    }

    private void toggle() {
        if (status == StatusType.STATUS_CONTRACT && !isCut()) {
            return;
        }
        status = status == StatusType.STATUS_CONTRACT ? StatusType.STATUS_EXPAND : StatusType.STATUS_CONTRACT;
        applyStatus();
        if (expandOrContractClickListener != null) {
            expandOrContractClickListener.onClick(status);
        }
    }

    /** Whether the collapsed text leaves some of it out. */
    private boolean isCut() {
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() == 0) {
            return false;
        }
        int last = layout.getLineCount() - 1;
        return layout.getLineCount() > COLLAPSED_LINES || layout.getEllipsisCount(last) > 0;
    }

    private void applyStatus() {
        if (status == StatusType.STATUS_EXPAND) {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        } else {
            setMaxLines(COLLAPSED_LINES);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}

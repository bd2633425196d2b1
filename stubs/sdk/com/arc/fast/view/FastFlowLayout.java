// Stands in for the fast-flow-layout library (com.arc.fast.view): lays its children out left to right in rows, wrapping; collapsed, it keeps the first rows and ends them with the adapter's fold view.
package com.arc.fast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FastFlowLayout extends ViewGroup {
    private static final int COLLAPSED_ROWS = 2;

    private boolean expand;
    private FastFlowAdapter<?> adapter;
    private View foldView;
    private final List<View> shown = new ArrayList<>();

    public FastFlowLayout(Context context) {
        super(context);
    }

    public FastFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
        if (foldView != null && adapter != null) {
            adapter.bindFold(foldView, expand);
        }
        requestLayout();
    }

    public void setAdapter(FastFlowAdapter<?> adapter) {
        removeAllViews();
        foldView = null;
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attach(this);
        }
        requestLayout();
    }

    void setFoldView(View foldView) {
        this.foldView = foldView;
        addView(foldView);
    }

    private static int widthOf(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private static int heightOf(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    /** The number of rows these views take in the given width. */
    private static int rowCount(List<View> views, int maxWidth) {
        int rows = 0;
        int x = 0;
        for (View view : views) {
            int w = widthOf(view);
            if (rows == 0 || (x > 0 && x + w > maxWidth)) {
                rows++;
                x = 0;
            }
            x += w;
        }
        return rows;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        List<View> items = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (child != foldView) {
                items.add(child);
            }
        }

        shown.clear();
        shown.addAll(items);
        boolean overflow = rowCount(items, maxWidth) > COLLAPSED_ROWS;
        if (foldView != null && foldView.getVisibility() != GONE && overflow) {
            if (!expand) {
                while (!shown.isEmpty() && rowCount(shown, maxWidth) > COLLAPSED_ROWS) {
                    shown.remove(shown.size() - 1);
                }
                shown.add(foldView);
                while (shown.size() > 1 && rowCount(shown, maxWidth) > COLLAPSED_ROWS) {
                    shown.remove(shown.size() - 2);
                }
            } else {
                shown.add(foldView);
            }
        } else if (!expand && overflow) {
            while (!shown.isEmpty() && rowCount(shown, maxWidth) > COLLAPSED_ROWS) {
                shown.remove(shown.size() - 1);
            }
        }

        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int width = 0;
        for (View view : shown) {
            int w = widthOf(view);
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            width = Math.max(width, x);
            rowHeight = Math.max(rowHeight, heightOf(view));
        }
        height += rowHeight;

        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!shown.contains(child)) {
                child.layout(0, 0, 0, 0);
            }
        }
        for (View view : shown) {
            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            int w = widthOf(view);
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = getPaddingTop() + y + lp.topMargin;
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, heightOf(view));
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}

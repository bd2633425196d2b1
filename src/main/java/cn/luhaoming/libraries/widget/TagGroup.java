package cn.luhaoming.libraries.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.luhaoming.libraries.util.DisplayUtils;

/**
 * A group of tag views laid out left to right, wrapping into rows.
 * The views come from a {@link TagAdapter}; setting an adapter replaces the tags shown.
 */
public class TagGroup extends ViewGroup {

    /**
     * The same 8 dp is used between tags in a row and between rows.
     */
    private static final float SPACING_DP = 8f;

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    /**
     * Makes the tag views of a {@link TagGroup}.
     */
    public abstract static class TagAdapter {
        public abstract int getCount();

        /**
         * @param tag      the text of the tag when the group knows it; the group passes null and the adapter
         *                 takes the text from its own data
         * @param position the index of the tag
         */
        public abstract View getView(String tag, int position);
    }

    private final int horizontalSpacing;
    private final int verticalSpacing;
    private TagAdapter tagAdapter;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        horizontalSpacing = DisplayUtils.dp2px(SPACING_DP);
        verticalSpacing = DisplayUtils.dp2px(SPACING_DP);
    }

    public TagAdapter getTagAdapter() {
        return tagAdapter;
    }

    /**
     * Replaces every child view. Null views from the adapter are skipped, so a child's index can
     * differ from its adapter position. A null adapter just clears the group.
     */
    public void setTagAdapter(TagAdapter tagAdapter) {
        this.tagAdapter = tagAdapter;
        removeAllViews();
        if (tagAdapter != null) {
            for (int i = 0; i < tagAdapter.getCount(); i++) {
                View view = tagAdapter.getView(null, i);
                if (view != null) {
                    addView(view);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no width, no height and no spacing.
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A tag first in its row never wraps, so a tag wider than the space gets a row of its
            // own. With UNSPECIFIED width all tags stay in one row.
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight + verticalSpacing;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            // Taken before the spacing is added, so trailing spacing is not counted. For example,
            // tags 50 and 60 px wide with 8 px spacing give 50 + 8 + 60 = 118.
            widest = Math.max(widest, x);
            x += horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
        height += rowHeight;

        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : widest + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Must wrap by the same rule as onMeasure, or the rows laid out won't match the measured
        // height. This equals maxWidth there when the final width equals widthSize.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}

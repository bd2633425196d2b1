package com.a3733.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.youth.banner.Banner;

/**
 * A banner whose height follows its pages: unless its height is fixed by the layout or by
 * {@link #setHeight(int, float)}, it is as high as the highest page shown.
 */
@SuppressWarnings("rawtypes")
public class AutoHeightBanner extends Banner {

    /** The height set by {@link #setHeight(int, float)}; 0 follows the pages. */
    private int fixedHeight;

    /** The pages' height at the last measure, to measure again when they change. */
    private int pagesHeight;

    public AutoHeightBanner(Context context) {
        super(context);
    }

    public AutoHeightBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHeightBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Fixes the height for this width at this width-to-height scale; a scale of 0 or less lets the pages decide again. */
    public void setHeight(int width, float scale) {
        // For example, width 1080 at scale 2.0 gives 540 px, and 1080 / 1.7 = 635.3 rounds to 635.
        fixedHeight = scale > 0 ? Math.round(width / scale) : 0;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedHeight > 0) {
            // A fixed height overrides whatever the parent allows.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
        } else if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Pages are measured only when the height is not exact. pagesHeight is saved for the
            // comparison in onLayout.
            pagesHeight = measurePages(MeasureSpec.getSize(widthMeasureSpec));
            if (pagesHeight > 0) {
                // Padding is added because the pages are measured inside it. With no page held yet
                // (0), the parent's spec passes through unchanged.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(pagesHeight + getPaddingTop() + getPaddingBottom(),
                        MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ViewGroup.LayoutParams params = getLayoutParams();
        // The new layout is posted rather than requested during layout. It runs only when the
        // pages' height differs from the last measure, so it stops once the two agree.
        if (fixedHeight == 0 && params != null && params.height == ViewGroup.LayoutParams.WRAP_CONTENT
                && measurePages(getMeasuredWidth()) != pagesHeight) {
            // pages came or changed after the last measure
            post(this::requestLayout);
        }
    }

    /** The height of the highest page now held, laid out at this width; 0 when there is none. */
    private int measurePages(int width) {
        // Child 0 of ViewPager2 is its internal RecyclerView, whose children are only the pages
        // attached now, not every item.
        View list = getViewPager2().getChildAt(0);
        if (!(list instanceof ViewGroup)) {
            return 0;
        }
        ViewGroup pages = (ViewGroup) list;
        int pageWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int widthSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);
        // UNSPECIFIED lets each page take its natural height.
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            page.measure(widthSpec, heightSpec);
            height = Math.max(height, page.getMeasuredHeight());
        }
        return height;
    }

    /** Rounds the banner's corners by radius pixels (the library's setBannerRound takes a float). */
    public Banner setBannerRound(int radius) {
        return setBannerRound((float) radius);
    }
}

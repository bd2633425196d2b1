package cn.luhaoming.libraries.util;

import android.graphics.Outline;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Margins, paddings and small view helpers (sizes in px). */
public class ViewUtil {

    private static final long CLICK_INTERVAL = 500;
    /**
     * Separate from FastClickUtils' time, and shared with onLongPress.
     */
    private static long lastClickTime;

    // ---- margins ----

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams lp = marginParams(view);
        if (lp == null) return;
        lp.setMargins(left, top, right, bottom);
        // marginParams may return a new object, so it is set back for the change to take effect.
        view.setLayoutParams(lp);
    }

    public static void setMarginLeft(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = marginParams(view);
        if (lp == null) return;
        lp.leftMargin = margin;
        view.setLayoutParams(lp);
    }

    public static void setMarginTop(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = marginParams(view);
        if (lp == null) return;
        lp.topMargin = margin;
        view.setLayoutParams(lp);
    }

    public static void setMarginRight(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = marginParams(view);
        if (lp == null) return;
        lp.rightMargin = margin;
        view.setLayoutParams(lp);
    }

    public static void setMarginEnd(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = marginParams(view);
        if (lp == null) return;
        // Follows layout direction, unlike setMarginRight.
        lp.setMarginEnd(margin);
        view.setLayoutParams(lp);
    }

    public static void setMarginBottom(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = marginParams(view);
        if (lp == null) return;
        lp.bottomMargin = margin;
        view.setLayoutParams(lp);
    }

    private static ViewGroup.MarginLayoutParams marginParams(View view) {
        if (view == null) return null;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) return (ViewGroup.MarginLayoutParams) lp;
        // Params without margins are copied into MarginLayoutParams, keeping width and height.
        // Without params, wrap content is used.
        return lp == null ? new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new ViewGroup.MarginLayoutParams(lp);
    }

    // ---- paddings ----

    public static void setPaddingTop(View view, int padding) {
        if (view == null) return;
        // The other three sides are kept.
        view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), view.getPaddingBottom());
    }

    // ---- shape, lists ----

    /** Clips the view to round corners of the given radius. */
    public static void setCornerRadius(View view, int radius) {
        if (view == null) return;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Reads the view's current size each time, so the rounding follows the view's
                // size.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Without clipping, the outline would only shape the shadow, not what is drawn.
        view.setClipToOutline(true);
    }

    /** Puts the given space between the items of a list (replacing the spacing set before). */
    public static void setItemSpacing(RecyclerView recyclerView, int spacing) {
        if (recyclerView == null) return;
        // Walks backwards, so removing index i doesn't shift the ones still to visit.
        for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            // Only spacing added here is removed; other decorations stay.
            if (recyclerView.getItemDecorationAt(i) instanceof SpacingDecoration) recyclerView.removeItemDecorationAt(i);
        }
        recyclerView.addItemDecoration(new SpacingDecoration(spacing));
    }

    private static class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Position 0 and views with no adapter position (-1) get no offset, so space falls
            // only between items.
            if (parent.getChildAdapterPosition(view) <= 0) return;
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager and so follows its orientation. Any
            // other layout manager gets vertical spacing.
            boolean horizontal = lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
            if (horizontal) outRect.left = spacing;
            else outRect.top = spacing;
        }
    }

    // ---- clicks ----

    /** True when called again within 500 ms of the last accepted click (or of a long press). */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now > lastClickTime && now - lastClickTime < CLICK_INTERVAL) return true;
        lastClickTime = now;
        return false;
    }

    /** Marks a long press, so that the click that ends it is taken as a fast click. */
    public static void onLongPress() {
        lastClickTime = SystemClock.elapsedRealtime();
    }

    /** Whether download tips are turned off; they are shown. */
    public static boolean isTipSuppressed() {
        return false;
    }
}

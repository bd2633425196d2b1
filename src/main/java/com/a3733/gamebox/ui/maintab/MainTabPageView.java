package com.a3733.gamebox.ui.maintab;

/**
 * A page shown under the main screen's header, which takes its look from how far the page has scrolled.
 */
public interface MainTabPageView {

    /** Scrolls the page back to its top. */
    void backToTop();

    /** Reloads the page's data. */
    default void refreshData() {
    }

    /** Hands the page's current scroll state to its {@link OnScrollListener}. */
    void setMainHeaderViewAlpha();

    /**
     * The page reports its scroll to this listener. MainHomeWeekWealFragment keeps only the latest
     * one and reports nothing while none is set.
     */
    void setOnScrollListener(OnScrollListener listener);
}

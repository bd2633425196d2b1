package com.a3733.gamebox.ui.maintab;

/**
 * A main-tab page that can scroll back to its top when its tab is tapped again.
 */
public interface MainTabBackTopView {

    /**
     * Same signature as MainTabPageView.backToTop, so one method satisfies both interfaces.
     */
    void backToTop();
}

package com.a3733.gamebox.ui.maintab;

/**
 * A main-tab page that may reach up under the header (full screen), with a top background of its own.
 */
public interface MainTabFullPageView extends MainTabPageView {

    /** Whether the page is drawn full screen, under the header. */
    boolean isFullScreened();

    /** Whether the page shows its own top background. */
    boolean isOpenTopBg();
}

package com.a3733.gamebox.ui.maintab;

/**
 * Told by a main-tab page how far it has scrolled, so that the main screen's header can follow.
 */
public interface OnScrollListener {

    /**
     * @param progress how far the header has turned opaque, 0 (page at the top, header see-through) to 1
     * @param bgColor  the colour the header takes once opaque; 0 for the default
     */
    void onScrollChanged(float progress, int bgColor);
}

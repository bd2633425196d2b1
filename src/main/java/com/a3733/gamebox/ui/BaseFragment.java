package com.a3733.gamebox.ui;

import cn.luhaoming.libraries.base.BaseSensorsDataFragment;

/**
 * The base of the app's pages.
 */
public abstract class BaseFragment extends BaseSensorsDataFragment {

    /** Whether the page shows the search bar at its top. */
    public boolean isSearchVisible() {
        // false unless a page overrides it.
        return false;
    }
}

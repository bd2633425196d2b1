package com.a3733.gamebox.util.jk;

import com.google.android.material.tabs.TabLayout;

/**
 * A tab listener that does nothing by default: a screen overrides just the calls it handles.
 */
public abstract class MyOnTabSelectedListener implements TabLayout.OnTabSelectedListener {

    /**
     * The empty bodies let a subclass override only onTabSelected.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}

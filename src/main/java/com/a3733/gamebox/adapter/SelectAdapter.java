package com.a3733.gamebox.adapter;

import android.app.Activity;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.util.select.SelectManager;

/**
 * A list whose items can be selected: its {@link SelectManager} changes the items' selected state
 * by the manager's mode and refreshes the rows.
 */
public abstract class SelectAdapter<T extends SelectManager.Selectable> extends HMBaseAdapter<T> {

    private final SelectManager<T> selectManager;

    public SelectAdapter(Activity activity) {
        super(activity);
        // The manager is made once with this adapter, so it can redraw these rows. It is never
        // replaced.
        selectManager = new SelectManager<>(this);
    }

    public SelectManager<T> getSelectManager() {
        return selectManager;
    }
}

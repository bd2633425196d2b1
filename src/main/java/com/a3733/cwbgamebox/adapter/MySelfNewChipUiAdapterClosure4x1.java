/*
 * Backs the VIP info list inside the svip row, with the footer off and a single row layout: every
 * item, whatever its view type, is inflated from item_my_vip_info_tab and bound by Closure4x1x1.
 */
package com.a3733.cwbgamebox.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanActionNewList;
import com.a3733.gamebox.databinding.ItemMyVipInfoTabBinding;

// Adapter for the VIP info entries inside the svip item
class MySelfNewChipUiAdapterClosure4x1 extends HMBaseAdapter<JBeanActionNewList.ListBean> {
    /**
     * The svip holder that created this adapter.
     */
    public final MySelfNewChipUiAdapterClosure4 outerHolder;

    public MySelfNewChipUiAdapterClosure4x1(MySelfNewChipUiAdapterClosure4 holder, Activity activity) {
        super(activity);
        outerHolder = holder;
        setEnableFooter(false);
    }

    /**
     * Returns the inherited activity field.
     */
    public static Activity access$000(MySelfNewChipUiAdapterClosure4x1 adapter) {
        return adapter.activity;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new MySelfNewChipUiAdapterClosure4x1x1(this,
                (ItemMyVipInfoTabBinding) getBinding(parent, R.layout.item_my_vip_info_tab));
    }
}

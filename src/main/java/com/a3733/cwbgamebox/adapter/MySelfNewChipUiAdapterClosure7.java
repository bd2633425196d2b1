/*
 * Placeholder row that never shows itself. It collapses to zero height and passes the item's info
 * to the onLoad of a listener taken from the outer adapter.
 */
package com.a3733.cwbgamebox.adapter;

import android.view.View;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.bean.JBeanActionNewList;
import com.a3733.gamebox.databinding.ItemChipMineNoDataBinding;

class MySelfNewChipUiAdapterClosure7 extends HMBaseAdapter<JBeanActionNewList.ListBean>.BaseViewHolder<ItemChipMineNoDataBinding, JBeanActionNewList.ListBean> {
    public final MySelfNewChipUiAdapter outerAdapter;

    public MySelfNewChipUiAdapterClosure7(MySelfNewChipUiAdapter adapter, ItemChipMineNoDataBinding binding) {
        adapter.super(binding);
        this.outerAdapter = adapter;
    }

    @Override
    public void onBindNew(int position, JBeanActionNewList.ListBean item) {
        // Hiding the view and zeroing its height together keep the row from taking any space in
        // the list.
        itemView.setVisibility(View.GONE);
        itemView.getLayoutParams().height = 0;
        // onLoad runs only when both the item and the listener are non-null.
        if (item != null && MySelfNewChipUiAdapter.access$2100(outerAdapter) != null) {
            MySelfNewChipUiAdapter.access$2100(outerAdapter).onLoad(item.getInfo());
        }
    }
}

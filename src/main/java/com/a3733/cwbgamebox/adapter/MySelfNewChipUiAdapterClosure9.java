/*
 * View holder for a no-data layout whose bind does nothing, so the row stays exactly as inflated.
 */
package com.a3733.cwbgamebox.adapter;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.bean.JBeanActionNewList;
import com.a3733.gamebox.databinding.ItemChipMineNoDataBinding;

class MySelfNewChipUiAdapterClosure9 extends HMBaseAdapter<JBeanActionNewList.ListBean>.BaseViewHolder<ItemChipMineNoDataBinding, Object> {
    public final MySelfNewChipUiAdapter outerAdapter;

    public MySelfNewChipUiAdapterClosure9(MySelfNewChipUiAdapter adapter, ItemChipMineNoDataBinding binding) {
        adapter.super(binding);
        this.outerAdapter = adapter;
    }

    /**
     * The item is typed as Object and is ignored, as is the position.
     */
    @Override
    public void onBindNew(int position, Object item) {
    }
}

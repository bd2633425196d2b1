/*
 * Binds a "tab" row, view type 2: each bind creates a fresh MySelfNewChipUiTabAdapter on the outer
 * activity, loads the entry's child list into it and attaches it to the row's RecyclerView, so a
 * recycled holder never shows the previous entry's tabs.
 */
package com.a3733.cwbgamebox.adapter;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.bean.JBeanActionNewList;
import com.a3733.gamebox.databinding.ItemChipMineTabBinding;

// View holder for "tab" items
class MySelfNewChipUiAdapterClosure1 extends HMBaseAdapter<JBeanActionNewList.ListBean>.BaseViewHolder<ItemChipMineTabBinding, JBeanActionNewList.ListBean> {
    public final MySelfNewChipUiAdapter outerAdapter;

    public MySelfNewChipUiAdapterClosure1(MySelfNewChipUiAdapter adapter, ItemChipMineTabBinding binding) {
        adapter.super(binding);
        outerAdapter = adapter;
    }

    @Override
    public void onBindNew(int position, JBeanActionNewList.ListBean bean) {
        MySelfNewChipUiTabAdapter chipUiTabAdapter = new MySelfNewChipUiTabAdapter(MySelfNewChipUiAdapter.access$2200(outerAdapter));
        chipUiTabAdapter.addItems(bean.getList(), true);
        binding.rvList.setAdapter(chipUiTabAdapter);

    }
}

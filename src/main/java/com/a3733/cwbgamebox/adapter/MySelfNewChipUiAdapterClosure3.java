/*
 * Binds a "modular_across" row, view type 4, by attaching a new
 * MySelfNewChipUiModularAcrossAdapter filled with the entry's child list.
 */
package com.a3733.cwbgamebox.adapter;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.bean.JBeanActionNewList;
import com.a3733.gamebox.databinding.ItemChipMineModularAcrossBinding;

// View holder for "modular_across" items
class MySelfNewChipUiAdapterClosure3 extends HMBaseAdapter<JBeanActionNewList.ListBean>.BaseViewHolder<ItemChipMineModularAcrossBinding, JBeanActionNewList.ListBean> {
    public final MySelfNewChipUiAdapter outerAdapter;

    public MySelfNewChipUiAdapterClosure3(MySelfNewChipUiAdapter adapter, ItemChipMineModularAcrossBinding binding) {
        adapter.super(binding);
        outerAdapter = adapter;
    }

    @Override
    public void onBindNew(int position, JBeanActionNewList.ListBean bean) {
        // A new adapter per bind keeps a recycled holder from showing the previous entry's items;
        // unlike the modular row, no layout manager or footer setting is applied here.
        MySelfNewChipUiModularAcrossAdapter adapter = new MySelfNewChipUiModularAcrossAdapter(MySelfNewChipUiAdapter.access$900(outerAdapter));
        adapter.addItems(bean.getList(), true);
        binding.rvList.setAdapter(adapter);
    }
}

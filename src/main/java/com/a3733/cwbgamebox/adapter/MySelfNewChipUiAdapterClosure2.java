/*
 * Binds a "modular" row, view type 3: sets the title, then builds a new
 * MySelfNewChipUiModularAdapter with its footer off, lays it out as a grid and fills it with the
 * entry's child list.
 */
package com.a3733.cwbgamebox.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.gamebox.bean.JBeanActionNewList;
import com.a3733.gamebox.databinding.ItemChipMineModularBinding;

// View holder for "modular" items
class MySelfNewChipUiAdapterClosure2 extends HMBaseAdapter<JBeanActionNewList.ListBean>.BaseViewHolder<ItemChipMineModularBinding, JBeanActionNewList.ListBean> {
    public final MySelfNewChipUiAdapter outerAdapter;

    public MySelfNewChipUiAdapterClosure2(MySelfNewChipUiAdapter adapter, ItemChipMineModularBinding binding) {
        adapter.super(binding);
        outerAdapter = adapter;
    }

    @Override
    public void onBindNew(int position, JBeanActionNewList.ListBean bean) {
        binding.title.setText(bean.getTitle());
        MySelfNewChipUiModularAdapter chipUiModularAdapter = new MySelfNewChipUiModularAdapter(MySelfNewChipUiAdapter.access$2300(outerAdapter));
        chipUiModularAdapter.setEnableFooter(false);
        // Four columns, so eight child entries fill two rows.
        binding.rvList.setLayoutManager(new GridLayoutManager(MySelfNewChipUiAdapter.access$3400(outerAdapter), 4));
        binding.rvList.setAdapter(chipUiModularAdapter);
        binding.rvList.setEnabledHM(false);
        // Items are added only after the adapter and layout manager are in place, and each bind
        // replaces the whole nested adapter.
        chipUiModularAdapter.addItems(bean.getList(), true);
        binding.rvList.onOk(false, "");

    }
}

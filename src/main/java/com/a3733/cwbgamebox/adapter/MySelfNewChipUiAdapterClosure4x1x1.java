package com.a3733.cwbgamebox.adapter;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.glide.GlideUtils;

import com.a3733.gamebox.bean.JBeanActionNewList;
import com.a3733.gamebox.databinding.ItemMyVipInfoTabBinding;

// View holder for a VIP info entry inside the svip item
class MySelfNewChipUiAdapterClosure4x1x1 extends HMBaseAdapter<JBeanActionNewList.ListBean>.BaseViewHolder<ItemMyVipInfoTabBinding, JBeanActionNewList.ListBean> {
    /**
     * The outer adapter that built this holder; it is passed to Glide when the icon is loaded.
     */
    public final MySelfNewChipUiAdapterClosure4x1 outerAdapter;

    public MySelfNewChipUiAdapterClosure4x1x1(MySelfNewChipUiAdapterClosure4x1 adapter, ItemMyVipInfoTabBinding binding) {
        adapter.super(binding);
        this.outerAdapter = adapter;
    }

    /**
     * Sets only the title and icon. This holder attaches no click handler of its own.
     */
    @Override
    public void onBindNew(int position, JBeanActionNewList.ListBean item) {
        binding.title.setText(item.getTitle());
        GlideUtils.displayImage(MySelfNewChipUiAdapterClosure4x1.access$000(outerAdapter), item.getIcon(), binding.icon);
    }
}

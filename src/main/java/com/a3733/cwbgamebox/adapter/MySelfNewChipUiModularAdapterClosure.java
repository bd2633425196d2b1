package com.a3733.cwbgamebox.adapter;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.glide.GlideUtils;

import com.a3733.cwbgamebox.exts.ViewExtKt;
import com.a3733.gamebox.bean.JBeanActionNewList;
import com.a3733.gamebox.databinding.ItemChipMineModularListBinding;
import com.a3733.gamebox.util.ActionUtils;

// View holder for an entry of a "modular" item
class MySelfNewChipUiModularAdapterClosure extends HMBaseAdapter<JBeanActionNewList.ListBean>.BaseViewHolder<ItemChipMineModularListBinding, JBeanActionNewList.ListBean> {
    /**
     * The outer adapter that built this holder; its state supplies the Glide context, the tracking
     * context and the action context.
     */
    public final MySelfNewChipUiModularAdapter outerAdapter;

    public MySelfNewChipUiModularAdapterClosure(MySelfNewChipUiModularAdapter adapter, ItemChipMineModularListBinding binding) {
        adapter.super(binding);
        this.outerAdapter = adapter;
    }

    /**
     * Binds the title and icon, and wires a tracked tap that carries the entry's click_id.
     */
    @Override
    public void onBindNew(int position, JBeanActionNewList.ListBean item) {
        binding.title.setText(item.getTitle());
        GlideUtils.displayImage(MySelfNewChipUiModularAdapter.access$000(outerAdapter), item.getIcon(), binding.icon);
        // The Java lambda must return a value to the Kotlin function type, so null stands for Unit
        // here.
        ViewExtKt.clickEventWithContext(binding.getRoot(), item.getClick_id(), false, MySelfNewChipUiModularAdapter.access$100(outerAdapter), () -> {
            // An entry flagged as needing login stops here when checkLogin fails, so its action
            // runs only for a logged-in user.
            if (item.isIsNeedLogin() && !ActionUtils.checkLogin(MySelfNewChipUiModularAdapter.access$200(outerAdapter), true)) {
                return null;
            }
            ActionUtils.handleAction(MySelfNewChipUiModularAdapter.access$300(outerAdapter), item.toBeanAction());
            return null;
        });
    }
}

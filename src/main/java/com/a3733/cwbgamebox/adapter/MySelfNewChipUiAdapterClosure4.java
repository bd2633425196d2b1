/*
 * Binds an "svip" row, view type 5: fills the button text, expiry and discount text, makes the
 * whole block open the entry's action on click, and shows the entry's child list through a nested
 * Closure4x1 adapter.
 */
package com.a3733.cwbgamebox.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.cwbgamebox.exts.ViewExtKt;
import com.a3733.gamebox.bean.JBeanActionNewList;
import com.a3733.gamebox.databinding.ItemChipMineSvip2Binding;
import com.a3733.gamebox.ui.MainMySelfNewFragment;
import com.a3733.gamebox.util.ActionUtils;

import kotlin.Unit;

// View holder for "svip" items
class MySelfNewChipUiAdapterClosure4 extends HMBaseAdapter<JBeanActionNewList.ListBean>.BaseViewHolder<ItemChipMineSvip2Binding, JBeanActionNewList.ListBean> {
    public final MySelfNewChipUiAdapter outerAdapter;

    public MySelfNewChipUiAdapterClosure4(MySelfNewChipUiAdapter adapter, ItemChipMineSvip2Binding binding) {
        adapter.super(binding);
        outerAdapter = adapter;
    }

    /**
     * Returns null to satisfy the Unit result of the click callback; the action comes from the
     * bean captured at bind time.
     */
    private Unit onSvipClick(JBeanActionNewList.ListBean bean) {
        ActionUtils.handleAction(MySelfNewChipUiAdapter.access$1700(outerAdapter), bean.toBeanAction());
        return null;
    }

    @Override
    public void onBindNew(int position, JBeanActionNewList.ListBean bean) {
        binding.btnText.setText(bean.getButtonText());
        // The expiry text is prefixed with a separator, and the view is hidden rather than left
        // blank when the string is empty or null.
        if (!TextUtils.isEmpty(bean.getExpirationTime())) {
            binding.time.setText("｜" + bean.getExpirationTime());
        }
        binding.time.setVisibility(TextUtils.isEmpty(bean.getExpirationTime()) ? View.GONE : View.VISIBLE);
        // Visibility is set in both branches because the holder is recycled and may still carry
        // the previous entry's state.
        if (TextUtils.isEmpty(bean.getSvipZhekouTxt())) {
            binding.svipZheKouTv.setVisibility(View.GONE);
        } else {
            binding.svipZheKouTv.setVisibility(View.VISIBLE);
            binding.svipZheKouTv.setText(bean.getSvipZhekouTxt());
            binding.svipZheKouTv.setFocusable(true);
            binding.svipZheKouTv.requestFocus();
        }
        ViewExtKt.clickEventWithContext(binding.svipLayout, MainMySelfNewFragment.getEventId("SVIP"), false, MySelfNewChipUiAdapter.access$1500(outerAdapter), () -> onSvipClick(bean));
        // The nested adapter receives this holder and the activity, and is rebuilt on every bind.
        HMBaseAdapter adapter = new MySelfNewChipUiAdapterClosure4x1(this, MySelfNewChipUiAdapter.access$1600(outerAdapter));
        adapter.addItems(bean.getList(), true);
        binding.rvVipInfo.setAdapter(adapter);

    }
}

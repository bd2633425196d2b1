/*
 * Binds a banner row from the item's user ad. It hides the banner when the ad has no background
 * image. Otherwise it loads the image and wires a tracked click that checks login before running
 * the ad's action.
 */
package com.a3733.cwbgamebox.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.glide.GlideUtils;

import com.a3733.cwbgamebox.exts.ViewExtKt;
import com.a3733.gamebox.bean.JBeanActionNewList;
import com.a3733.gamebox.databinding.ItemChipMineBannerBinding;
import com.a3733.gamebox.ui.MainMySelfNewFragment;
import com.a3733.gamebox.util.ActionUtils;

class MySelfNewChipUiAdapterClosure6 extends HMBaseAdapter<JBeanActionNewList.ListBean>.BaseViewHolder<ItemChipMineBannerBinding, JBeanActionNewList.ListBean> {
    public final MySelfNewChipUiAdapter outerAdapter;

    public MySelfNewChipUiAdapterClosure6(MySelfNewChipUiAdapter adapter, ItemChipMineBannerBinding binding) {
        adapter.super(binding);
        this.outerAdapter = adapter;
    }

    @Override
    public void onBindNew(int position, JBeanActionNewList.ListBean item) {
        // With no user ad there is nothing to bind, so the method returns before touching any
        // view.
        if (item.getUserAd() == null) return;
        // An empty background URL hides the banner and skips both the image load and the click
        // wiring.
        if (TextUtils.isEmpty(item.getUserAd().getBgImgUrl())) {
            binding.banner.setVisibility(View.GONE);
            return;
        } else {
            binding.banner.setVisibility(View.VISIBLE);
        }
        GlideUtils.displayImage(MySelfNewChipUiAdapter.access$500(outerAdapter), item.getUserAd().getBgImgUrl(),
                binding.banner);
        // An empty click id falls back to "GOLDADV", so the event id becomes
        // getEventId("GOLDADV"). The lambda runs as the click callback after this tracking call.
        ViewExtKt.clickEventWithContext(binding.getRoot(), MainMySelfNewFragment.getEventId(TextUtils.isEmpty(item.getUserAd().getClick_id()) ? "GOLDADV" : item.getUserAd().getClick_id()), false,
                MySelfNewChipUiAdapter.access$600(outerAdapter), () -> {
                    // When checkLogin, called with true, reports no login, the callback returns
                    // without handling the ad action.
                    if (!ActionUtils.checkLogin(MySelfNewChipUiAdapter.access$700(outerAdapter), true)) {
                        return null;
                    }
                    ActionUtils.handleAction(MySelfNewChipUiAdapter.access$800(outerAdapter), item.getUserAd());

                    return null;
                });

    }

}

/*
 * Binds one module row: the title, the icon, an optional right-hand hint image, and a subtitle or
 * red dot driven by the item's beta version code. The beta code is compared with the installed
 * app's version code and with a saved code. The click is tracked under the item's click id and,
 * for items that need login, passes a login check before the item's action runs.
 */
package com.a3733.cwbgamebox.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.glide.GlideUtils;
import cn.luhaoming.libraries.util.ApkUtils;

import com.a3733.cwbgamebox.exts.ViewExtKt;
import com.a3733.gamebox.bean.JBeanActionNewList;
import com.a3733.gamebox.databinding.ItemChipMineModularAcrossListBinding;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.util.ActionUtils;

class MySelfNewChipUiModularAcrossViewHolder extends HMBaseAdapter<JBeanActionNewList.ListBean>.BaseViewHolder<ItemChipMineModularAcrossListBinding, JBeanActionNewList.ListBean> {
    public final MySelfNewChipUiModularAcrossAdapter outerAdapter;

    public MySelfNewChipUiModularAcrossViewHolder(MySelfNewChipUiModularAcrossAdapter adapter, ItemChipMineModularAcrossListBinding binding) {
        adapter.super(binding);
        this.outerAdapter = adapter;
    }

    @Override
    public void onBindNew(int position, JBeanActionNewList.ListBean item) {
        binding.title.setText(item.getTitle());
        GlideUtils.displayImage(MySelfNewChipUiModularAcrossAdapter.getImageActivity(outerAdapter), item.getIcon(), binding.icon);

        if (!TextUtils.isEmpty(item.getRightIcon())) {
            // The hint image is loaded at size 150 and shown only when a right-icon URL exists.
            // Otherwise it is hidden, so a recycled row drops any earlier hint.
            GlideUtils.loadWithSize(MySelfNewChipUiModularAcrossAdapter.getRightIconActivity(outerAdapter), item.getRightIcon(),
                    150, binding.ivHint);
            binding.ivHint.setVisibility(View.VISIBLE);
        } else {
            binding.ivHint.setVisibility(View.GONE);
        }

        if (item.getBetaVersionCode() > 0) {
            // Storing this position lets the adapter rebind just this row when the beta refresh
            // event arrives.
            MySelfNewChipUiModularAcrossAdapter.setSelectedPosition(outerAdapter, position);
            // When the installed version code already equals the beta code, the hint text is
            // cleared and the dot is hidden.
            if (ApkUtils.getVersionCode(MySelfNewChipUiModularAcrossAdapter.getApkActivity(outerAdapter)) == item.getBetaVersionCode()) {
                binding.tvHint.setText("");
                binding.vPoint.setVisibility(View.GONE);
            } else {
                long preVersion = SharedPreferMagic.getInstance().getSavedBetaVersionCode();
                binding.tvHint.setText(item.getSubtitle());
                // The dot shows only when the beta code is both above 4322 and above the saved
                // code. For example, beta 4400 with saved 4350 shows it, while saved 4400 hides
                // it.
                binding.vPoint.setVisibility(4322 < item.getBetaVersionCode() && item.getBetaVersionCode() > preVersion ? View.VISIBLE : View.GONE);
            }
        } else {
            // Rows without a beta code only get the subtitle; the dot's visibility is not set
            // here.
            binding.tvHint.setText(item.getSubtitle());
        }
        ViewExtKt.clickEventWithContext(binding.getRoot(), item.getClick_id(), false, MySelfNewChipUiModularAcrossAdapter.getClickActivity(outerAdapter), () -> {
            // Only items flagged as needing login run the check; the rest go straight to their
            // action.
            if (item.isIsNeedLogin()) {
                if (!ActionUtils.checkLogin(MySelfNewChipUiModularAcrossAdapter.getLoginActivity(outerAdapter), true)) {
                    return null;
                }
            }
            // The item is converted with toBeanAction before it is handled.
            ActionUtils.handleAction(MySelfNewChipUiModularAcrossAdapter.getActionActivity(outerAdapter), item.toBeanAction());
            return null;
        });

    }
}

/*
 * Binds the "my_asset" row, view type 6: shows the platform balance, coupon count, gold and
 * saving-card figures from the entry, switches the saving-card block between two states, builds
 * the caption under the balance and wires the click targets. Five of the handlers act only after
 * ActionUtils.checkLogin returns true; the ad text opens the entry's action with no login check.
 * The assets listener, if set, receives the binding as the last step of each bind.
 */
package com.a3733.cwbgamebox.adapter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import cn.luhaoming.libraries.base.HMBaseAdapter;

import com.a3733.cwbgamebox.exts.ViewExtKt;
import com.a3733.gamebox.bean.BeanAction;
import com.a3733.gamebox.bean.JBeanActionNewList;
import com.a3733.gamebox.databinding.LayoutMyselfAssetsBinding;
import com.a3733.gamebox.magic.UmengMagic;
import com.a3733.gamebox.ui.MainMySelfNewFragment;
import com.a3733.gamebox.ui.coupon.mine.MyCouponActivity;
import com.a3733.gamebox.util.ActionUtils;

import kotlin.Unit;

// View holder for "my_asset" items
class MySelfNewChipUiAdapterClosure5 extends HMBaseAdapter<JBeanActionNewList.ListBean>.BaseViewHolder<LayoutMyselfAssetsBinding, JBeanActionNewList.ListBean> {
    public final MySelfNewChipUiAdapter outerAdapter;

    public MySelfNewChipUiAdapterClosure5(MySelfNewChipUiAdapter adapter, LayoutMyselfAssetsBinding binding) {
        adapter.super(binding);
        outerAdapter = adapter;
    }

    /**
     * Starts recharge and then logs the Platform_currency event, both only for a logged-in user.
     */
    private Unit onCurrencyClick() {
        if (!ActionUtils.checkLogin(MySelfNewChipUiAdapter.access$200(outerAdapter), true)) return null;
        ActionUtils.startRecharge(MySelfNewChipUiAdapter.access$300(outerAdapter));
        UmengMagic.getInstance().onEvent(MySelfNewChipUiAdapter.access$400(outerAdapter), "Platform_currency");
        return null;
    }

    private Unit onPtbDetailClick() {
        if (!ActionUtils.checkLogin(MySelfNewChipUiAdapter.access$000(outerAdapter), true)) return null;
        ActionUtils.startPtbDetail(MySelfNewChipUiAdapter.access$100(outerAdapter));
        return null;
    }

    private Unit onCouponClick() {
        if (!ActionUtils.checkLogin(MySelfNewChipUiAdapter.access$3300(outerAdapter), true)) return null;
        MyCouponActivity.start(MySelfNewChipUiAdapter.access$3500(outerAdapter));
        return null;
    }

    private Unit onGoldClick() {
        if (!ActionUtils.checkLogin(MySelfNewChipUiAdapter.access$3100(outerAdapter), true)) return null;
        // Goes through the generic action handler with a fixed BeanAction rather than a dedicated
        // start method like its siblings.
        ActionUtils.handleAction(MySelfNewChipUiAdapter.access$3200(outerAdapter), new BeanAction(30));
        return null;
    }

    private Unit onSavingClick() {
        if (!ActionUtils.checkLogin(MySelfNewChipUiAdapter.access$2900(outerAdapter), true)) return null;
        ActionUtils.startSavingCard(MySelfNewChipUiAdapter.access$3000(outerAdapter));
        return null;
    }

    /**
     * The ad uses the entry's own action, so its target follows the bean, unlike the fixed targets
     * above.
     */
    private void onAdClick(JBeanActionNewList.ListBean bean, View view) {
        ActionUtils.handleAction(MySelfNewChipUiAdapter.access$2800(outerAdapter), bean.toBeanAction());
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindNew(int position, JBeanActionNewList.ListBean bean) {
        // The font file is loaded from the app assets on each bind; Typeface.createFromAsset
        // throws a RuntimeException if the asset is missing.
        binding.tvPtb.setTypeface(Typeface.createFromAsset(MySelfNewChipUiAdapter.access$1800(outerAdapter).getAssets(), "D-DIN-Bold.ttf"));
        binding.tvPtb.setText(bean.getPtb());
        binding.tvCouponNum.setText(bean.getCouponCount());
        binding.tvGoldNum.setText(bean.getGold());
        binding.tvSqkDay.setText(bean.getSqk_day_text());
        // Built by concatenation: a day claim of "5" gives "+5" followed by the per-day suffix.
        binding.tvSqkCoin.setText("+" + bean.getDayClaim() + "金币/日");
        // With day text the label, day and background show and the icon and coin line hide;
        // without it the label and day turn INVISIBLE, keeping their space, while the icon and
        // coin line show.
        if (!TextUtils.isEmpty(bean.getSqk_day_text())) {
            binding.tvSqk.setVisibility(View.VISIBLE);
            binding.tvSqkDay.setVisibility(View.VISIBLE);
            binding.ivSqkBg.setVisibility(View.VISIBLE);
            binding.ivSqk.setVisibility(View.GONE);
            binding.tvSqkCoin.setVisibility(View.GONE);
        } else {
            binding.tvSqk.setVisibility(View.INVISIBLE);
            binding.tvSqkDay.setVisibility(View.INVISIBLE);
            binding.ivSqkBg.setVisibility(View.GONE);
            binding.ivSqk.setVisibility(View.VISIBLE);
            binding.tvSqkCoin.setVisibility(View.VISIBLE);
        }
        // The caption stays empty when the balance is empty or "-". Otherwise a bound amount such
        // as "12.50" is inserted into the format; only the exact strings "0.00", "0.0", "0", "-"
        // or an empty value count as none, so "0.000" would still be inserted.
        String des = "";
        if (!TextUtils.isEmpty(bean.getPtb()) && !bean.getPtb().equals("-")) {
            if (!TextUtils.isEmpty(bean.getPtbFake()) && !bean.getPtbFake().equals("0.00") && !bean.getPtbFake().equals("0.0")
                    && !bean.getPtbFake().equals("0") && !bean.getPtbFake().equals("-")
            ) {
                des = String.format("(含%s绑定)平台币", bean.getPtbFake());
            } else {
                des = "平台币";
            }
        }
        binding.tvPtbTip.setText(des);
        // Each link is checked because the act info or its text may be null; an empty text hides
        // the ad line just like a missing one.
        if (bean.getActInfo() != null && bean.getActInfo().getPublicizeText() != null && !bean.getActInfo().getPublicizeText().isEmpty()) {
            binding.tvAd.setText(bean.getActInfo().getPublicizeText());
            binding.tvAd.setVisibility(View.VISIBLE);
        } else {
            binding.tvAd.setVisibility(View.GONE);
        }
        // Each target gets its own event id from MainMySelfNewFragment.getEventId and one of the
        // login-gated handlers above.
        ViewExtKt.clickEventWithContext(binding.tvRecharge, MainMySelfNewFragment.getEventId("PAYPTB"), true, MySelfNewChipUiAdapter.access$1900(outerAdapter), () -> onCurrencyClick());
        ViewExtKt.clickEventWithContext(binding.tvPtb, MainMySelfNewFragment.getEventId("PTBDTL"), true, MySelfNewChipUiAdapter.access$2400(outerAdapter), () -> onPtbDetailClick());
        ViewExtKt.clickEventWithContext(binding.llCoupon, MainMySelfNewFragment.getEventId("COUPON"), true, MySelfNewChipUiAdapter.access$2500(outerAdapter), () -> onCouponClick());
        ViewExtKt.clickEventWithContext(binding.llGold, MainMySelfNewFragment.getEventId("GOLDDTL"), true, MySelfNewChipUiAdapter.access$2600(outerAdapter), () -> onGoldClick());
        ViewExtKt.clickEventWithContext(binding.clSqk, MainMySelfNewFragment.getEventId("SAVING"), true, MySelfNewChipUiAdapter.access$2700(outerAdapter), () -> onSavingClick());
        binding.tvAd.setOnClickListener(v -> {
            onAdClick(bean, v);
        });
        // Runs last so the listener sees every field already set and can override any of them.
        if (MySelfNewChipUiAdapter.access$2000(outerAdapter) != null) {
            MySelfNewChipUiAdapter.access$2000(outerAdapter).onCallback(binding);
        }

    }
}

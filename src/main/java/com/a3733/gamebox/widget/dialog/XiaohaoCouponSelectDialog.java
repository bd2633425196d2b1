package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanAllCoupon;

/**
 * 领取代金券前选择小号; 可显示所领的代金券, 按钮可换成渐变样式
 */
public class XiaohaoCouponSelectDialog extends XiaohaoGiftSelectDialog {

    public XiaohaoCouponSelectDialog(@NonNull Activity activity) {
        super(activity);
        // Only the title changes; the account list and the confirm flow are inherited.
        tvTitle.setText(R.string.xiaohao_select_coupon_title);
    }

    public void setCoupon(JBeanAllCoupon.DataBean.BeanAllCoupon coupon) {
        // A missing coupon, or one with an empty title, hides the coupon line rather than showing
        // a blank one.
        if (coupon == null || TextUtils.isEmpty(coupon.getTitle())) {
            tvCoupon.setVisibility(View.GONE);
        } else {
            tvCoupon.setText(coupon.getTitle());
            tvCoupon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true: 渐变绿色按钮, false: 默认按钮
     */
    public void setBtnStyle(boolean gradient) {
        tvConfirm.setBackgroundResource(gradient ? R.drawable.shape_gradient_0fb089_5be06f_co29 : R.drawable.shape_xiaohao_select_btn);
    }
}

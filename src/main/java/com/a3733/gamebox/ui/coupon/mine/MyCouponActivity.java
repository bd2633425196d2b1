package com.a3733.gamebox.ui.coupon.mine;

import android.content.Context;
import android.widget.TextView;

import cn.luhaoming.libraries.util.ActivityUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.BaseActivity;

/** The signed-in user's coupons: how many the account holds. */
public class MyCouponActivity extends BaseActivity {

    public static void start(Context context) {
        ActivityUtils.startActivity(context, MyCouponActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_summary;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.my_coupon));
        TextView tvSummary = findViewById(R.id.tvSummary);
        BeanUser user = UserMagic.getInstance().getUser();
        if (user == null) {
            tvSummary.setText(R.string.please_login2);
            return;
        }
        tvSummary.setText(getString(R.string.my_coupon_count, user.getCoupon()));
    }
}

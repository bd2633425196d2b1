package com.a3733.gamebox.ui.xiaohao;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.luhaoming.libraries.util.ActivityUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.BaseFragment;
import com.a3733.gamebox.ui.account.LoginActivity;

/**
 * 交易市场的卖号页签：登录后去出售小号
 */
public class SellXiaoHaoFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sell_xiao_hao;
    }

    @Override
    public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        super.initView(view, container, savedInstanceState);
        view.findViewById(R.id.btnSaleAccount).setOnClickListener(v -> {
            // A guest is sent to sign in and nothing else opens. After signing in, the button has
            // to be tapped again.
            if (!UserMagic.getInstance().isLoggedIn()) {
                LoginActivity.start(mActivity);
                return;
            }
            // Opens the "all" list of the user's sold xiaohao.
            ActivityUtils.startActivity(mActivity, AccountSaleIndexActivity.class);
        });
    }
}

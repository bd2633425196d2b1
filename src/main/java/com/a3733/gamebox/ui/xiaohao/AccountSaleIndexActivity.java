package com.a3733.gamebox.ui.xiaohao;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.BaseActivity;

/**
 * 出售小号：我卖出的小号（全部）
 */
public class AccountSaleIndexActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_sale_index;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.tab_sell_account));
        // Type 4 is the "all" tab of the user's sold xiaohao. commitNow puts the list in place
        // before initView returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, TabMyTradeChildFragment.newInstance(4))
                .commitNow();
    }
}

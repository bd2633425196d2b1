package com.a3733.gamebox.ui.xiaohao;

/**
 * 交易动态：最近成交的小号
 */
public class BargainDynamicFragment extends BuyXiaoHaoNewFragment {

    @Override
    public String getStatus() {
        // This is the buy tab's list, asked for with status "sold" instead of "selling".
        return "sold";
    }
}

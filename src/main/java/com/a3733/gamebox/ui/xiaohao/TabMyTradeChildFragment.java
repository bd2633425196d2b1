package com.a3733.gamebox.ui.xiaohao;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanXiaoHaoTrade;
import com.a3733.gamebox.bean.JBeanXiaoHaoTradeList;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

import java.util.List;

/**
 * 我的交易的一个二级页签：1-3 买到的订单（全部/待付款/已购买），4-8 卖出的小号（全部/审核中/出售中/已出售/已下架）
 */
public class TabMyTradeChildFragment extends BaseRecyclerFragment {

    /**
     * The argument key for the tab type: 1-3 are bought orders and 4-8 are sold xiaohao.
     */
    public static final String ARG_TYPE = "type";

    public int type;
    public BuyXiaoHaoNewFragment.TradeAdapter adapter;

    public static TabMyTradeChildFragment newInstance(int type) {
        TabMyTradeChildFragment fragment = new TabMyTradeChildFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_up_recycler;
    }

    @Override
    public void readArguments() {
        // Missing arguments or a missing key fall back to 1, the "all" tab of bought orders.
        type = getArguments() == null ? 1 : getArguments().getInt(ARG_TYPE, 1);
    }

    @Override
    public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        super.initView(view, container, savedInstanceState);
        // This uses the same rows as the buy tab.
        adapter = new BuyXiaoHaoNewFragment.TradeAdapter(mActivity);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the reply replace the rows instead of adding to them.
        mPage = 1;
        requestPage();
    }

    @Override
    public void onLoadMore() {
        requestPage();
    }

    public void requestPage() {
        // The type is sent to the API as it is, with no range check here.
        HttpApi.getInstance().getMyTradeList(mActivity, type, mPage, new ResponseListener<JBeanXiaoHaoTradeList>() {
            @Override
            public void onOk(JBeanXiaoHaoTradeList bean) {
                List<BeanXiaoHaoTrade> list = bean.getData() == null ? null : bean.getData().getList();
                // mPage is still the page that was asked for, so page 1 clears the old rows first.
                adapter.addItems(list, mPage == 1);
                mRecyclerView.onOk(list != null && !list.isEmpty(), getString(R.string.trade_empty));
                // The page number only moves on after success, so a failed page is asked for again
                // on the next load.
                mPage++;
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                mRecyclerView.onNg(errCode, errMsg);
            }
        });
    }
}

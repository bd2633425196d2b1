package com.a3733.gamebox.ui.xiaohao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanXiaoHaoTrade;
import com.a3733.gamebox.bean.JBeanXiaoHaoTradeList;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

import java.util.List;

/**
 * 交易市场的买号页签：出售中的小号（可按游戏筛选），点开看小号详情
 */
public class BuyXiaoHaoNewFragment extends BaseRecyclerFragment {

    /**
     * Null lists every game. loadWithGame sets it.
     */
    public BeanGame game;
    public TradeAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_up_recycler;
    }

    @Override
    public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        super.initView(view, container, savedInstanceState);
        adapter = new TradeAdapter(mActivity);
        mRecyclerView.setAdapter(adapter);
    }

    /** 列表的小号状态：selling 出售中 */
    public String getStatus() {
        return "selling";
    }

    /** 只看这款游戏的小号（null 看全部） */
    public void loadWithGame(BeanGame beanGame) {
        game = beanGame;
        // Before the view exists only the game is kept. Any later request reads it.
        if (mRecyclerView != null) {
            onRefresh();
        }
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
        // A null game id asks for the trades of every game.
        String gameId = game == null ? null : game.getId();
        HttpApi.getInstance().getXiaoHaoTradeList(mActivity, gameId, getStatus(), mPage, new ResponseListener<JBeanXiaoHaoTradeList>() {
            @Override
            public void onOk(JBeanXiaoHaoTradeList bean) {
                // A reply without data counts as an empty page.
                List<BeanXiaoHaoTrade> list = bean.getData() == null ? null : bean.getData().getList();
                // mPage is still the page that was asked for, so page 1 clears the old rows first.
                adapter.addItems(list, mPage == 1);
                // The first argument is whether this page brought any rows; the trade_empty text
                // goes with it.
                mRecyclerView.onOk(list != null && !list.isEmpty(), getString(R.string.trade_empty));
                // The page number only moves on after success, so after a failure the same page is
                // asked for again.
                mPage++;
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                mRecyclerView.onNg(errCode, errMsg);
            }
        });
    }

    /** 一行一个小号 */
    public static class TradeAdapter extends HMBaseAdapter<BeanXiaoHaoTrade> {

        public TradeAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
            // Each row is a BuyXiaoHaoItemView at full width and wrap-content height.
            BuyXiaoHaoItemView row = new BuyXiaoHaoItemView(mActivity);
            row.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HMBaseViewHolder(row) {
                @Override
                public void onBind(int position) {
                    row.setBuyXiaoHaoInfo(getItem(position), null);
                }
            };
        }
    }
}

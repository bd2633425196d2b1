package com.a3733.gamebox.ui.game;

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
import com.a3733.gamebox.ui.xiaohao.BuyXiaoHaoItemView;

import java.util.List;

/**
 * 游戏详情页的交易页签：分页列出这款游戏在交易市场上出售的小号，点开看小号详情
 */
public class GameDetailTradeFragment extends BaseRecyclerFragment {

    private BeanGame game;

    private int height;

    private TradeAdapter adapter;

    public static GameDetailTradeFragment newInstance(BeanGame game) {
        GameDetailTradeFragment fragment = new GameDetailTradeFragment();
        Bundle args = new Bundle();
        args.putSerializable("item", game);
        fragment.setArguments(args);
        return fragment;
    }

    /** 详情页顶部栏的高度：列表上方留出这段空白 */
    public GameDetailTradeFragment setHeight(int height) {
        this.height = height;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_up_recycler;
    }

    @Override
    public void readArguments() {
        if (getArguments() != null) {
            game = (BeanGame) getArguments().getSerializable("item");
        }
    }

    @Override
    public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        super.initView(view, container, savedInstanceState);
        // Leaves the detail page's top bar height free above the list. It is 0 unless setHeight
        // ran before the view was built.
        view.setPadding(0, height, 0, 0);
        this.container.setBackgroundResource(R.color.white);
        adapter = new TradeAdapter(mActivity);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        requestPage();
    }

    @Override
    public void onLoadMore() {
        requestPage();
    }

    private void requestPage() {
        String gameId = game == null ? null : game.getId();
        // A null game sends a null game id.
        HttpApi.getInstance().getGameXiaoHaoTradeList(mActivity, gameId, mPage, new ResponseListener<JBeanXiaoHaoTradeList>() {
            @Override
            public void onOk(JBeanXiaoHaoTradeList bean) {
                List<BeanXiaoHaoTrade> list = bean.getData() == null ? null : bean.getData().getList();
                // Page 1 replaces the items; later pages are appended.
                adapter.addItems(list, mPage == 1);
                // More pages are offered until an empty page arrives.
                mRecyclerView.onOk(list != null && !list.isEmpty(), getString(R.string.trade_empty));
                // The page advances only on success, so a failed page is asked for again.
                mPage++;
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                mRecyclerView.onNg(errCode, errMsg);
            }
        });
    }

    /** 一行一个出售中的小号 */
    static class TradeAdapter extends HMBaseAdapter<BeanXiaoHaoTrade> {

        TradeAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
            BuyXiaoHaoItemView itemView = new BuyXiaoHaoItemView(mActivity);
            // The row is built in code, so it has no layout params from a layout file. These make
            // it full width with its own height instead of the layout manager's defaults.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TradeHolder(itemView);
        }

        class TradeHolder extends HMBaseViewHolder {

            private final BuyXiaoHaoItemView row;

            TradeHolder(BuyXiaoHaoItemView itemView) {
                super(itemView);
                this.row = itemView;
            }

            @Override
            public void onBind(int position) {
                row.setBuyXiaoHaoInfo(getItem(position), null);
                // The last row has no bottom line; every other row shows it.
                row.setBottomLineVisible(position == getItemRealityCount() - 1 ? View.GONE : View.VISIBLE);
            }
        }
    }
}

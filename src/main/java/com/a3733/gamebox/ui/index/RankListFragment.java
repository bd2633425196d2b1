package com.a3733.gamebox.ui.index;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.a3733.cwbgamebox.adapter.UpGameListAdapter;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanGameList;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

import java.util.List;

/**
 * 排行榜的一个页签（ConfigsMagic 的排行榜配置：order 与标题），分页列出该榜单的游戏
 */
public class RankListFragment extends BaseRecyclerFragment {

    /**
     * Sent with every page request to pick the ranking. It is null when no arguments were given.
     */
    private String order;
    private String title;

    private UpGameListAdapter adapter;

    public static RankListFragment newInstance(String order, String title) {
        RankListFragment fragment = new RankListFragment();
        Bundle args = new Bundle();
        args.putString("order", order);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_up_recycler;
    }

    @Override
    public void readArguments() {
        if (getArguments() != null) {
            order = getArguments().getString("order");
            title = getArguments().getString("title");
        }
    }

    @Override
    public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        super.initView(view, container, savedInstanceState);
        adapter = new UpGameListAdapter(mActivity);
        adapter.setType(1);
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
        // Captured so the reply can be matched against mPage when it arrives.
        final int page = mPage;
        HttpApi.getInstance().getUpBtRankList(mActivity, order, page, new ResponseListener<BeanGameList>() {
            @Override
            public void onOk(BeanGameList bean) {
                // A reply for a page that mPage no longer points at is dropped. Example: a
                // load-more for page 3 is still out when a refresh resets mPage to 1. The page-3
                // reply then neither appends to the fresh list nor moves mPage to 4.
                if (page != mPage) {
                    return;
                }
                List<BeanGame> list = bean.getData() == null ? null : bean.getData().getList();
                adapter.addItems(list, page == 1);
                // No empty-list text is given for this tab.
                mRecyclerView.onOk(list != null && !list.isEmpty(), null);
                mPage = page + 1;
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                mRecyclerView.onNg(errCode, errMsg);
            }
        });
    }
}

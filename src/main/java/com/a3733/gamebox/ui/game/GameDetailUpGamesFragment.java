package com.a3733.gamebox.ui.game;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.a3733.cwbgamebox.adapter.UpGameListAdapter;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanGameList;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

import java.util.List;

/**
 * 游戏详情页的 UP资源 页签：上传这款资源的 UP 主上传的全部资源，分页列出
 */
public class GameDetailUpGamesFragment extends BaseRecyclerFragment {

    /**
     * Null when the fragment has no arguments; the request then goes out with a null user id.
     */
    private JBeanGameDetail.DataBean dataBean;

    private int height;

    private UpGameListAdapter adapter;

    public static GameDetailUpGamesFragment newInstance(JBeanGameDetail.DataBean dataBean) {
        GameDetailUpGamesFragment fragment = new GameDetailUpGamesFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", dataBean);
        fragment.setArguments(args);
        return fragment;
    }

    /** 详情页顶部栏的高度：列表上方留出这段空白 */
    public GameDetailUpGamesFragment setHeight(int height) {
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
            dataBean = (JBeanGameDetail.DataBean) getArguments().getSerializable("data");
        }
    }

    @Override
    public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        super.initView(view, container, savedInstanceState);
        // Leaves the detail page's top bar height free above the list. It is 0 unless setHeight
        // ran before the view was built.
        view.setPadding(0, height, 0, 0);
        this.container.setBackgroundResource(R.color.white);
        adapter = new UpGameListAdapter(mActivity);
        adapter.setFragment(this);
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

    /**
     * A null at any step gives a null user id instead of throwing.
     */
    private String getUpUserId() {
        JBeanGameDetail.ExtraInfo extraInfo = dataBean == null ? null : dataBean.getExtraInfo();
        JBeanGameDetail.UpBean upInfo = extraInfo == null ? null : extraInfo.getUpInfo();
        return upInfo == null ? null : upInfo.getUserId();
    }

    private void requestPage() {
        HttpApi.getInstance().getUpUserGames(mActivity, getUpUserId(), mPage, new ResponseListener<BeanGameList>() {
            @Override
            public void onOk(BeanGameList bean) {
                List<BeanGame> list = bean.getData() == null ? null : bean.getData().getGameList();
                // Page 1 replaces the items; later pages are appended.
                adapter.addItems(list, mPage == 1);
                // More pages are offered until an empty page arrives.
                mRecyclerView.onOk(list != null && !list.isEmpty(), getString(R.string.up_games_empty));
                // The page advances only on success, so a failed page is asked for again.
                mPage++;
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                mRecyclerView.onNg(errCode, errMsg);
            }
        });
    }
}

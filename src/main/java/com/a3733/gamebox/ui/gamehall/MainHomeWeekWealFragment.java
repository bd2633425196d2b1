package com.a3733.gamebox.ui.gamehall;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.a3733.cwbgamebox.adapter.UpGameListAdapter;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.ui.BaseRecyclerFragment;
import com.a3733.gamebox.ui.maintab.MainTabPageView;
import com.a3733.gamebox.ui.maintab.OnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-周周福利: 本周有福利的游戏 (分页), 列在首页标题栏下面
 */
public class MainHomeWeekWealFragment extends BaseRecyclerFragment implements MainTabPageView {

    public static final String EXTRA_HEIGHT = "height";

    private int headerHeight;

    private UpGameListAdapter adapter;

    private OnScrollListener scrollListener;

    public static MainHomeWeekWealFragment newInstance(int headerHeight) {
        MainHomeWeekWealFragment fragment = new MainHomeWeekWealFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_HEIGHT, headerHeight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_home_week_weal;
    }

    @Override
    public String getFragmentName() {
        return "周周福利";
    }

    @Override
    public void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            headerHeight = args.getInt(EXTRA_HEIGHT, 0);
        }
    }

    @Override
    public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        super.initView(view, container, savedInstanceState);
        // The top padding of headerHeight keeps the first row out from under the header. It is 0
        // when no height argument was given.
        view.setPadding(0, headerHeight, 0, 0);
        adapter = new UpGameListAdapter(mActivity);
        adapter.setFragment(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        loadGames(1);
    }

    @Override
    public void onLoadMore() {
        // mPage holds the next page to fetch. It is set to page + 1 only after a success, so a
        // failed load-more asks for the same page again.
        loadGames(mPage);
    }

    private void loadGames(final int page) {
        HttpApi.getInstance().getWeekWealGames(mActivity, page, new ResponseListener<JBeanGameList>() {
            @Override
            public void onOk(JBeanGameList bean) {
                List<BeanGame> list = bean.getData() == null ? null : bean.getData().getList();
                // Missing data or a missing list becomes an empty list, so neither the adapter nor
                // the empty check sees null.
                if (list == null) {
                    list = new ArrayList<>();
                }
                // Page 1 replaces the rows; later pages append.
                adapter.addItems(list, page == 1);
                mRecyclerView.onOk(!list.isEmpty(), getString(R.string.home_week_weal_empty));
                mPage = page + 1;
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                mRecyclerView.onNg(errCode, errMsg);
            }
        });
    }

    @Override
    public void onShownChanged(boolean isShown, boolean isFirstShown) {
        super.onShownChanged(isShown, isFirstShown);
        // The header state is re-sent each time this tab becomes visible, since another tab may
        // have left the header see-through.
        if (isShown) {
            setMainHeaderViewAlpha();
        }
    }

    @Override
    public void backToTop() {
        // mRecyclerView is null until the view is created.
        if (mRecyclerView != null) {
            mRecyclerView.backToTop();
        }
    }

    /** The list sits below the header, which stays opaque. */
    @Override
    public void setMainHeaderViewAlpha() {
        if (scrollListener != null) {
            // Progress 1 with colour 0 means a fully opaque header in the default colour, whatever
            // the list's scroll.
            scrollListener.onScrollChanged(1.0f, 0);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }
}

package com.a3733.gamebox.ui.game;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.a3733.cwbgamebox.adapter.UpGiftBagAdapter;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanCard;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanCardList;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

import java.util.List;

/**
 * 游戏详情页的礼包页签：分页列出游戏的礼包，每个礼包可直接领取，点开看礼包详情
 */
public class CwbGameDetailGiftFragment extends BaseRecyclerFragment {

    /** 每页礼包数 */
    public static final String PAGE_SIZE = "20";

    /**
     * Null when the fragment has no arguments; requestPage then asks with a null game id.
     */
    private BeanGame game;

    private int height;

    private UpGiftBagAdapter adapter;

    public static CwbGameDetailGiftFragment newInstance(BeanGame game) {
        CwbGameDetailGiftFragment fragment = new CwbGameDetailGiftFragment();
        Bundle args = new Bundle();
        args.putSerializable("item", game);
        fragment.setArguments(args);
        return fragment;
    }

    /** 详情页顶部栏的高度：列表上方留出这段空白 */
    public CwbGameDetailGiftFragment setHeight(int height) {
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
        adapter = new UpGiftBagAdapter(mActivity);
        adapter.setViewType(1);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1, so the first reply replaces the list instead of adding to
        // it.
        mPage = 1;
        requestPage();
    }

    @Override
    public void onLoadMore() {
        requestPage();
    }

    private void requestPage() {
        String gameId = game == null ? null : game.getId();
        HttpApi.getInstance().getCardList(gameId, null, adapter.getXiaoHaoId(), mPage, PAGE_SIZE, mActivity,
                new ResponseListener<JBeanCardList>() {
                    @Override
                    public void onOk(JBeanCardList bean) {
                        List<BeanCard> list = bean.getData() == null ? null : bean.getData().getList();
                        // Page 1 replaces the items; later pages are appended.
                        adapter.addItems(list, mPage == 1);
                        // More pages are offered only after a full page arrives. With PAGE_SIZE
                        // 20, a reply of 20 offers more and a reply of 19 ends the list. PAGE_SIZE
                        // is a String because it is sent as a request parameter, so it is parsed
                        // here.
                        mRecyclerView.onOk(list != null && list.size() >= Integer.parseInt(PAGE_SIZE),
                                getString(R.string.game_gift_empty));
                        // The page advances only on success, so after a failure the same page is
                        // asked for again.
                        mPage++;
                    }

                    @Override
                    public void onNg(int errCode, String errMsg) {
                        mRecyclerView.onNg(errCode, errMsg);
                    }
                });
    }
}

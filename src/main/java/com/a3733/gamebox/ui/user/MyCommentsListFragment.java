package com.a3733.gamebox.ui.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.a3733.cwbgamebox.adapter.GameCommentAdapter;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.bean.cy.JBeanCommentList;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

import java.util.List;

/**
 * 消息中心-我的发布: 自己发的评论 (不含回复)，最新的在前，分页；点开看评论详情
 */
public class MyCommentsListFragment extends BaseRecyclerFragment {

    /** 评论所属的类别: 游戏评论 */
    public static final int CLASS_ID_GAME = 103;

    private GameCommentAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_up_recycler;
    }

    @Override
    public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        super.initView(view, container, savedInstanceState);
        adapter = new GameCommentAdapter(mActivity, CLASS_ID_GAME);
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

    /** Asks for one page of the comments this list shows. */
    protected void requestList(int page, ResponseListener<JBeanCommentList> listener) {
        HttpApi.getInstance().getMyCommentList(mActivity, page, listener);
    }

    /** What the list says when it holds nothing. */
    protected int getEmptyTip() {
        return R.string.my_comments_empty;
    }

    /**
     * Shared paging for this list and its subclasses: page 1 replaces the items, later pages
     * append, and mPage advances only on success.
     */
    private void requestPage() {
        // Captured so a late reply still lands on the page it asked for, even after a refresh
        // reset mPage.
        final int page = mPage;
        requestList(page, new ResponseListener<JBeanCommentList>() {
            @Override
            public void onOk(JBeanCommentList bean) {
                // A missing data block counts as an empty page.
                List<BeanComment> list = bean.getData() == null ? null : bean.getData().getList();
                adapter.addItems(list, page == 1);
                // The text comes from getEmptyTip, so a subclass shows its own.
                mRecyclerView.onOk(list != null && !list.isEmpty(), getString(getEmptyTip()));
                mPage = page + 1;
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                mRecyclerView.onNg(errCode, errMsg);
            }
        });
    }
}

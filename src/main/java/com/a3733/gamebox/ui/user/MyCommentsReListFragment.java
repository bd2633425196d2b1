package com.a3733.gamebox.ui.user;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.cy.JBeanCommentList;

/**
 * 消息中心-回复: 别人对我的评论和回复的回复，最新的在前，分页；点开看所在评论
 */
public class MyCommentsReListFragment extends MyCommentsListFragment {

    @Override
    protected void requestList(int page, ResponseListener<JBeanCommentList> listener) {
        // Same paging as the parent; only the source of the list and the empty text differ.
        HttpApi.getInstance().getMyReplyList(mActivity, page, listener);
    }

    @Override
    protected int getEmptyTip() {
        return R.string.my_replies_empty;
    }
}

package com.a3733.gamebox.ui.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.a3733.cwbgamebox.adapter.MessageFeedBack2Adapter;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.JBeanFeedBackList;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

import java.util.List;

/**
 * 消息中心-反馈: 自己提交的反馈和官方回复，最新的在前，分页
 */
public class MyFeedbackFragment extends BaseRecyclerFragment {

    private MessageFeedBack2Adapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_up_recycler;
    }

    @Override
    public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        super.initView(view, container, savedInstanceState);
        adapter = new MessageFeedBack2Adapter(mActivity);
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
        // Captured so the reply is applied to the page it asked for, even if a refresh reset mPage
        // meanwhile.
        final int page = mPage;
        HttpApi.getInstance().getFeedbackList(mActivity, page, new ResponseListener<JBeanFeedBackList>() {
            @Override
            public void onOk(JBeanFeedBackList bean) {
                // A missing data block is read as an empty page.
                List<JBeanFeedBackList.DataBean.FeedbackListBean> list =
                        bean.getData() == null ? null : bean.getData().getFeedbackList();
                // Page 1 replaces what is shown; later pages append.
                adapter.addItems(list, page == 1);
                mRecyclerView.onOk(list != null && !list.isEmpty(), getString(R.string.my_feedback_empty));
                // Advances only after a successful page, so a failed one is asked for again by the
                // next load.
                mPage = page + 1;
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                mRecyclerView.onNg(errCode, errMsg);
            }
        });
    }
}

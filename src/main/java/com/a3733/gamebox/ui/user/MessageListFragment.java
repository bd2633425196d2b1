package com.a3733.gamebox.ui.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.Message2Adapter;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanInform;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

import java.util.List;

/**
 * 消息通知: the signed-in user's notices, the latest first, a page at a time; a notice read by a tap is
 * marked read on the server too.
 */
public class MessageListFragment extends BaseRecyclerFragment {

    private Message2Adapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_up_recycler;
    }

    @Override
    public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        super.initView(view, container, savedInstanceState);
        adapter = new Message2Adapter(mActivity);
        // Marks the notice read on the server; the reply is not used either way, and nothing on
        // screen waits for it.
        adapter.setOnPushMsgReadListener(id -> HttpApi.getInstance().readInform(mActivity, id,
                new ResponseListener<JBeanBase>() {
                    @Override
                    public void onOk(JBeanBase bean) {
                    }

                    @Override
                    public void onNg(int errCode, String errMsg) {
                    }
                }));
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
        // Captured so a late reply still fills the page it asked for.
        final int page = mPage;
        HttpApi.getInstance().getInformList(mActivity, page, new ResponseListener<JBeanInform>() {
            @Override
            public void onOk(JBeanInform bean) {
                // A null list is treated as an empty page.
                List<JBeanInform.Data> list = bean.getData();
                // Page 1 replaces the items; later pages append.
                adapter.addItems(list, page == 1);
                mRecyclerView.onOk(list != null && !list.isEmpty(), getString(R.string.message_center_empty));
                // Moves on only after a page came back; after onNg the same page is asked for
                // again.
                mPage = page + 1;
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                mRecyclerView.onNg(errCode, errMsg);
            }
        });
    }
}

package com.a3733.cwbgamebox.ui.mine.msg;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.a3733.cwbgamebox.adapter.MsgCenterPraiseAdapter;
import com.a3733.cwbgamebox.bean.MsgCenterPraiseItem;
import com.a3733.cwbgamebox.bean.MsgCenterPraiseListData;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

import java.util.List;

/**
 * 消息中心-赞: 别人点赞了我的评论或回复，最近被赞的在前，分页
 */
public class MsgCenterPraiseFragment extends BaseRecyclerFragment {

    private MsgCenterPraiseAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_up_recycler;
    }

    @Override
    public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        super.initView(view, container, savedInstanceState);
        adapter = new MsgCenterPraiseAdapter(mActivity);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // A refresh starts again from page 1; the list is replaced when that page arrives.
        mPage = 1;
        requestPage();
    }

    @Override
    public void onLoadMore() {
        requestPage();
    }

    private void requestPage() {
        // Captured so the reply is matched to the page it asked for, even if mPage changes
        // meanwhile.
        final int page = mPage;
        HttpApi.getInstance().getMsgCenterPraiseList(mActivity, page, new ResponseListener<MsgCenterPraiseListData>() {
            @Override
            public void onOk(MsgCenterPraiseListData bean) {
                List<MsgCenterPraiseItem> list = bean.getData();
                // Page 1 replaces the list; later pages are appended.
                adapter.addItems(list, page == 1);
                mRecyclerView.onOk(list != null && !list.isEmpty(), getString(R.string.msg_praise_empty));
                // Only a successful reply moves to the next page, so a failed page is asked for
                // again on the next load more.
                mPage = page + 1;
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                mRecyclerView.onNg(errCode, errMsg);
            }
        });
    }
}

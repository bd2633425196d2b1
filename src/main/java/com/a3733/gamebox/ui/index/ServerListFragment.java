package com.a3733.gamebox.ui.index;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.a3733.cwbgamebox.adapter.RemindList2Adapter;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanServer;
import com.a3733.gamebox.bean.JBeanServerList;
import com.a3733.gamebox.ui.BaseRecyclerFragment;

import java.util.List;

/**
 * 开服表的一个页签：今日开服、开服预告或已开新服（MainServerFagment 的 TYPE_*），分页列出各游戏的区服，可设开服提醒
 */
public class ServerListFragment extends BaseRecyclerFragment {

    private int type;

    private RemindList2Adapter adapter;

    /**
     * Bumped on every refresh. A reply carrying an older value belongs to a superseded load and is
     * ignored.
     */
    private int mRefreshGen;

    public static ServerListFragment newInstance(int type) {
        ServerListFragment fragment = new ServerListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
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
            type = getArguments().getInt("type");
        }
    }

    @Override
    public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        super.initView(view, container, savedInstanceState);
        adapter = new RemindList2Adapter(mActivity);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        mRefreshGen++;
        requestPage();
    }

    @Override
    public void onLoadMore() {
        requestPage();
    }

    private void requestPage() {
        final int page = mPage;
        // Captured with the page so the reply can tell whether a refresh came after it.
        final int gen = mRefreshGen;
        HttpApi.getInstance().getServerList(String.valueOf(type), null, null, page, mActivity,
                new ResponseListener<JBeanServerList>() {
                    @Override
                    public void onOk(JBeanServerList bean) {
                        // Example: a load-more for page 3 is sent at gen 2, then the user
                        // refreshes (gen 3). The page-3 reply is ignored, so it cannot append to
                        // the new list or set mPage to 4.
                        if (gen != mRefreshGen) {
                            return;
                        }
                        // Here data is the list itself, not a wrapper with getList.
                        List<BeanServer> list = bean.getData();
                        adapter.addItems(list, page == 1);
                        mRecyclerView.onOk(list != null && !list.isEmpty(), getString(R.string.server_list_empty));
                        mPage = page + 1;
                    }

                    @Override
                    public void onNg(int errCode, String errMsg) {
                        // Stale failures are dropped too, so they cannot show an error over the
                        // refreshed list.
                        if (gen != mRefreshGen) {
                            return;
                        }
                        mRecyclerView.onNg(errCode, errMsg);
                    }
                });
    }

    public int getType() {
        return type;
    }
}

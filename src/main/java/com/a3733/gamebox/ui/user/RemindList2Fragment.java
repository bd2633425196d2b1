package com.a3733.gamebox.ui.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.luhaoming.libraries.magic.RxBus;

import com.a3733.cwbgamebox.adapter.RemindList2Adapter;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanServer;
import com.a3733.gamebox.bean.JBeanServerList;
import com.a3733.gamebox.ui.BaseRecyclerFragment;
import com.a3733.gamebox.widget.RemindMeButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的开服提醒：分页列出已设提醒的区服；在这里或别处取消的提醒从列表中拿掉，别处新设的提醒刷新列表
 */
public class RemindList2Fragment extends BaseRecyclerFragment {

    private RemindList2Adapter adapter;

    private Disposable remindSubscription;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_up_recycler;
    }

    @Override
    public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        super.initView(view, container, savedInstanceState);
        adapter = new RemindList2Adapter(mActivity);
        mRecyclerView.setAdapter(adapter);
        // Listens for reminder changes from any screen. Events are delivered on the main thread
        // because the handler touches the adapter, and the subscription is disposed in onDestroy.
        remindSubscription = RxBus.getDefault().toObservable(RemindMeButton.RemindStatus.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRemindStatus);
    }

    private void onRemindStatus(RemindMeButton.RemindStatus status) {
        // Events that come after the page closed, or before the adapter exists, are dropped.
        if (isClosed || adapter == null) {
            return;
        }
        // A newly set reminder is not in this list yet, so the whole list loads again from page 1.
        if (status.getStatus2() == RemindMeButton.STATUS_OPEN) {
            onRefresh();
            return;
        }
        // Iterates a copy because removeItemAndNotify changes the adapter's list; every row with
        // that server id is removed.
        for (BeanServer server : new ArrayList<>(adapter.getItems())) {
            if (server.getId() == status.getServerId()) {
                adapter.removeItemAndNotify(server);
            }
        }
        // When the last row goes, the list shows the empty text without asking the server.
        if (adapter.getItems().isEmpty()) {
            mRecyclerView.onOk(false, getString(R.string.remind_list_empty));
        }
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
        HttpApi.getInstance().getRemindList(mPage, mActivity, new ResponseListener<JBeanServerList>() {
            @Override
            public void onOk(JBeanServerList bean) {
                List<BeanServer> list = bean.getData();
                adapter.addItems(list, mPage == 1);
                mRecyclerView.onOk(list != null && !list.isEmpty(), getString(R.string.remind_list_empty));
                mPage++;
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                mRecyclerView.onNg(errCode, errMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the bus events before the page goes; this is null when initView never ran.
        if (remindSubscription != null) {
            remindSubscription.dispose();
        }
        super.onDestroy();
    }
}

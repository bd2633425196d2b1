/*
 * Shows the user's browse records page by page in MyBrowseRecordAdapter and lets them clear all
 * records after a confirmation dialog. onRefresh resets mPage to 1, while onLoadMore reuses mPage
 * as it stands. A successful loadPage hands the bean to the adapter and then advances mPage, so
 * the next load asks for the following page. hasRecords is taken only from a page-1 response and
 * decides whether the clear dialog opens at all. A successful clear reloads page 1, which
 * recomputes hasRecords.
 */
package com.a3733.gamebox.ui.browse.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.luhaoming.libraries.util.ToastUtils;
import cn.luhaoming.libraries.widget.HMRecyclerView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanMyBrowseRecord;
import com.a3733.gamebox.ui.BaseRecyclerFragment;
import com.a3733.gamebox.ui.browse.adapter.MyBrowseRecordAdapter;
import com.a3733.gamebox.widget.dialog.CommonDialog;

import java.util.List;

public class MyBrowseRecordFragment extends BaseRecyclerFragment {

    @BindView(R.id.recyclerView)
    HMRecyclerView recyclerView;

    public MyBrowseRecordAdapter adapter;


    public boolean hasRecords;

    public static MyBrowseRecordFragment newInstance() {
        MyBrowseRecordFragment fragment = new MyBrowseRecordFragment();

        return fragment;
    }

    @Override
    public void onRefresh() {
        // Back to page 1; the adapter's page-1 flag in loadPage will then be true.
        mPage = 1;
        loadPage(mPage);
    }

    @Override
    public void onLoadMore() {
        // mPage was already advanced by the last successful load, so this asks for the next page.
        loadPage(mPage);
    }

    /**
     * The bean must be non-null; the result is false when data or its list is null or the list has
     * no date groups.
     */
    public final boolean hasBrowseData(JBeanMyBrowseRecord bean) {
        JBeanMyBrowseRecord.DataBeans data = bean.getData();
        if (data != null) {
            List<JBeanMyBrowseRecord.BrowseDateGroup> list = data.getList();
            if (list != null) {
                return !list.isEmpty();
            }
        }
        return false;
    }

    public final void loadPage(int page) {
        HttpApi.getInstance().getBrowseRecordList(page, mActivity, new ResponseListener<JBeanMyBrowseRecord>() {
            @Override
            public void onOk(JBeanMyBrowseRecord bean) {
                if (bean == null) {
                    return;
                }
                // The adapter gets the page number before it is advanced, plus a flag that is true
                // only for page 1.
                adapter.addItems(bean, MyBrowseRecordFragment.this.mPage, MyBrowseRecordFragment.this.mPage == 1);
                // Advanced only on success, so after a failure the next load retries the same
                // page.
                MyBrowseRecordFragment.this.mPage++;
                if (page == 1) {
                    // Later pages never change hasRecords, even when they come back empty.
                    hasRecords = hasBrowseData(bean);
                }
                // The first argument tells the list whether this page held any date groups.
                recyclerView.onOk(hasBrowseData(bean), bean.getMsg());
                swipeRefreshLayout.setBackgroundColor(getResources().getColor(R.color.color_f5f6f7));
            }

            @Override
            public void onNg(int errorCode, String errorMsg) {
                recyclerView.onNg(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void onInitData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_browse_record;
    }


    @Override
    public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        super.initView(view, container, savedInstanceState);

        adapter = new MyBrowseRecordAdapter(mActivity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onShownChanged(boolean shown, boolean firstShown) {
        super.onShownChanged(shown, firstShown);
    }
    //请求网络删除浏览记录
    public void removeBrowseRecord() {
        HttpApi.getInstance().clearBrowseRecord(mActivity, new ResponseListener<JBeanBase>() {
            @Override
            public void onOk(JBeanBase bean) {
                // Reloading page 1 redraws the list and resets hasRecords from the now-cleared
                // data.
                mPage = 1;
                loadPage(mPage);
            }

            @Override
            public void onNg(int errorCode, String errorMsg) {
                // The binding's unbind sets recyclerView to null, so a late reply after that must
                // not touch it.
                if (recyclerView != null) {
                    recyclerView.onNg(errorCode, errorMsg);
                }
            }
        });
    }
    //弹出确认弹窗
    public void showClearHistoryDialog() {
        // With no records on the last page-1 load, only a toast is shown and no request is made.
        if (!hasRecords) {
            ToastUtils.show(mActivity, "最近没有浏览记录哦");
            return;
        }
        CommonDialog dialog = new CommonDialog(mActivity,true);
        dialog.setMsg("是否要清空游戏浏览记录？");
        dialog.setTitle("提示");
        dialog.showCloseIcon(false);
        dialog.setPositiveBtn("清空", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first; the clear request runs whatever its outcome.
                dialog.dismiss();
                removeBrowseRecord();
            }
        });
        dialog.setCancelBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}

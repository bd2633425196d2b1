/*
 * Lists installed apps that the server reports as having updates. `newInstance` puts the web-app
 * flag into the arguments, `onInitData` reads it into `isWebApp`, and `initView` passes it to the
 * `UpdateAdapter` constructor, so the flag must be read before the adapter is built. `onRefresh`
 * checks the stored consent to read the installed-app list, then either calls `loadUpdateList`
 * directly or asks the user first in a dialog. `loadUpdateList` sends the installed packages to
 * `HttpApi.checkGameUpdate` and fills the adapter with the returned games. Regaining window focus
 * after the first time also triggers `onRefresh`.
 */
package com.a3733.gamebox.ui.manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import cn.luhaoming.libraries.bean.BeanApkInfo;
import cn.luhaoming.libraries.util.ApkUtils;

import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration;
import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.UpdateAdapter;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.ui.BaseRecyclerFragment;
import com.a3733.gamebox.widget.dialog.CommonDialog;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class UpdateFragment extends BaseRecyclerFragment {

    /**
     * Bundle key shared by `newInstance`, which writes the flag, and `onInitData`, which reads it
     * back.
     */
    public static final String KEY_IS_WEB_APP = "is_web_app";
    /**
     * Stays true until the first focus callback, so the first time the window gains focus does not
     * trigger a second load.
     */
    public boolean firstFocus = true;
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    };
    public UpdateAdapter adapter;
    private ViewTreeObserver.OnWindowFocusChangeListener focusListener;
    public boolean isWebApp;

    /**
     * Keeps the flag in the arguments bundle rather than a field so it survives the fragment being
     * recreated by the system.
     */
    public static UpdateFragment newInstance(boolean isWebApp) {
        UpdateFragment fragment = new UpdateFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_WEB_APP, isWebApp);
        fragment.setArguments(args);
        return fragment;
    }

    private void registerReceiver() {
    }

    private void unregisterReceiver() {
    }

    /**
     * Trace: the first call with `hasFocus` true skips the refresh and clears the flag, and a
     * later call with true refreshes. If the first call has `hasFocus` false, it still clears the
     * flag, so the next gain refreshes.
     */
    private void onWindowFocusChanged(boolean hasFocus) {
        // Refresh whenever focus comes back, but not on the first focus
        if (!firstFocus && hasFocus) {
            onRefresh();
        }
        firstFocus = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_update;
    }

    @Override
    public void onInitData() {
        registerReceiver();
        if (getArguments() != null) {
            // Without arguments, `isWebApp` keeps its default of false.
            isWebApp = getArguments().getBoolean(KEY_IS_WEB_APP);
        }
    }

    @Override
    public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        super.initView(view, container, savedInstanceState);

        // Held in a field so the exact instance added on attach can be removed on detach.
        focusListener = hasFocus -> {
            onWindowFocusChanged(hasFocus);
        };
        // The listener is tied to attach and detach so it is only registered while the view sits
        // in a window, and is taken off the observer when the view leaves it.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
            }
        });

        // Uses `isWebApp`, so it depends on `onInitData` having already read the arguments.
        adapter = new UpdateAdapter(mActivity, isWebApp);
        mRecyclerView.setAdapter(adapter);

        swipeRefreshLayout.setBackgroundResource(R.color.transparent);

        // Spacing values are given in dp and converted to pixels for the device's density.
        mRecyclerView.addItemDecoration(new RecycleViewItemDecoration(
                SizeUtils.dp2px(20), SizeUtils.dp2px(18), true));
    }

    @Override
    public void onDestroyView() {
        unregisterReceiver();
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // When the game-update check setting is on, consent is recorded automatically, so the
        // dialog below is never shown.
        if (SharedPreferMagic.getInstance().isCheckGameUpdate()) {
            SharedPreferMagic.getInstance().setAppManagerGetInstalledApp(true);
        }
        if (SharedPreferMagic.getInstance().isAppManagerGetInstalledApp()) {
            loadUpdateList();
        } else {
            // No stored consent: confirming saves consent and loads the list. Declining saves
            // nothing, so the next refresh asks again.
            CommonDialog commonDialog = new CommonDialog(getActivity(), true);
            commonDialog.setMsg(getString(R.string.update_check_needs_to_get_the_installed_list_of_devices));
            commonDialog.setTitle(getString(R.string.update_check));
            commonDialog.setPositiveBtn(getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferMagic.getInstance().setAppManagerGetInstalledApp(true);
                    loadUpdateList();
                }
            });
            commonDialog.setCancelBtn(getString(R.string.not_required_for_the_time_being), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Puts the list into its error state with code -1, then explains the refusal
                    // in a second, non-cancelable-flag dialog.
                    mRecyclerView.onNg(-1, getString(R.string.failed_to_get_app_list_1));
                    CommonDialog commonDialog1 = new CommonDialog(getActivity());
                    commonDialog1.setMsg(getString(R.string.failed_to_get_app_list_1));
                    commonDialog1.setTitle(getString(R.string.insufficient_permissions));
                    commonDialog1.setPositiveBtn(getString(R.string.confirm), null);
                    commonDialog1.show();
                }
            });
            commonDialog.show();
        }
    }

    /**
     * If no packages are installed, this shows the empty message and stops the swipe spinner
     * directly, because no request follows. Otherwise every installed package is sent in one
     * request.
     */
    public final void loadUpdateList() {
        List<BeanApkInfo> appInfoList = ApkUtils.getInstalledApkList(mActivity);
        if (appInfoList.isEmpty()) {
            mRecyclerView.onOk(true, getString(R.string.no_installed_packages));
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        HttpApi.getInstance().checkGameUpdate(appInfoList, mActivity, new ResponseListener<JBeanGameList>() {
            @Override
            public void onOk(JBeanGameList jBeanGameList) {
                List<BeanGame> games = jBeanGameList.getData().getList();
                // Replaces the adapter's whole item list with the server's result rather than
                // appending to it.
                adapter.setItems(games);
                mRecyclerView.onOk(false, jBeanGameList.getMsg());
            }

            @Override
            public void onNg(int code, String errorMsg) {
                // Passes the server's error code and message straight to the list's error state.
                mRecyclerView.onNg(code, errorMsg);
            }
        });
    }
}

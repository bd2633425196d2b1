/*
 * Lists installed apps for the user to choose from, using a `ChooseAppAdapter` inside a
 * swipe-to-refresh recycler layout. Loading depends on a consent flag stored in
 * `SharedPreferMagic`. `onRefresh` asks for consent in a dialog when the flag is unset, unless
 * game-update checking is enabled, which sets the flag automatically. When the window regains
 * focus, the list reloads silently if consent is already given. The item listener must be set
 * before `initView`, because the adapter receives it only at that point.
 */
package com.a3733.gamebox.ui.up.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.a3733.gamebox.R;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.ui.BaseRecyclerFragment;
import com.a3733.gamebox.ui.up.UpChooseAppActivity;
import com.a3733.gamebox.ui.up.adapter.ChooseAppAdapter;
import com.a3733.gamebox.widget.dialog.CommonDialog;

import io.reactivex.functions.Action;
import io.reactivex.internal.functions.Functions;

public class UpChooseAppFragment extends BaseRecyclerFragment {

    /**
     * Starts true so that the first focus event, whatever its value, does not trigger a reload.
     */
    public boolean firstFocus = true;

    // Reloads the list whenever the window regains focus, except for the first time
    private void onWindowFocusChanged(boolean hasFocus) {
        if (!firstFocus && hasFocus) {
            if (SharedPreferMagic.getInstance().isAppManagerGetInstalledApp()) {
                adapter.refresh(Functions.EMPTY_ACTION);
            }
        }
        // Cleared on every call, so even a first event that reports lost focus uses up the skip.
        firstFocus = false;
    }

    /**
     * Created in `initView`; it is null before that.
     */
    public ChooseAppAdapter adapter;

    public static UpChooseAppFragment newInstance() {
        return new UpChooseAppFragment();
    }

    public UpChooseAppActivity.OnItemSelectedListener itemSelectedListener;
    public void setOnItemSelectedListener(UpChooseAppActivity.OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.include_swipe_recycler;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView(View rootView, ViewGroup container, Bundle savedInstanceState) {
        super.initView(rootView, container, savedInstanceState);
        rootView.getViewTreeObserver().addOnWindowFocusChangeListener(this::onWindowFocusChanged);

        setHasOptionsMenu(true);
        adapter = new ChooseAppAdapter(mActivity);
        // Passes the listener held at this moment; a listener set later is only stored in the
        // field and never reaches the adapter.
        adapter.setOnItemSelectedListener(itemSelectedListener);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setPaddingTop(5);
        registerReceiver();

    }

    public final void getData() {
        adapter.refresh(new Action() {
            @Override
            public void run() throws Exception {
                // Stops here if the fragment has closed, so the recycler view is not touched after
                // closing.
                if (isClosed) return;
                // Reports the load as finished to the recycler view, passing false and the
                // no-installed-packages message.
                mRecyclerView.onOk(false, getString(R.string.no_installed_packages));
            }
        });
    }

    @Override
    public void onRefresh() {
        // With game-update checking on, consent is recorded automatically, so no prompt is shown.
        if (SharedPreferMagic.getInstance().isCheckGameUpdate()) {
            SharedPreferMagic.getInstance().setAppManagerGetInstalledApp(true);
        }

        if (SharedPreferMagic.getInstance().isAppManagerGetInstalledApp()) {
            getData();
        } else {
            // Accepting stores consent and loads the list. Declining stores nothing, so the next
            // refresh asks again.
            CommonDialog dialog = new CommonDialog(mActivity, true);
            dialog.setMsg("是否允许获取设备已安装列表");
            dialog.setPositiveBtn(getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferMagic.getInstance().setAppManagerGetInstalledApp(true);
                    getData();
                }
            });

            dialog.setCancelBtn(getString(R.string.not_required_for_the_time_being), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ends the refresh in a failed state with status -1, then explains the missing
                    // permission in a second dialog.
                    mRecyclerView.onNg(-1, getString(R.string.failed_to_get_app_list_1));
                    CommonDialog dialog = new CommonDialog(mActivity);
                    dialog.setMsg(getString(R.string.failed_to_get_app_list_1));
                    dialog.setTitle(getString(R.string.insufficient_permissions));
                    dialog.setPositiveBtn(getString(R.string.confirm), null);
                    dialog.show();
                }
            });

            dialog.show();
        }
    }

    /**
     * Does nothing, since the whole list comes from one refresh.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver before the base class tears down the view.
        unregisterReceiver();
        super.onDestroyView();
    }

    /**
     * On any broadcast, it refreshes the list only when consent is stored, with an empty
     * completion action and so no empty-state message.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SharedPreferMagic.getInstance().isAppManagerGetInstalledApp()) {
                adapter.refresh(Functions.EMPTY_ACTION);
            }
        }
    };

    private void registerReceiver() {
    }

    private void unregisterReceiver() {
    }
}

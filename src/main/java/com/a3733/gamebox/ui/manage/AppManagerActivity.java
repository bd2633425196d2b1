package com.a3733.gamebox.ui.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.bean.BeanApkInfo;
import cn.luhaoming.libraries.util.ApkUtils;

import com.a3733.cwbgamebox.adapter.UpGameListAdapter;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.List;

/**
 * The user's games on this phone, in two tabs: the installed apps (each can be uninstalled), and the games
 * of the box among them that have a newer version (asked of the server).
 */
public class AppManagerActivity extends BaseRecyclerActivity {

    /** Tab index of the installed apps. */
    private static final int TAB_INSTALLED = 0;
    /** Tab index of the games with an update. */
    private static final int TAB_UPDATE = 1;

    private static final String EXTRA_INDEX = "index";

    private TabLayout tabLayout;
    private InstalledAdapter installedAdapter;
    private UpGameListAdapter updateAdapter;
    private int index;

    /** Opens on tab index (1: the updates; any other: the installed apps). */
    public static void start(Context context, int index) {
        start(context, index, false, false);
    }

    /**
     * newTask: opened from outside a screen (a new task); singleTop: an open app manager is brought back and
     * turned to the tab instead of opening another.
     */
    public static void start(Context context, int index, boolean newTask, boolean singleTop) {
        Intent intent = new Intent(context, AppManagerActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity. So
        // the flag is added then, even when newTask is false.
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (singleTop) {
            // Together these hand the intent to a running instance's onNewIntent instead of
            // creating a new one, and close any screens above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_manager;
    }

    @Override
    public void initIntentData() {
        // Any value other than 1 falls back to the installed tab. index is therefore always 0 or
        // 1, which is valid for getTabAt.
        index = getIntent().getIntExtra(EXTRA_INDEX, TAB_INSTALLED) == TAB_UPDATE ? TAB_UPDATE : TAB_INSTALLED;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.app_manager));
        installedAdapter = new InstalledAdapter(this);
        updateAdapter = new UpGameListAdapter(this);
        // Each tab loads all its rows in one go, and onLoadMore does nothing.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setAdapter(index == TAB_UPDATE ? updateAdapter : installedAdapter);

        tabLayout = findViewById(R.id.tabLayout);
        // The tabs are added with their selected state before the listener is attached. The first
        // tab therefore does not go through showTab.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.app_manager_installed), index == TAB_INSTALLED);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.app_manager_update), index == TAB_UPDATE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Set first so initIntentData reads the new extras, not those of the intent that first
        // opened the screen.
        setIntent(intent);
        initIntentData();
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            // Selecting the tab that is already selected goes to onTabReselected, which does
            // nothing. No reload happens then.
            tab.select();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // back from the system's uninstall screen
        if (index == TAB_INSTALLED) {
            onRefresh();
        }
    }

    private void showTab(int position) {
        index = position;
        // The adapter is swapped and the list cleared and set loading before the reload, so the
        // old tab's rows never show under the new tab.
        mRecyclerView.setAdapter(index == TAB_UPDATE ? updateAdapter : installedAdapter);
        mRecyclerView.clear();
        mRecyclerView.setLoading(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Read for both tabs: the update tab sends this list to the server.
        List<BeanApkInfo> installed = ApkUtils.getInstalledApkList(this);
        if (index == TAB_INSTALLED) {
            installedAdapter.addItems(installed, true);
            // Always false here, as for the update tab: the whole list arrives at once and there
            // is no further page.
            mRecyclerView.onOk(false, getString(R.string.app_manager_no_installed));
            return;
        }
        // Remembers which tab asked, so a late reply can be matched against the tab now shown.
        final int shownTab = index;
        HttpApi.getInstance().checkGameUpdate(installed, this, new ResponseListener<JBeanGameList>() {
            @Override
            public void onOk(JBeanGameList bean) {
                // Example: the user opens updates (1), then switches to installed (0) before the
                // reply comes. Since 1 != 0, the reply is dropped and cannot overwrite the
                // installed list.
                if (shownTab != index) {
                    return;
                }
                List<BeanGame> list = bean.getData() == null ? null : bean.getData().getList();
                updateAdapter.addItems(list, true);
                mRecyclerView.onOk(false, getString(R.string.app_manager_no_update));
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                // Failures are matched against the shown tab in the same way.
                if (shownTab == index) {
                    mRecyclerView.onNg(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Rows of installed apps, each with name, version and an uninstall button. onRestart reloads
     * them after returning.
     */
    static class InstalledAdapter extends HMBaseAdapter<BeanApkInfo> {

        InstalledAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
            return new AppHolder(inflate(parent, R.layout.item_app_manager));
        }

        class AppHolder extends HMBaseViewHolder {

            private final TextView tvName;
            private final TextView tvVersion;
            private final TextView tvUninstall;

            AppHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvName);
                tvVersion = itemView.findViewById(R.id.tvVersion);
                tvUninstall = itemView.findViewById(R.id.tvUninstall);
            }

            @Override
            public void onBind(int position) {
                BeanApkInfo apk = getItem(position);
                // A null item leaves the row as it was last bound.
                if (apk == null) {
                    return;
                }
                tvName.setText(apk.getAppName());
                tvVersion.setText(mActivity.getString(R.string.app_manager_version, apk.getVersionName()));
                // The listener is set again on every bind, so a recycled row uninstalls the app it
                // now shows.
                tvUninstall.setOnClickListener(v -> ApkUtils.uninstall(mActivity, apk.getPackageName()));
            }
        }
    }
}

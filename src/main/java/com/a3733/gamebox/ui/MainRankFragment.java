/*
 * Shows a tabbed ranking page with one list page per ranking tab from the config, each built with
 * that tab's order and title and bound to the pager and tab strip. It pads the top container for
 * the status bar and can stretch the top background to cover it. Header taps open the QR, search
 * and download-manager screens. The festival theme and the download badge's registration follow
 * the fragment's visibility changes.
 */
package com.a3733.gamebox.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.luhaoming.libraries.base.HMFragmentPagerAdapter;
import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.DisplayUtils;
import cn.luhaoming.libraries.util.FastClickUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanConfigRankingTab;
import com.a3733.gamebox.download.DownloadBadgeView;
import com.a3733.gamebox.magic.ConfigsMagic;
import com.a3733.gamebox.magic.FestivalThemeMagic;
import com.a3733.gamebox.ui.etc.QRCodeActivity;
import com.a3733.gamebox.ui.game.SearchActivity;
import com.a3733.gamebox.ui.index.RankListFragment;
import com.a3733.gamebox.ui.manage.AppManagerActivity;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@Deprecated
public class MainRankFragment extends BaseTabFragment {

    @BindView(R.id.topContainer)
    LinearLayout topContainer;
    @BindView(R.id.ivTopBarBg)
    ImageView ivTopBarBg;
    @BindView(R.id.ivQrCode)
    ImageView ivQrCode;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.lineAppBar)
    View lineAppBar;
    @BindView(R.id.downloadBadgeView)
    DownloadBadgeView downloadBadgeView;

    /**
     * Top bar height in pixels, set in initView and read later by the posted resize.
     */
    public int topBarHeight;

    /**
     * Creates the fragment and stores the status-bar flag in its arguments under the key
     * trans_status_bar.
     */
    public static MainRankFragment newInstance(boolean transStatusBar) {
        MainRankFragment fragment = new MainRankFragment();
        Bundle args = new Bundle();
        args.putBoolean("trans_status_bar", transStatusBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_rank;
    }

    @Override
    public void readArguments() {
    }

    @Override
    public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        super.initView(view, container, savedInstanceState);

        // Pages are added in the order the config returns the tabs, and an empty tab list leaves
        // the pager with no pages.
        mPagerAdapter = new HMFragmentPagerAdapter(getChildFragmentManager());
        for (BeanConfigRankingTab rankingTab : ConfigsMagic.getInstance().getRankingTabs(getActivity())) {
            mPagerAdapter.addItem(RankListFragment.newInstance(rankingTab.getOrder(), rankingTab.getTitle()), rankingTab.getTitle());
        }
        mViewPager.setAdapter(mPagerAdapter);

        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(mPagerAdapter.getPageTitle(i)));
        }
        // Links the tab strip to the pager, so selecting a tab and swiping pages stay in step.
        tabLayout.setupWithViewPager(mViewPager);

        // throttleFirst passes the first tap and drops any further taps within the next 500 ms, so
        // a quick double tap opens the QR screen once.
        RxView.clicks(ivQrCode)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                        QRCodeActivity.start(mActivity);
                    }
                });

        // Example: if dp2px(86) gives 258 px and the status bar is 72 px, topBarHeight is 330.
        topBarHeight = DisplayUtils.dp2px(86.0F) + DisplayUtils.getStatusBarHeight(getResources());
        topContainer.setPadding(0, DisplayUtils.getStatusBarHeight(getResources()), 0, 0);
        // The background is enlarged only when its declared height is below topBarHeight. A larger
        // declared height is left as is.
        if (ivTopBarBg.getLayoutParams().height < topBarHeight) {
            // The resize runs later from the view's queue. It re-reads the field and its layout
            // params and does nothing if either is null. The cast needs the image's parent to be a
            // FrameLayout.
            ivTopBarBg.post(new Runnable() {
                @Override
                public void run() {
                    View ivTopBar = ivTopBarBg;
                    if (null == ivTopBar) {
                        return;
                    }
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivTopBar.getLayoutParams();
                    if (null == lp) {
                        return;
                    }
                    lp.width = getResources().getDisplayMetrics().widthPixels;
                    lp.height = topBarHeight;
                    ivTopBarBg.setLayoutParams(lp);
                }
            });
        }
    }

    @OnClick({R.id.downloadBadgeView, R.id.btnSearch})
    public void onClick(View view) {
        // Taps that FastClickUtils reports as too quick are ignored before any screen is opened.
        if (FastClickUtils.isFastClick()) return;

        switch (view.getId()) {
            case R.id.downloadBadgeView:
                ActivityUtils.startActivity(mActivity, AppManagerActivity.class);
                break;
            case R.id.btnSearch:
                SearchActivity.start(mActivity, null);
                break;
        }
    }

    @Override
    public void onShownChanged(boolean shown, boolean firstShown) {
        super.onShownChanged(shown, firstShown);

        // The festival theme is applied once, on first show, to the background, the tabs and the
        // badge icon.
        if (firstShown) {
            FestivalThemeMagic.getInstance().applyTopBarTheme(mActivity, ivTopBarBg, tabLayout, downloadBadgeView.getIconView());
        }

        // The badge is registered while the page is shown and unregistered when it is hidden.
        if (shown) {
            downloadBadgeView.register(mActivity);
        } else {
            downloadBadgeView.unregister();
        }
    }

    /**
     * Does nothing while the pager is not bound, for example before initView has run.
     */
    public void setPagerCurrentItem(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }
}

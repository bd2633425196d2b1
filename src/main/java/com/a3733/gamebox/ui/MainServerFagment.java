/*
 * Shows three fixed tabs of server lists: today's servers, upcoming servers and newly opened
 * servers. Each tab is a ServerListFragment created with one of the type codes 1, 2 and 3. It
 * reuses the ranking page layout, pads the top container by the status bar height and grows the
 * top background by the same amount. Header taps go to search, the download manager and the QR
 * screen. The download badge is registered while the fragment is shown and released when it is
 * hidden.
 */
package com.a3733.gamebox.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.luhaoming.libraries.base.HMFragmentPagerAdapter;
import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.DisplayUtils;
import cn.luhaoming.libraries.util.FastClickUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.download.DownloadBadgeView;
import com.a3733.gamebox.magic.FestivalThemeMagic;
import com.a3733.gamebox.ui.etc.QRCodeActivity;
import com.a3733.gamebox.ui.game.SearchActivity;
import com.a3733.gamebox.ui.index.ServerListFragment;
import com.a3733.gamebox.ui.manage.AppManagerActivity;
import com.google.android.material.tabs.TabLayout;

public class MainServerFagment extends BaseTabFragment {

	/**
	 * Type codes handed to ServerListFragment, one per tab.
	 */
	public static final int TYPE_TODAY = 1;
	public static final int TYPE_COMING = 2;
	public static final int TYPE_OPENED = 3;	// 已开服

	@BindView(R.id.topContainer)
	LinearLayout topContainer;
	@BindView(R.id.ivTopBarBg)
	ImageView ivTopBarBg;
	@BindView(R.id.tabLayout)
	TabLayout tabLayout;
	@BindView(R.id.downloadBadgeView)
	DownloadBadgeView downloadBadgeView;

	@Override
	public int getLayoutId() {
		// Shares the layout of MainRankFragment, so the bound view ids come from that layout.
		return R.layout.fragment_main_rank;
	}

	@Override
	public void readArguments() {
	}

	@Override
	public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
		super.initView(view, container, savedInstanceState);
		mPagerAdapter = new HMFragmentPagerAdapter(getChildFragmentManager());
		// Tab order and titles follow the order of the addItem calls, because setupWithViewPager
		// takes the titles from the adapter.
		mPagerAdapter.addItem(ServerListFragment.newInstance(TYPE_TODAY), "今日开服");
		mPagerAdapter.addItem(ServerListFragment.newInstance(TYPE_COMING), "开服预告");
		mPagerAdapter.addItem(ServerListFragment.newInstance(TYPE_OPENED), "已开新服");

		mViewPager.setAdapter(mPagerAdapter);

		tabLayout.setupWithViewPager(mViewPager);

		topContainer.setPadding(0, DisplayUtils.getStatusBarHeight(getResources()), 0, 0);
		// Deferred to the view's queue. The guard returns without change if the field or its
		// params are null by then.
		ivTopBarBg.post(new Runnable() {
			@Override
			public void run() {
				View ivTopBar = ivTopBarBg;
				if (null == ivTopBar) {
					return;
				}
				ViewGroup.LayoutParams lp = ivTopBar.getLayoutParams();
				if (null == lp) {
					return;
				}
				// Adds the status bar height to the current height. For example, a 200 px
				// background with a 72 px status bar becomes 272 px, matching the top padding
				// given to topContainer.
				lp.height += DisplayUtils.getStatusBarHeight(getResources());
				ivTopBarBg.setLayoutParams(lp);
			}
		});
	}

	@OnClick({R.id.downloadBadgeView, R.id.btnSearch, R.id.ivQrCode})
	public void onClick(View view) {
		// Quick repeat taps are dropped before the switch.
		if (FastClickUtils.isFastClick())
			return;

		switch (view.getId()) {
			case R.id.btnSearch:
				SearchActivity.start(mActivity, null);
				break;
			case R.id.downloadBadgeView:
				ActivityUtils.startActivity(mActivity, AppManagerActivity.class);
				break;
			case R.id.ivQrCode:
				QRCodeActivity.start(mActivity);
				break;
		}
	}

	@Override
	public void onShownChanged(boolean shown, boolean firstShown) {
		super.onShownChanged(shown, firstShown);
		if (firstShown) {
			FestivalThemeMagic.getInstance().applyTopBarTheme(mActivity, ivTopBarBg, tabLayout, downloadBadgeView.getIconView());
		}
		if (shown) {
			downloadBadgeView.register(mActivity);
		} else {
			downloadBadgeView.unregister();
		}
	}
}

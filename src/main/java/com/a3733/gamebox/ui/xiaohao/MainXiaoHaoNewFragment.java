/*
 * Hosts the newer account-trading screen with two pager pages, buy and transaction dynamics.
 * Selling is reached through a separate button that opens the sale index screen. As in the older
 * screen, a translucent-status-bar flag travels through the arguments and controls header padding
 * and the height of the header background. The buy page is held in buyFragment so
 * buyXiaoHaoWithGame can switch to it and load a game. The festival theme is applied to the header
 * on first show.
 */
package com.a3733.gamebox.ui.xiaohao;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.luhaoming.libraries.base.HMFragmentPagerAdapter;
import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.DisplayUtils;
import cn.luhaoming.libraries.util.FastClickUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.ApiUrl;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.magic.FestivalThemeMagic;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.BaseTabFragment;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.google.android.material.tabs.TabLayout;

public class MainXiaoHaoNewFragment extends BaseTabFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.topContainer)
    LinearLayout topContainer;
    @BindView(R.id.ivTopBarBg)
    ImageView ivTopBarBg;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.ivTradeToKnow)
    ImageView ivTradeToKnow;
    @BindView(R.id.tvMyTrading)
    TextView tvMyTrading;
    @BindView(R.id.tvMainTrade)
    TextView tvMainTrade;

    /**
     * Assigned in initTabs; null before onViewCreated, which is why buyXiaoHaoWithGame checks it.
     */
    public BuyXiaoHaoNewFragment buyFragment;
    /**
     * Header background height in pixels, equal to 86dp plus the status bar height; the posted
     * resize reads it.
     */
    public int topBarHeight;
    public boolean transStatusBar;

    public static MainXiaoHaoNewFragment newInstance(boolean transStatusBar) {
        MainXiaoHaoNewFragment fragment = new MainXiaoHaoNewFragment();
        Bundle args = new Bundle();
        args.putBoolean("trans_status_bar", transStatusBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        // The layout must contain the views bound above and a btnSaleAccount view, or binding and
        // the click mapping fail.
        return R.layout.fragment_xiao_hao_tablayout_new;
    }

    /**
     * Index 0 is the buy page in this pager as well, so the pager switches there before the game
     * is passed on.
     */
    public void buyXiaoHaoWithGame(BeanGame beanGame) {
        mViewPager.setCurrentItem(0);
        if (buyFragment != null)
            buyFragment.loadWithGame(beanGame);
    }

    @Override
    public void readArguments() {
        // Defaults to true when the key is absent; the arguments bundle itself must exist.
        transStatusBar = getArguments().getBoolean("trans_status_bar", true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        initTabs();

        // For example, 86dp at density 2.75 is about 236 px; with a 66 px status bar the height
        // comes to about 302 px.
        topBarHeight = DisplayUtils.dp2px(86.0F) + DisplayUtils.getStatusBarHeight(getResources());

        if (transStatusBar) {
            topContainer.setPadding(0, DisplayUtils.getStatusBarHeight(getResources()), 0, 0);
            // Negative MATCH_PARENT or WRAP_CONTENT heights also count as smaller, so such a
            // layout is resized too.
            if (ivTopBarBg.getLayoutParams().height < topBarHeight) {
                // Runs after layout; it bails out if the view or its params are null and assumes a
                // FrameLayout parent for the cast.
                ivTopBarBg.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ivTopBarBg == null) return;
                        FrameLayout.LayoutParams ivTopBarBgLay = (FrameLayout.LayoutParams) ivTopBarBg.getLayoutParams();
                        if (ivTopBarBgLay == null) return;
                        ivTopBarBgLay.width = getResources().getDisplayMetrics().widthPixels;
                        ivTopBarBgLay.height = getTopBarHeight(MainXiaoHaoNewFragment.this);
                        ivTopBarBg.setLayoutParams(ivTopBarBgLay);
                    }
                });
            }
        }
    }

    @OnClick({R.id.ivTradeToKnow, R.id.tvMyTrading, R.id.btnSaleAccount})
    public void onClick(View view) {
        // Throttles rapid taps so a burst opens at most one screen.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.ivTradeToKnow:
                WebViewActivity.start(mActivity, ApiUrl.App.getTradeExplainUrl());
                break;
            case R.id.btnSaleAccount:
                // Opens the sale index, which takes the place of the sell page that the older
                // screen had.
                ActivityUtils.startActivity(getActivity(), AccountSaleIndexActivity.class);
                break;
            case R.id.tvMyTrading:
                // A guest is routed to login first, and this tap does not open the trade list.
                if (!UserMagic.getInstance().isLoggedIn()) {
                    LoginActivity.start(mActivity);
                    return;
                }
                ActivityUtils.startActivity(mActivity, MyTradeActivity.class);
                break;
        }
    }

    @Override
    public void onShownChanged(boolean isShown, boolean isFirstShown) {
        super.onShownChanged(isShown, isFirstShown);
        // The theme is applied only once; later visibility changes keep it.
        if (isFirstShown) {
            FestivalThemeMagic.getInstance().applyTheme(mActivity,
                    ivTopBarBg, tabLayout, ivTradeToKnow, tvMyTrading, tvMainTrade
            );
        }
    }

    /**
     * Only two pages, so valid pager indices are 0 (buy) and 1 (dynamics).
     */
    public final void initTabs() {
        mPagerAdapter = new HMFragmentPagerAdapter(getChildFragmentManager());
        buyFragment = new BuyXiaoHaoNewFragment();
        mPagerAdapter.addItem(buyFragment, getString(R.string.tab_buy_account));
        mPagerAdapter.addItem(new BargainDynamicFragment(), getString(R.string.transaction_dynamics));
        mViewPager.setAdapter(mPagerAdapter);

        // Must come after setAdapter so the tabs take their titles from the adapter.
        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Static accessor so the posted runnable reads the fragment's current topBarHeight.
     */
    public static int getTopBarHeight(MainXiaoHaoNewFragment transactionBuy) {
        return transactionBuy.topBarHeight;
    }
}

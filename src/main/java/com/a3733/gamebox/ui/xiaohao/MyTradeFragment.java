/*
 * Builds one page of the user's trade screen. The TYPE passed to newInstance picks either three
 * order-status tabs or five sale-status tabs, each a TabMyTradeChildFragment with its own code.
 * The type is written under one of two argument keys, and readArguments reads both with a default
 * of -1, so only the matching list is built in initTabs. onViewCreated then sets the adapter,
 * attaches custom tab views and selects the requested child tab, in that order. For the sale type,
 * a tip dialog about polishing may appear on first show; it is limited to once a day and can be
 * turned off for good.
 */
package com.a3733.gamebox.ui.xiaohao;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.luhaoming.libraries.base.HMFragmentPagerAdapter;
import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.Logger;

import com.a3733.gamebox.R;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.ui.BaseTabFragment;
import com.a3733.gamebox.widget.dialog.Common3Dialog;
import com.blankj.utilcode.util.TimeUtils;
import com.google.android.material.tabs.TabLayout;

public class MyTradeFragment extends BaseTabFragment {

    /**
     * Argument key for the child status tab to select, stored for either type.
     */
    public static final String ARG_TAB_INDEX = "tab_index";

    public static final int TYPE_ORDER = 1; // 订单，默认全部 0，0-全部，1-待付款，2-已购买
    public static final int TYPE_TRADE = 2; // 交易，默认全部 0
    /**
     * Each type has its own key, so a fragment's bundle holds the type under one key only, and the
     * other key reads back as -1.
     */
    public static final String ARG_PAGER_MY_ORDER = "pager_my_order";
    public static final String ARG_PAGER_MY_TRADE = "pager_my_trade";
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    public int tabIndex; // 二级tab
    public int myOrderType;
    public int myTradeType;

    /**
     * Opens on the first status tab.
     */
    public static MyTradeFragment newInstance(int type) {
        return newInstance(type, 0);
    }

    public static MyTradeFragment newInstance(int type, int tabIndex) {
        MyTradeFragment fragment = new MyTradeFragment();
        Bundle args = new Bundle();
        // An unknown type leaves the bundle without either key; initTabs then adds no pages and
        // the tab strip is hidden.
        switch (type) {
            case TYPE_TRADE:
                args.putInt(ARG_PAGER_MY_TRADE, type);
                args.putInt(ARG_TAB_INDEX, tabIndex);
                break;
            case TYPE_ORDER:
                args.putInt(ARG_PAGER_MY_ORDER, type);
                args.putInt(ARG_TAB_INDEX, tabIndex);
                break;
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_xiao_hao_my_new_trade_tablayout;
    }

    @Override
    public void readArguments() {
        Bundle bundle = getArguments();
        // A -1 default marks the type that was not requested, so at most one of the two branches
        // in initTabs matches.
        myOrderType = bundle.getInt(ARG_PAGER_MY_ORDER, -1);
        myTradeType = bundle.getInt(ARG_PAGER_MY_TRADE, -1);
        tabIndex = bundle.getInt(ARG_TAB_INDEX, 0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, container, savedInstanceState);
        // The adapter is created and filled before setAdapter, and the tab views are built after
        // it; reordering these steps leaves the pager or tabs empty.
        initTabs();
        mViewPager.setAdapter(mPagerAdapter);
        initTabLayout();
        selectInitialTab();
    }

    public View getTabView(int position) {
        // Titles come from the adapter, so each tab shows the label its page was added with.
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.item_tab_common, null);
        TextView tvTabTitle = view.findViewById(R.id.tvTabTitle);
        tvTabTitle.setText(mPagerAdapter.getPageTitle(position));
        // Position 0 starts bold at 16sp to match the pager's default selection; the other tabs
        // start normal at 15sp.
        if (position == 0) {
            tvTabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            tvTabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onShownChanged(boolean isShown, boolean isFirstShown) {
        super.onShownChanged(isShown, isFirstShown);
        // Both values are logged at error level.
        Logger.e("isShown >>> " + isShown);
        Logger.e("isFirstShown >>> " + isFirstShown);
        // The dialog is shown only to a sale-type page on its first show, never to an order-type
        // page.
        if (myTradeType == TYPE_TRADE && isFirstShown) {
            showPolishTipDialog();
        }
    }

    public final void initTabs() {
        mPagerAdapter = new HMFragmentPagerAdapter(getChildFragmentManager());
        // The order list passes codes 1 to 3 to its child pages.
        if (myOrderType == TYPE_ORDER) {
            mPagerAdapter.addItem(TabMyTradeChildFragment.newInstance(1), getString(R.string.whole)); // 全部
            mPagerAdapter.addItem(TabMyTradeChildFragment.newInstance(2), getString(R.string.to_be_paid)); // 待付款
            mPagerAdapter.addItem(TabMyTradeChildFragment.newInstance(3), getString(R.string.purchased)); // 已购买
            tabLayout.setBackgroundResource(R.drawable.shape_f7f8fa_r20_top);
        }
        // The sale list passes codes 4 to 8, giving five pages at indices 0 to 4.
        if (myTradeType == TYPE_TRADE) {
            mPagerAdapter.addItem(TabMyTradeChildFragment.newInstance(4), getString(R.string.whole)); // 全部
            mPagerAdapter.addItem(TabMyTradeChildFragment.newInstance(5), getString(R.string.under_review)); // 审核中
            mPagerAdapter.addItem(TabMyTradeChildFragment.newInstance(6), getString(R.string.under_sale)); // 出售中
            mPagerAdapter.addItem(TabMyTradeChildFragment.newInstance(7), getString(R.string.sold)); // 已出售
            mPagerAdapter.addItem(TabMyTradeChildFragment.newInstance(8), getString(R.string.removed_from_the_shelf)); // 已下架
            tabLayout.setBackgroundResource(R.drawable.shape_f7f8fa_r20_top);
        }
    }

    public final void selectInitialTab() {
        // Jumps without animation. Example: a sale page opened with tabIndex 2 starts on its third
        // tab, and the listener bolds that tab.
        mViewPager.setCurrentItem(tabIndex, false);
    }

    public final void initTabLayout() {
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            // These tabs are added before setupWithViewPager, which builds the tabs from the
            // adapter, so the custom views are applied only after it.
            tabLayout.addTab(tabLayout.newTab());
        }
        tabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // getTabAt is called for every adapter page, which relies on the linked TabLayout
            // having one tab per page.
            tab.setCustomView(getTabView(i));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabTvTitle = tab.view.findViewById(R.id.tvTabTitle);
                tabTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabTvTitle = tab.view.findViewById(R.id.tvTabTitle);
                tabTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // With one page or none there is nothing to switch between, so the strip is hidden.
        int tabVisibility = mPagerAdapter.getCount() <= 1 ? View.GONE : View.VISIBLE;
        tabLayout.setVisibility(tabVisibility);
    }

    public final void showPolishTipDialog() {
        // Stops for good once the user has chosen not to be prompted again.
        if (SharedPreferMagic.getInstance().isPolishTipDisabled()) return;

        // The stored time is set only by the positive button, so after the user taps it the dialog
        // stays away until the next calendar day.
        if (TimeUtils.isToday(SharedPreferMagic.getInstance().getPolishTipTime())) return;

        Common3Dialog dialog = new Common3Dialog(mActivity, true);
        dialog.setMsg(getString(R.string.polish_trumpet_msg));
        dialog.setPositiveBtn(getString(R.string.i_got_it), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the acknowledgement time that the isToday check reads on later shows.
                SharedPreferMagic.getInstance().setPolishTipTime(System.currentTimeMillis());
            }
        });
        dialog.setCancelBtn(getString(R.string.do_not_prompt_again), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the flag that the first check reads, so the tip never shows again.
                SharedPreferMagic.getInstance().disablePolishTip();
            }
        });

        // Shown after 500 ms rather than at once, and skipped if the host activity is finishing by
        // then, so no dialog is attached to a closing window.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ActivityUtils.isFinishing(mActivity)) {
                    dialog.show();
                }
            }
        }, 500);
    }
}

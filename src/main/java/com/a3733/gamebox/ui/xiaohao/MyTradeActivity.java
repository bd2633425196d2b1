/*
 * Shows the user's own trades in two pager pages, one for buying (orders) and one for selling
 * (trades), each a MyTradeFragment with its own row of status tabs. The static start helpers put a
 * top tab index and an optional child tab index into the intent. initIntentData reads these before
 * onCreate builds the pages, so the child index goes only to the page that is opened. The toolbar
 * gets a title and a service-center entry. A custom tab view renders the selected tab bold at 20sp
 * and the others at 18sp.
 */
package com.a3733.gamebox.ui.xiaohao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.FastClickUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.BaseTabActivity;
import com.a3733.gamebox.ui.etc.ServiceCenterActivity;
import com.a3733.gamebox.util.MjUtils;
import com.a3733.gamebox.util.ViewUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/** 我的小号交易 */
public class MyTradeActivity extends BaseTabActivity {

    /**
     * Intent key for the top tab to open: 0 for buy, 1 for sell.
     */
    public static final String EXTRA_TAB_INDEX = "tab_index";

    /**
     * 求购
     */
    public static final String EXTRA_TAB_INDEX_BARGAIN = "tab_index_bargain";

    /**
     * Intent key for the status tab to select inside the opened page.
     */
    public static final String EXTRA_CHILD_TAB_INDEX = "child_tab_index";

    public int tabIndex;
    public int bargainTabIndex;
    public int childTabIndex;
    /**
     * Titles for the custom tab views, filled in onCreate; they must match the adapter pages one
     * to one, because initTabLayout indexes tabs by this list.
     */
    public List<String> tabTitles = new ArrayList<>();
    public int[] tabIcons = {
            R.drawable.selector_new_tab1,
            R.drawable.selector_new_tab2,
    };

    public static final int TAB_INDEX_ALL = 0; // 全部
    public static final int TAB_INDEX_SELL = 1; // 出售
    public static final int TAB_INDEX_BARGAIN = 2;
    /**
     * Opens the given top tab, and each inner page starts on its first status tab.
     */
    public static void startViewPager(Context context, int tabIndex) {
        Intent intent = new Intent();
        intent.setClass(context, MyTradeActivity.class);
        intent.putExtra(EXTRA_TAB_INDEX, tabIndex);
        ActivityUtils.startActivity(context, intent);
    }

    public static void startViewPager(Context context, int tabIndex, int bargainTabIndex) {
        Intent intent = new Intent();
        intent.setClass(context, MyTradeActivity.class);
        intent.putExtra(EXTRA_TAB_INDEX, tabIndex);
        intent.putExtra(EXTRA_TAB_INDEX_BARGAIN, bargainTabIndex);
        ActivityUtils.startActivity(context, intent);
    }

    /**
     * Opens the buy page with the given status tab selected inside it.
     */
    public static void startViewPagerBuy(Context context, int childTabIndex) {
        Intent intent = new Intent();
        intent.setClass(context, MyTradeActivity.class);
        intent.putExtra(EXTRA_TAB_INDEX, TAB_INDEX_ALL);
        intent.putExtra(EXTRA_CHILD_TAB_INDEX, childTabIndex);
        ActivityUtils.startActivity(context, intent);
    }

    /**
     * Example: startViewPagerSell(ctx, 2) gives tabIndex 1 and childTabIndex 2, so the sell page
     * starts on status tab 2 and the buy page starts on tab 0.
     */
    public static void startViewPagerSell(Context context, int childTabIndex) {
        Intent intent = new Intent();
        intent.setClass(context, MyTradeActivity.class);
        intent.putExtra(EXTRA_TAB_INDEX, TAB_INDEX_SELL);
        intent.putExtra(EXTRA_CHILD_TAB_INDEX, childTabIndex);
        ActivityUtils.startActivity(context, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xiao_hao_new_my_trade_tablayout;
    }

    /**
     * Tab 0 is styled as selected from the start, because it is the default selection before
     * selectInitialTab or any listener runs.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab_my_transaction, null);
        TextView tvTabTitle = view.findViewById(R.id.tvTabTitle);
        tvTabTitle.setText(tabTitles.get(position));
        if (position == 0) {
            tvTabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        return view;
    }

    @Override
    public void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Each extra falls back to 0, so a plain start opens the buy page on its first status
            // tab.
            tabIndex = intent.getIntExtra(EXTRA_TAB_INDEX, 0);
            bargainTabIndex = intent.getIntExtra(EXTRA_TAB_INDEX_BARGAIN, 0);
            childTabIndex = intent.getIntExtra(EXTRA_CHILD_TAB_INDEX, 0);
        }
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        // Clears the built-in title so that only the custom tvTitle text shows.
        toolbar.setTitle("");
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        View clRight = toolbar.findViewById(R.id.clRight);
        ImageView ivRight = toolbar.findViewById(R.id.ivRight);
        if (tvTitle != null) {
            tvTitle.setText(R.string.my_deal);
        }
        if (clRight != null) {
            // The service entry is hidden when MjUtils.isMj returns true, and shown otherwise.
            clRight.setVisibility(MjUtils.isMj(mActivity) ? View.GONE : View.VISIBLE);
            clRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores taps that come too soon after the last one, so the service center
                    // opens once.
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }
                    ServiceCenterActivity.start(mActivity);
                }
            });
        }
        if (ivRight != null) {
            ivRight.setImageResource(R.mipmap.ic_service_black);
            ViewUtil.setMargins(ivRight, SizeUtils.dp2px(18.0F), 0,
                    SizeUtils.dp2px(18.0F), 0);
        }
        // Runs last, so the base class sees the toolbar after the title and icon have been
        // customised.
        super.initToolbar(toolbar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status-bar icons over this screen's header.
        ActivityUtils.setStatusBarLightMode(mActivity, true);

        tabTitles.add(getString(R.string.buy));
        tabTitles.add(getString(R.string.sell));

        // The child index reaches only the page that tabIndex selects; the other page gets 0, as
        // in the startViewPagerSell example.
        mPagerAdapter.addItem(MyTradeFragment.newInstance(MyTradeFragment.TYPE_ORDER, tabIndex == TAB_INDEX_ALL ? childTabIndex : 0), getString(R.string.buy));
        mPagerAdapter.addItem(MyTradeFragment.newInstance(MyTradeFragment.TYPE_TRADE, tabIndex == TAB_INDEX_SELL ? childTabIndex : 0), getString(R.string.sell));

        // A limit of 1 keeps both pages alive, since there are only two.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mPagerAdapter);
        // Runs after setAdapter, because the tabs are built from the adapter, and before
        // selectInitialTab, so the selection listener exists when the page changes.
        initTabLayout();
        selectInitialTab();
    }

    public final void selectInitialTab() {
        // Moving from page 0 to page 1 here fires the listener, which un-bolds tab 0 and bolds tab
        // 1.
        mViewPager.setCurrentItem(tabIndex, true);
    }

    public final void initTabLayout() {
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            mTabLayout.addTab(mTabLayout.newTab());
        }
        // setupWithViewPager builds the tabs from the adapter, so the custom views are set only
        // after this call.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < tabTitles.size(); i++) {
            // getTabAt returns null past the tab count, so tabTitles must not hold more entries
            // than the adapter has pages.
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(getTabView(i));
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Relies on every tab carrying the custom view from getTabView, since the title is
                // looked up by tvTabTitle.
                TextView tabTvTitle = tab.view.findViewById(R.id.tvTabTitle);
                tabTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabTvTitle = tab.view.findViewById(R.id.tvTabTitle);
                tabTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // With one page or none the strip would show no choice, so it is hidden.
        int tabVisibility = mPagerAdapter.getCount() <= 1 ? View.GONE : View.VISIBLE;
        mTabLayout.setVisibility(tabVisibility);
    }

}

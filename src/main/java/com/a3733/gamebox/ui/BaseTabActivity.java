package com.a3733.gamebox.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cn.luhaoming.libraries.base.HMFragmentPagerAdapter;

import com.a3733.gamebox.R;

/**
 * A screen of pages under tabs: the layout's viewPager and tabLayout, and {@link #pagerAdapter}, which
 * starts empty and which a screen fills (or replaces) before it ties the three together with
 * {@link #setupViewPager()}.
 */
public abstract class BaseTabActivity extends BaseActivity {

    public ViewPager mViewPager;

    public TabLayout mTabLayout;

    public HMFragmentPagerAdapter mPagerAdapter;

    @Override
    protected void findBaseViews() {
        super.findBaseViews();
        setupBase();
    }

    /** Finds the pager and the tabs and gives the pager an empty adapter if it has none yet. */
    public void setupBase() {
        View pager = findViewById(R.id.viewPager);
        mViewPager = pager instanceof ViewPager ? (ViewPager) pager : null;
        View tabs = findViewById(R.id.tabLayout);
        mTabLayout = tabs instanceof TabLayout ? (TabLayout) tabs : null;
        if (mPagerAdapter == null) {
            mPagerAdapter = new HMFragmentPagerAdapter(getSupportFragmentManager());
        }
    }

    /** Shows {@link #pagerAdapter}'s pages in the pager, with a tab for each. */
    public void setupViewPager() {
        if (mViewPager == null) {
            return;
        }
        mViewPager.setAdapter(mPagerAdapter);
        if (mTabLayout != null) {
            mTabLayout.setupWithViewPager(mViewPager);
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    public HMFragmentPagerAdapter getPagerAdapter() {
        return mPagerAdapter;
    }

    public void setPagerAdapter(HMFragmentPagerAdapter pagerAdapter) {
        mPagerAdapter = pagerAdapter;
    }
}

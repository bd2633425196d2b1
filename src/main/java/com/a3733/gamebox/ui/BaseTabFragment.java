package com.a3733.gamebox.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cn.luhaoming.libraries.base.HMFragmentPagerAdapter;

import com.a3733.gamebox.R;

/**
 * A page of pages under tabs: the layout's viewPager and tabLayout, and {@link #pagerAdapter}, which
 * starts empty and which a page fills (or replaces) before it ties the three together with
 * {@link #setupViewPager()}.
 */
public abstract class BaseTabFragment extends BaseFragment {

    public ViewPager mViewPager;

    public TabLayout mTabLayout;

    public HMFragmentPagerAdapter mPagerAdapter;

    @Override
    public void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        View pager = view.findViewById(R.id.viewPager);
        mViewPager = pager instanceof ViewPager ? (ViewPager) pager : null;
        View tabs = view.findViewById(R.id.tabLayout);
        mTabLayout = tabs instanceof TabLayout ? (TabLayout) tabs : null;
        // An adapter set before initView is kept.
        if (mPagerAdapter == null) {
            // The pages are nested in this page, so they belong to its child fragment manager, not
            // the activity's.
            mPagerAdapter = new HMFragmentPagerAdapter(getChildFragmentManager());
        }
        // The fields are set before super.initView, so code run from there sees them.
        super.initView(view, container, savedInstanceState);
    }

    /** Shows {@link #pagerAdapter}'s pages in the pager, with a tab for each. */
    public void setupViewPager() {
        if (mViewPager == null) {
            return;
        }
        // A pager already set up keeps its old pages until this is called again.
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
        // This takes effect on screen only at the next setupViewPager.
        mPagerAdapter = pagerAdapter;
    }
}

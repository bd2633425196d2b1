/*
 * Hosts the recent-browsing fragment in flContent under a toolbar whose right-side text action
 * asks that fragment to show its clear-history dialog. onCreate calls addFragment, which supplies
 * the fragment the toolbar click depends on.
 */
package com.a3733.gamebox.ui.browse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.luhaoming.libraries.base.HMBaseActivity;
import cn.luhaoming.libraries.util.ActivityUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.browse.fragment.MyBrowseRecordFragment;
import com.blankj.utilcode.util.FragmentUtils;

public class MyBrowseRecordActivity extends HMBaseActivity {

    public MyBrowseRecordFragment fragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyBrowseRecordActivity.class);
        ActivityUtils.startActivity(context, intent);
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_browse_record;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitleText("最近浏览");
        initToolbarStyle();
        setToolbarLineViewVisibility(View.GONE);
        mToolbar.setTextRightTitle("清空记录");
        mToolbar.setRightTitleColor(R.color.toolbar_gray);
        // The click goes to the fragment field that addFragment fills in onCreate.
        mToolbar.setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.showClearHistoryDialog();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment();
    }

    public final void addFragment() {
        // Reuses an existing fragment instance and only creates one when none is held; replace
        // then swaps it into flContent.
        if (fragment == null) {
            fragment = MyBrowseRecordFragment.newInstance();
        }
        FragmentUtils.replace(getSupportFragmentManager(), fragment, R.id.flContent);
    }
}

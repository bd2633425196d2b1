package com.a3733.gamebox.ui.gamehall;

import android.os.Bundle;

import com.a3733.gamebox.bean.BeanUpHomeTab;
import com.a3733.gamebox.ui.MainWebViewFragment;

/**
 * 首页-下载节 (活动类型 1): 活动的网页, 铺满到首页标题栏下面, 标题栏随页面滚动变为不透明
 */
public class MainHomeDownActFragment extends MainWebViewFragment {

    /**
     * isFull is true: the page reaches up under the header.
     */
    public static MainHomeDownActFragment newInstance(BeanUpHomeTab.ActBean act, int headerHeight) {
        MainHomeDownActFragment fragment = new MainHomeDownActFragment();
        fragment.setArguments(actArguments(act, true, headerHeight));
        return fragment;
    }

    /** The web page's arguments for the act's page. */
    static Bundle actArguments(BeanUpHomeTab.ActBean act, boolean isFull, int headerHeight) {
        Bundle args = new Bundle();
        // A null act gives a null URL instead of a NullPointerException.
        args.putString(EXTRA_URL, act == null ? null : act.getJumpUrl());
        args.putBoolean(EXTRA_IS_FULL, isFull);
        args.putInt(EXTRA_HEIGHT, headerHeight);
        return args;
    }

    @Override
    public String getFragmentName() {
        return "下载节";
    }
}

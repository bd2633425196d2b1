package com.a3733.gamebox.ui.gamehall;

import com.a3733.gamebox.bean.BeanUpHomeTab;

/**
 * 首页-下载节 (活动类型 2): 活动的网页, 列在首页标题栏下面
 */
public class MainHomeDownActSecFragment extends MainHomeDownActFragment {

    public static MainHomeDownActSecFragment newInstance(BeanUpHomeTab.ActBean act, int headerHeight) {
        MainHomeDownActSecFragment fragment = new MainHomeDownActSecFragment();
        // Same arguments as the parent's page, but isFull is false, so the page sits below the
        // header.
        fragment.setArguments(actArguments(act, false, headerHeight));
        return fragment;
    }
}

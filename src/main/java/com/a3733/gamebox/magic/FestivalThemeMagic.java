package com.a3733.gamebox.magic;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.luhaoming.libraries.glide.GlideUtils;

import com.google.android.material.tabs.TabLayout;

/**
 * 节日主题：节日期间主页各页签的顶部栏换上节日背景图和配色；没有节日主题时各页保持原样
 */
public class FestivalThemeMagic {

    private static final FestivalThemeMagic INSTANCE = new FestivalThemeMagic();

    /** 当前的节日主题，null 表示没有 */
    private FestivalTheme theme;

    public static FestivalThemeMagic getInstance() {
        return INSTANCE;
    }

    public FestivalTheme getTheme() {
        return theme;
    }

    public void setTheme(FestivalTheme theme) {
        this.theme = theme;
    }

    /** 顶部栏：背景图、页签文字颜色和图标颜色 */
    public void applyTopBarTheme(Activity activity, ImageView ivTopBarBg, TabLayout tabLayout, View iconView) {
        // A null iconView is skipped, because it fails both type checks in applyTheme.
        applyTheme(activity, ivTopBarBg, tabLayout, iconView);
    }

    /** 顶部栏背景图和页签配色，其余的图标或文字换成主题的前景色 */
    public void applyTheme(Activity activity, ImageView ivTopBarBg, TabLayout tabLayout, View... views) {
        // Read once, so the theme cannot change halfway through if setTheme runs meanwhile.
        FestivalTheme current = theme;
        // With no theme nothing is touched. Views themed earlier keep those colours, because
        // nothing here restores them.
        if (current == null || activity == null) {
            return;
        }
        // An empty background keeps whatever image the view already shows.
        if (ivTopBarBg != null && !TextUtils.isEmpty(current.topBarBg)) {
            GlideUtils.displayImage(activity, current.topBarBg, ivTopBarBg);
        }
        if (tabLayout != null) {
            // These are colour values (ARGB ints), not resource ids.
            tabLayout.setTabTextColors(current.tabTextColor, current.tabSelectedColor);
            tabLayout.setSelectedTabIndicatorColor(current.tabSelectedColor);
        }
        if (views != null) {
            for (View view : views) {
                // SRC_IN recolours the icon's drawn pixels and keeps its shape. Views of other
                // types, and null entries, are left alone.
                if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(current.foregroundColor, PorterDuff.Mode.SRC_IN);
                } else if (view instanceof TextView) {
                    ((TextView) view).setTextColor(current.foregroundColor);
                }
            }
        }
    }

    /** 一套节日主题 */
    public static class FestivalTheme {
        public String topBarBg;
        public int tabTextColor;
        public int tabSelectedColor;
        public int foregroundColor;

        public FestivalTheme(String topBarBg, int tabTextColor, int tabSelectedColor, int foregroundColor) {
            this.topBarBg = topBarBg;
            this.tabTextColor = tabTextColor;
            this.tabSelectedColor = tabSelectedColor;
            this.foregroundColor = foregroundColor;
        }
    }
}

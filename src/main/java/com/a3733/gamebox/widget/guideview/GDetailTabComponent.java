/*
 * Supplies a single-button layer for the game-detail tabs. The position value picks the arrow's
 * left margin and image inside the layout, and the x offset returned through Component. Tapping
 * the confirm button reports 0 to the listener. Unlike the step layers, it has no skip or next
 * buttons and no step counter.
 */
package com.a3733.gamebox.widget.guideview;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.luhaoming.libraries.util.DisplayUtils;
import cn.luhaoming.libraries.util.ViewUtil;

import com.a3733.gamebox.R;
import com.a3733.gamebox.util.jk.OnListener;
import com.a3733.gamebox.widget.lib.guideview.Component;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * 游戏详情Tab引导浮层
 */
public class GDetailTabComponent implements Component {

    /**
     * Positions 1 to 4 have their own values. Anything else, including 0, gets a 110dp arrow
     * margin and an x offset of 0.
     */
    public final int position;
    public final OnListener<Integer> listener;

    public GDetailTabComponent(int position, OnListener<Integer> listener) {
        this.position = position;
        this.listener = listener;
    }

    @SuppressLint({"InflateParams", "CheckResult"})
    @Override
    public View getView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.layer_gdetail_tab, null);

        int margin = 0;
        ImageView ivArrow = v.findViewById(R.id.ivArrow);
        // Each case converts its dp value itself. Cases 3 and 4 switch to the right-up arrow
        // image, so 3 shares 150dp with 2 but uses a different image.
        switch (position) {
            case 1:
                margin = DisplayUtils.dp2px(100);
                break;
            case 2:
                margin = DisplayUtils.dp2px(150);
                break;
            case 4:
                margin = DisplayUtils.dp2px(200);
                ivArrow.setImageResource(R.mipmap.ic_guide_arrow_r_up);
                break;
            case 3:
                margin = DisplayUtils.dp2px(150);
                ivArrow.setImageResource(R.mipmap.ic_guide_arrow_r_up);
                break;
            default:
                margin = DisplayUtils.dp2px(110);
                break;
        }

        // margin is already in pixels here; for position 4 it is dp2px(200).
        ViewUtil.setMarginLeft(ivArrow, margin);

        // Throttled to one click per 1000 ms. With a single button, 0 is the only value this layer
        // ever sends.
        RxView.clicks(v.findViewById(R.id.tvKnowIt))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> onKnowClick(o));

        return v;
    }

    private void onKnowClick(Object o) throws Exception {
        if (listener != null) {
            listener.onCallback(0);
        }
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        // Position 1 returns 80, 3 returns -60 and 4 returns -110. Position 2 and unlisted values
        // return 0.
        switch (position) {
            case 1:
                return 80;
            case 2:
                return 0;
            case 3:
                return -60;
            case 4:
                return -110;
            default:
                return 0;
        }
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}

/*
 * Supplies the layer for the discount step of the game-detail guide. An int position picks the
 * arrow's left margin and image inside the layout, and also the horizontal offset returned through
 * Component, so the arrow and the layer both move with position. Skip and next report 0 and 1 to
 * the listener, and the next button shows the step counter.
 */
package com.a3733.gamebox.widget.guideview;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.luhaoming.libraries.util.DisplayUtils;
import cn.luhaoming.libraries.util.ViewUtil;

import com.a3733.gamebox.R;
import com.a3733.gamebox.util.jk.OnListener;
import com.a3733.gamebox.widget.lib.guideview.Component;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * 游戏详情折扣引导浮层
 */
public class GDetailDiscountComponent implements Component {

    /**
     * Chooses the arrow margin, the arrow image and the x offset. Inside getView, any value
     * outside 0..5 is treated like 2.
     */
    public final int position;
    public final int currentStep;
    public final int totalSteps;
    public final OnListener<Integer> listener;

    public GDetailDiscountComponent(int currentStep, int totalSteps, int position, OnListener<Integer> listener) {
        this.currentStep = currentStep;
        this.totalSteps = totalSteps;
        this.position = position;
        this.listener = listener;
    }

    @SuppressLint({"InflateParams", "CheckResult", "SetTextI18n"})
    @Override
    public View getView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.layer_gdetail_discount, null);
        ImageView ivArrow = v.findViewById(R.id.ivArrow);
        float margin = 0f;
        // default sits just before case 2 and falls into it, so any unlisted position gets 110dp.
        // Positions 4 and 5 also switch to the right-up arrow image.
        switch (position) {
            case 0:
                margin = 50;
                break;
            case 1:
                margin = 100;
                break;
            default:
            case 2:
                margin = 110;
                break;
            case 3:
                margin = 150;
                break;
            case 4:
                ivArrow.setImageResource(R.mipmap.ic_guide_arrow_r_up);
                margin = 170;
                break;
            case 5:
                ivArrow.setImageResource(R.mipmap.ic_guide_arrow_r_up);
                margin = 200;
                break;
        }

        // margin holds dp and is converted to pixels here. For example, position 3 gives 150dp.
        ViewUtil.setMarginLeft(ivArrow, DisplayUtils.dp2px(margin));

        RxView.clicks(v.findViewById(R.id.tvSkip))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> onSkipClick(o));

        // Both buttons are throttled to one click per 1000 ms.
        RxView.clicks(v.findViewById(R.id.tvNext))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> onNextClick(o));

        TextView tvNext = v.findViewById(R.id.tvNext);
        // currentStep 1 with totalSteps 3 gives 下一步(1/3).
        tvNext.setText("下一步(" + currentStep + "/" + totalSteps + ")");

        return v;
    }

    /**
     * 0 means skip; onNextClick sends 1 for next.
     */
    private void onSkipClick(Object o) throws Exception {
        if (listener != null) {
            listener.onCallback(0);
        }
    }

    private void onNextClick(Object o) throws Exception {
        if (listener != null) {
            listener.onCallback(1);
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
        // Position 0 returns 150 although its arrow margin is only 50dp. Positions 1, 2 and
        // unlisted values return 50, and 4 and 5 return -80 and -110.
        switch (position) {
            case 0:
                return 150;
            case 3:
                return 0;
            case 4:
                return -80;
            case 5:
                return -110;
            default:
                return 50;
        }
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}

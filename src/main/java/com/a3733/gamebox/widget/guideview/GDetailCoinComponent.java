/*
 * Supplies the layer for the coin step of the game-detail guide, with skip and next buttons. The
 * next button shows "current/total". Skip reports 0 and next reports 1 to the listener. The
 * placement values handed back through Component are constants, the same ones the 648 layer
 * returns.
 */
package com.a3733.gamebox.widget.guideview;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.util.jk.OnListener;
import com.a3733.gamebox.widget.lib.guideview.Component;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * 游戏详情金币引导浮层
 */
public class GDetailCoinComponent implements Component {

    /**
     * May be null; the click handlers check for it and then do nothing.
     */
    public final OnListener<Integer> listener;
    public int currentStep;
    public int totalSteps;

    public GDetailCoinComponent(int currentStep, int totalSteps, OnListener<Integer> listener) {
        this.currentStep = currentStep;
        this.totalSteps = totalSteps;
        this.listener = listener;
    }

    @SuppressLint({"InflateParams", "CheckResult", "SetTextI18n"})
    @Override
    public View getView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.layer_gdetail_coin, null);

        // The 1000 ms throttle drops repeat taps, so one tap sends a single callback.
        RxView.clicks(v.findViewById(R.id.tvSkip))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> onSkipClick(o));

        RxView.clicks(v.findViewById(R.id.tvNext))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> onNextClick(o));

        TextView tvNext = v.findViewById(R.id.tvNext);
        // With currentStep 3 and totalSteps 4 the label reads 下一步(3/4).
        tvNext.setText("下一步(" + currentStep + "/" + totalSteps + ")");

        return v;
    }

    /**
     * Sends 0 for skip; onNextClick sends 1. Callers branch on this value.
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

    /**
     * Constant placement values, independent of the step fields.
     */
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
        return 0;
    }

    @Override
    public int getYOffset() {
        return 8;
    }
}

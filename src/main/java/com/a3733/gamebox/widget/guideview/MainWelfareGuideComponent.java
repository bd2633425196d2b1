package com.a3733.gamebox.widget.guideview;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.a3733.gamebox.R;
import com.a3733.gamebox.widget.lib.guideview.Component;

/**
 * The guide layer's tip beside the highlighted entry (@string/main_welfare_guide_tip).
 */
public class MainWelfareGuideComponent implements Component {

    @SuppressLint("InflateParams")
    @Override
    public View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layer_main_welfare_guide, null);
    }

    @Override
    public int getAnchor() {
        return 2;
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
        return -8;
    }
}

package com.a3733.gamebox.widget.guideview;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.a3733.gamebox.R;
import com.a3733.gamebox.widget.lib.guideview.Component;

/**
 * 首页福利tab的新手引导, 贴在福利按钮上方
 */
public class MainWelfareGuideComponent implements Component {

    @SuppressLint("InflateParams")
    @Override
    public View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layer_main_welfare_guide, null);
    }

    @Override
    public int getAnchor() {
        // ANCHOR_TOP: above the target.
        return 2;
    }

    @Override
    public int getFitPosition() {
        // FIT_CENTER: centred on the target horizontally.
        return 32;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        // Shifted 6 dp down, toward the target.
        return 6;
    }
}

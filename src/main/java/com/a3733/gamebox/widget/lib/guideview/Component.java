package com.a3733.gamebox.widget.lib.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 引导层上的一块浮层视图（说明文字、按钮、箭头），摆在高亮目标的一侧
 */
public interface Component {

    /** 贴在目标的左边 */
    int ANCHOR_LEFT = 1;
    /** 贴在目标的上边 */
    int ANCHOR_TOP = 2;
    /** 贴在目标的右边 */
    int ANCHOR_RIGHT = 3;
    /** 贴在目标的下边 */
    int ANCHOR_BOTTOM = 4;
    /** 盖在目标上 */
    int ANCHOR_OVER = 5;

    /** 与目标的起始边对齐 */
    int FIT_START = 16;
    /** 与目标居中对齐 */
    int FIT_CENTER = 32;
    /** 与目标的结束边对齐 */
    int FIT_END = 48;

    /** 高亮区为圆角矩形 */
    int ROUNDRECT = 0;
    /** 高亮区为圆形 */
    int CIRCLE = 1;

    /**
     * Called on every show; the returned view becomes a child of the mask. An anchor outside
     * ANCHOR_* is laid out as ANCHOR_BOTTOM.
     */
    View getView(LayoutInflater inflater);

    /** 贴在目标的哪一边：ANCHOR_* */
    int getAnchor();

    /** 沿那一边如何对齐：FIT_* */
    int getFitPosition();

    /** 额外的横向偏移，单位 dp */
    int getXOffset();

    /** 额外的纵向偏移，单位 dp */
    int getYOffset();
}

package com.a3733.gamebox.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A card: its children on a white rounded background, lifted by a soft shadow. */
public class ShadowLayout extends FrameLayout {

    /** The shadow's depth, in dp. */
    private static final float ELEVATION_DP = 2f;

    private final GradientDrawable background = new GradientDrawable();

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(Color.WHITE);
        setBackground(background);
        setElevation(ELEVATION_DP * getResources().getDisplayMetrics().density);
        setClipToOutline(true);
    }

    /** The corners' radius, in pixels. */
    public void setRadius(int radius) {
        setRadius((float) radius);
    }

    /** The corners' radius, in pixels. */
    public void setRadius(float radius) {
        background.setCornerRadius(radius);
        invalidateOutline();
    }
}

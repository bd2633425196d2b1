package com.a3733.lib_hmycloud.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A rounded card whose fill colour can be changed; 0 leaves it transparent.
 */
public class MyHmyCardView extends FrameLayout {

    public static final float DEFAULT_RADIUS_DP = 8f;

    public GradientDrawable cardBackground;

    public MyHmyCardView(Context context) {
        this(context, null);
    }

    public MyHmyCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyHmyCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cardBackground = new GradientDrawable();
        cardBackground.setShape(GradientDrawable.RECTANGLE);
        // The radius is given in dp and scaled to pixels, so 8dp at density 3.0 gives 24px.
        cardBackground.setCornerRadius(DEFAULT_RADIUS_DP * context.getResources().getDisplayMetrics().density);
        // Colour 0 is fully transparent ARGB, so the card has no fill until setGradientColor is
        // called.
        cardBackground.setColor(0);
        setBackground(cardBackground);
    }

    public void setGradientColor(int color) {
        cardBackground.setColor(color);
    }
}

package com.a3733.gamebox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.appcompat.widget.AppCompatTextView;

import cn.luhaoming.libraries.util.DisplayUtils;

/**
 * A TextView drawn, background and text, inside rounded corners (4dp, the corners of the tags it shows).
 */
public class RadiusTextView extends AppCompatTextView {

    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();
    public final float radius;

    public RadiusTextView(Context context) {
        super(context);
        radius = DisplayUtils.dp2px(4f);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        bounds.set(0, 0, w, h);
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}

package com.a3733.gamebox.download;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app upgrade's download button: a rounded button that can be made not clickable while the
 * download it started is under way ({@link #setClick}); it shows that by fading.
 */
public class UpdateDownloadButton extends AppCompatTextView {

    private static final int COLOR = 0xFF21B98A;

    private boolean click = true;

    public UpdateDownloadButton(Context context) {
        this(context, null);
    }

    public UpdateDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(COLOR);
        // 22dp in pixels for this screen, e.g. 44px at density 2.0.
        bg.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22,
                context.getResources().getDisplayMetrics()));
        setBackground(bg);
    }

    /** Whether a tap starts the download now. */
    public boolean isClick() {
        return click;
    }

    /**
     * Only a flag read through isClick, with taps still delivered; false halves the alpha.
     */
    public void setClick(boolean click) {
        this.click = click;
        setAlpha(click ? 1f : 0.5f);
    }
}

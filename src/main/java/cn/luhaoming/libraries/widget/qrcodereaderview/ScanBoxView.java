package cn.luhaoming.libraries.widget.qrcodereaderview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame drawn over the camera preview: the dimmed outside, the box's corners and, while scanning,
 * a line moving down the box.
 */
public class ScanBoxView extends View {

    /**
     * 16 ms between frames is about 60 redraws a second.
     */
    private static final long FRAME_DELAY = 16L;

    private final Paint maskPaint = new Paint();
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect box = new Rect();
    private boolean enableScanLine;
    private float lineTop;

    public ScanBoxView(Context context) {
        this(context, null);
    }

    public ScanBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        cornerPaint.setColor(Color.WHITE);
        linePaint.setColor(0xFF2ED272);
        linePaint.setStrokeWidth(dp(2));
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setEnableScanLine(boolean enable) {
        this.enableScanLine = enable;
        invalidate();
    }

    public boolean isEnableScanLine() {
        return enableScanLine;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The box is a square 65% of the shorter side, centred. For example, 1080x1920 gives a
        // size of 702 at left 189, top 609.
        int size = (int) (Math.min(w, h) * 0.65f);
        int left = (w - size) / 2;
        int top = (h - size) / 2;
        box.set(left, top, left + size, top + size);
        lineTop = box.top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The box stays empty until the first size change.
        if (box.isEmpty()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // The four rectangles cover everything outside the box without overlapping, so the dimming
        // is even.
        canvas.drawRect(0, 0, w, box.top, maskPaint);
        canvas.drawRect(0, box.top, box.left, box.bottom, maskPaint);
        canvas.drawRect(box.right, box.top, w, box.bottom, maskPaint);
        canvas.drawRect(0, box.bottom, w, h, maskPaint);

        float len = dp(18);
        float thick = dp(3);
        // Each corner is two bars, 18 dp long and 3 dp thick.
        canvas.drawRect(box.left, box.top, box.left + len, box.top + thick, cornerPaint);
        canvas.drawRect(box.left, box.top, box.left + thick, box.top + len, cornerPaint);
        canvas.drawRect(box.right - len, box.top, box.right, box.top + thick, cornerPaint);
        canvas.drawRect(box.right - thick, box.top, box.right, box.top + len, cornerPaint);
        canvas.drawRect(box.left, box.bottom - thick, box.left + len, box.bottom, cornerPaint);
        canvas.drawRect(box.left, box.bottom - len, box.left + thick, box.bottom, cornerPaint);
        canvas.drawRect(box.right - len, box.bottom - thick, box.right, box.bottom, cornerPaint);
        canvas.drawRect(box.right - thick, box.bottom - len, box.right, box.bottom, cornerPaint);

        if (enableScanLine) {
            canvas.drawLine(box.left + thick, lineTop, box.right - thick, lineTop, linePaint);
            // The line moves 3 dp per frame and wraps to the top. A 702 px box at density 3 takes
            // 78 frames, about 1.25 s.
            lineTop += dp(3);
            if (lineTop > box.bottom) {
                lineTop = box.top;
            }
            // Each draw advances the line. Only the box area is redrawn, and the loop stops once
            // the scan line is disabled.
            postInvalidateDelayed(FRAME_DELAY, box.left, box.top, box.right, box.bottom);
        }
    }
}

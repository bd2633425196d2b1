// Stands in for the BlurView library (eightbitlab.com.blurview): shows a blurred copy of what its root draws behind it.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A frame whose background shows the root view's drawing below it, blurred by drawing it at a fraction of its
 * size (one pixel per radius) and scaling it back up; its own background is drawn over that as a tint.
 */
public class BlurView extends FrameLayout {

    private ViewGroup root;
    private boolean blurEnabled = true;
    private boolean autoUpdate = true;
    private float radius = 16f;
    private Bitmap blurred;
    private boolean capturing;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** The view whose drawing is blurred. */
    public void setupWith(ViewGroup rootView) {
        root = rootView;
        blurred = null;
        invalidate();
    }

    public void setBlurEnabled(boolean enabled) {
        blurEnabled = enabled;
        invalidate();
    }

    /** With false the blur is taken once and kept; with true it is taken again on each draw. */
    public void setBlurAutoUpdate(boolean enabled) {
        autoUpdate = enabled;
    }

    public void setBlurRadius(float blurRadius) {
        radius = Math.max(1f, blurRadius);
        blurred = null;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (capturing) {
            return;
        }
        if (blurEnabled && root != null && getWidth() > 0 && getHeight() > 0) {
            // Auto update takes the blur again only when this view draws itself, unlike BlurView,
            // which retakes it on each pre-draw of the root's view tree.
            if (blurred == null || autoUpdate) {
                blurred = capture();
            }
            if (blurred != null) {
                canvas.drawBitmap(blurred, null, new Rect(0, 0, getWidth(), getHeight()), paint);
            }
        }
        super.draw(canvas);
    }

    private Bitmap capture() {
        int w = Math.max(1, Math.round(getWidth() / radius));
        int h = Math.max(1, Math.round(getHeight() / radius));
        Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        int[] rootAt = new int[2];
        int[] mineAt = new int[2];
        root.getLocationInWindow(rootAt);
        getLocationInWindow(mineAt);
        canvas.scale(1f / radius, 1f / radius);
        canvas.translate(rootAt[0] - mineAt[0], rootAt[1] - mineAt[1]);
        capturing = true;
        try {
            root.draw(canvas);
        } finally {
            capturing = false;
        }
        return small;
    }
}

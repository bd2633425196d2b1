// Stands in for the Lighter library (me.samlss.lighter): a rounded-rectangle hole around the highlighted view.
package me.samlss.lighter.shape;

import android.graphics.Path;
import android.graphics.RectF;

public class RectShape {
    private final float xRadius;
    private final float yRadius;

    /** blurRadius 0 gives a sharp edge, the only edge drawn here. */
    public RectShape(float xRadius, float yRadius, float blurRadius) {
        this.xRadius = xRadius;
        this.yRadius = yRadius;
    }

    public void addTo(Path path, RectF bounds) {
        path.addRoundRect(bounds, xRadius, yRadius, Path.Direction.CW);
    }
}

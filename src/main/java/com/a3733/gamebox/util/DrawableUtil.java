package com.a3733.gamebox.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Backgrounds drawn in code (rounded rectangles, strokes, gradients) and tinting of icons.
 * Radii and stroke widths are in pixels.
 */
public class DrawableUtil {

    /** A rounded rectangle filled with {@code color}. */
    public static GradientDrawable createRoundRectDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * The same rounded rectangle taking an int radius. The int overloads below are further names
     * for it.
     */
    public static GradientDrawable createRoundRectDrawable(int color, int radius) {
        return createRoundRectDrawable(color, (float) radius);
    }

    public static GradientDrawable createRoundDrawable(int color, int radius) {
        return createRoundRectDrawable(color, (float) radius);
    }

    public static GradientDrawable createRoundRect(int color, int radius) {
        return createRoundRectDrawable(color, (float) radius);
    }

    public static GradientDrawable getRoundRectDrawable(int color, int radius) {
        return createRoundRectDrawable(color, (float) radius);
    }

    public static GradientDrawable roundRect(int color, int radius) {
        return createRoundRectDrawable(color, (float) radius);
    }

    /** A rectangle filled with {@code color} whose corners are rounded one by one, clockwise from the top left. */
    public static GradientDrawable createCornersDrawable(int color, float topLeft, float topRight,
                                                         float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // GradientDrawable takes an x and a y radius for each corner, in the order top left, top
        // right, bottom right, bottom left. Each value is given twice so every corner is a
        // circular arc.
        drawable.setCornerRadii(new float[]{
                topLeft, topLeft,
                topRight, topRight,
                bottomRight, bottomRight,
                bottomLeft, bottomLeft
        });
        return drawable;
    }

    public static GradientDrawable createCornerDrawable(int color, Number topLeft, Number topRight,
                                                        Number bottomRight, Number bottomLeft) {
        // Number lets callers pass int, float or double radii. A null corner throws
        // NullPointerException here.
        return createCornersDrawable(color, topLeft.floatValue(), topRight.floatValue(),
                bottomRight.floatValue(), bottomLeft.floatValue());
    }

    /** A rounded rectangle filled with {@code color} and outlined {@code strokeWidth} wide in {@code strokeColor}. */
    public static GradientDrawable getStrokeDrawable(int color, float radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = createRoundRectDrawable(color, radius);
        // The outline follows the corner radius already set on the fill.
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static GradientDrawable getShapeDrawable(int color, float radius, int strokeWidth, int strokeColor) {
        return getStrokeDrawable(color, radius, strokeWidth, strokeColor);
    }

    public static GradientDrawable getStrokeRoundRectDrawable(int color, float radius, int strokeWidth, int strokeColor) {
        return getStrokeDrawable(color, radius, strokeWidth, strokeColor);
    }

    public static GradientDrawable createStrokeRect(int color, float radius, int strokeWidth, int strokeColor) {
        return getStrokeDrawable(color, radius, strokeWidth, strokeColor);
    }

    public static GradientDrawable createStrokeDrawable(int color, int radius, int strokeWidth, int strokeColor) {
        return getStrokeDrawable(color, (float) radius, strokeWidth, strokeColor);
    }

    /** A linear gradient from {@code startColor} on the left to {@code endColor} on the right. */
    public static GradientDrawable createGradientDrawable(int startColor, int endColor) {
        // Orientation applies only to linear gradients. The single-argument gradient type below
        // also uses it only when linear.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return drawable;
    }

    /** A gradient of {@code gradientType} (a GradientDrawable type) from {@code startColor} at the top to {@code endColor} at the bottom. */
    public static GradientDrawable createGradientDrawable(int gradientType, int startColor, int endColor) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColor, endColor});
        // TOP_BOTTOM matters only for LINEAR_GRADIENT. Radial and sweep gradients ignore the
        // orientation.
        drawable.setGradientType(gradientType);
        return drawable;
    }

    /** Tints {@code drawable} itself with {@code color}. */
    public static void setTintColor(Drawable drawable, int color) {
        if (drawable == null) {
            return;
        }
        // mutate() first. Drawables loaded from the same resource share their state, so tinting
        // without it would also tint every other user of that resource.
        DrawableCompat.setTint(drawable.mutate(), color);
    }

    /** Tints the image that {@code imageView} shows with {@code color}. */
    public static void tintImage(ImageView imageView, int color) {
        if (imageView == null || imageView.getDrawable() == null) {
            return;
        }
        // The wrapped drawable may be a different object from the one the view holds, so it has to
        // be set back on the view, as the last line does.
        Drawable drawable = DrawableCompat.wrap(imageView.getDrawable().mutate());
        DrawableCompat.setTint(drawable, color);
        imageView.setImageDrawable(drawable);
    }

    public static void setImageTint(ImageView imageView, int color) {
        tintImage(imageView, color);
    }

    /** Draws {@code drawable} into a bitmap of its own size (1×1 when it has none). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is handed back, not a copy. Callers must not recycle it
        // while the drawable is still shown.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Shapes and colour drawables report -1 as their size. The floor of 1 keeps createBitmap
        // from throwing: a ColorDrawable (-1 × -1) gives a 1×1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // These bounds stay on the drawable after this call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}

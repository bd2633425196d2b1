package com.a3733.gamebox.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Checks on colours that come as text from the server ("#RRGGBB", "#AARRGGBB" or a colour name).
 */
public class ColorUtils {

    /** Whether {@code color} can be read by {@link Color#parseColor(String)}. */
    public static boolean isValidColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        // parseColor throws IllegalArgumentException on text it cannot read; here that becomes
        // false instead of a crash.
        try {
            Color.parseColor(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}

package com.a3733.gamebox.cyan.util;

/**
 * Null-safe checks on texts.
 */
public class StringUtil {

    private StringUtil() {
    }

    /** Whether the text is null or holds nothing but blanks. */
    public static boolean isEmpty(CharSequence text) {
        // trim only drops chars up to U+0020, so a full-width space counts as text.
        return text == null || text.toString().trim().length() == 0;
    }
}

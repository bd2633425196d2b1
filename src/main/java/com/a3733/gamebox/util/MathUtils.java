package com.a3733.gamebox.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Sums of the money amounts the server sends as text (coupon sums, prices): exact decimal arithmetic,
 * an empty or unreadable amount counting as zero.
 */
public class MathUtils {

    private MathUtils() {
    }

    /** The amount in text, or zero when it is empty or not a number. */
    private static BigDecimal toDecimal(String text) {
        if (TextUtils.isEmpty(text)) {
            return BigDecimal.ZERO;
        }
        try {
            // trim() first, because BigDecimal rejects surrounding spaces. Without it " 5" would
            // count as zero.
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** a + b, exactly; the sum keeps no trailing zeros ("10.50" + "5" is 15.5). */
    public static BigDecimal add(String a, String b) {
        // "60" + "40" is 100, which stripTrailingZeros turns into 1E+2 with scale -2. The next
        // line brings it back to scale 0.
        BigDecimal sum = toDecimal(a).add(toDecimal(b)).stripTrailingZeros();
        // whole amounts keep their plain form ("100", not "1E+2")
        return sum.scale() < 0 ? sum.setScale(0) : sum;
    }

    /** Whether the amount in text is above zero. */
    public static boolean isGreaterThanZero(String text) {
        // An unreadable amount counts as zero, so it is not above zero.
        return toDecimal(text).signum() > 0;
    }
}

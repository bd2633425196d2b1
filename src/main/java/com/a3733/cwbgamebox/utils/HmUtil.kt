package com.a3733.cwbgamebox.utils

object HmUtil {
    /**
     * 向上取整 (x + d - 1) / d
     */
    fun divideCeil(x: Int, d: Int): Int {
        // Example: x=7, d=3 gives 9/3 = 3. Assumes x >= 0 and d > 0.
        return (x + d - 1) / d
    }
}

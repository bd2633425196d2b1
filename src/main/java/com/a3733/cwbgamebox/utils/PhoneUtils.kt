/*
 * Caches the SIM operator name from the utility library on the first successful call. A null
 * result is stored as "" so it is not queried again. If the call throws, the cache stays null and
 * the next call retries.
 */
package com.a3733.cwbgamebox.utils

object PhoneUtils {
    private var cachedOperatorName: String? = null

    fun getSimOperatorName(): String? {
        try {
            if (cachedOperatorName == null) cachedOperatorName =
                com.blankj.utilcode.util.PhoneUtils.getSimOperatorName()
            if (cachedOperatorName == null) cachedOperatorName = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return cachedOperatorName
    }
}

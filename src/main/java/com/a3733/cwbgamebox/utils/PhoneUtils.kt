package com.a3733.cwbgamebox.utils

object PhoneUtils {
    private var cachedPhone: String? = null

    fun getPhoneNumber(): String? {
        try {
            if (cachedPhone == null) cachedPhone =
                com.blankj.utilcode.util.PhoneUtils.getSimOperatorName()
            if (cachedPhone == null) cachedPhone = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return cachedPhone
    }
}

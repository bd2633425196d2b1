/*
 * Condition record whose fields all have defaults, with symbol defaulting to 1.
 */
package com.a3733.cwbgamebox.bean

data class BeanCondition(
        val condition_type: Int = 0,
        val condition_value: String = "",
        val condition_days: Int = 0,
        val symbol: Int = 1)

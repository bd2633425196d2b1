/*
 * Holds a nullable id and an Int status that defaults to 0.
 */
package com.a3733.cwbgamebox.bean

data class DataBean(
    var id: String?,
    var status: Int = 0
)

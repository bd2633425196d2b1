/*
 * Holds one game detail entry as a key, title and value, each bound to its JSON name.
 */
package com.a3733.cwbgamebox.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 游戏详情 游戏信息
 */
class GameDetailInfo : Serializable {
    @SerializedName("key")
    var key: String? = null

    @SerializedName("title")
    var title: String? = null

    /**
     * The JSON name "val" is bound to the property value.
     */
    @SerializedName("val")
    var value: String? = null
}

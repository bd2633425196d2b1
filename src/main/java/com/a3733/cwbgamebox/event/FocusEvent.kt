/*
 * Both fields are nullable and default to an empty ID and 0.
 */
package com.a3733.cwbgamebox.event

class FocusEvent(
    //上级ID
    var upId: String? = "",
    //是否关注
    var isFocus: Int? = 0
) {

}

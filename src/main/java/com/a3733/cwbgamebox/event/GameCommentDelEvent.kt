/*
 * Names a deleted comment by source ID and comment ID; both are nullable and empty by default.
 */
package com.a3733.cwbgamebox.event

class GameCommentDelEvent(
    var sourceId: String? = "",
    var commentId:String? = ""
) {

}

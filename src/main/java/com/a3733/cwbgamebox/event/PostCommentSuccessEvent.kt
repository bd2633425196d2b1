/*
 * Carries the game ID of a posted comment, plus the comment ID when the two-argument constructor
 * is used.
 */
package com.a3733.cwbgamebox.event

/**
 * 发布评论成功
 */
class PostCommentSuccessEvent(//当前游戏ID
    var gameId: String?
) {
    var commentId: String? = null

    constructor(gameId: String?, commentId: String?) : this(gameId) {
        this.commentId = commentId
    }
}

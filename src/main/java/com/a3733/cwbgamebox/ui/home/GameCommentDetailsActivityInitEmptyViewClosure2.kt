/*
 * Sends the empty layout's two states to separate views. Errors show the message on errorLayout.
 * An empty result shows the tip on commentLayout, with an action that opens a new-comment dialog.
 */
package com.a3733.cwbgamebox.ui.home

import cn.luhaoming.libraries.widget.HMEmptyLayout
import com.a3733.cwbgamebox.widget.CommonEmptyTopLayout
import com.a3733.cwbgamebox.widget.dialog.CommentNewDialog

class GameCommentDetailsActivityInitEmptyViewClosure2 : HMEmptyLayout.OnEmptyViewListener {

    private val errorLayout: CommonEmptyTopLayout
    private val commentLayout: CommonEmptyTopLayout
    private val activity: GameCommentDetailsActivity

    constructor(
        errorLayout: CommonEmptyTopLayout,
        commentLayout: CommonEmptyTopLayout,
        activity: GameCommentDetailsActivity
    ) : super() {
        this.errorLayout = errorLayout
        this.commentLayout = commentLayout
        this.activity = activity
    }

    override fun onError(errMsg: String?) {
        errorLayout.showError(errMsg)
    }

    override fun onEmpty(emptyTip: String?) {
        commentLayout.showCommentEmpty(emptyTip) {
            // The dialog reads commentId and sourceId from the activity when the action runs, not
            // when this listener is built.
            CommentNewDialog.create(activity.mActivity, activity.commentId, activity.sourceId, null)
                .show()
        }
    }

}

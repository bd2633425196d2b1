/*
 * Links an empty-view listener to two layouts: empty messages go to one as a comment-empty state,
 * and error messages go to the other.
 */
package com.a3733.cwbgamebox.ui.home.cloudgame

import cn.luhaoming.libraries.widget.HMEmptyLayout
import com.a3733.cwbgamebox.widget.CommonEmptyTopLayout

class WhaleCloudCommentFragmentInitEmptyViewClosure(
    private val errorLayout: CommonEmptyTopLayout,
    private val emptyLayout: CommonEmptyTopLayout
) : HMEmptyLayout.OnEmptyViewListener {

    override fun onEmpty(msg: String?) {
        emptyLayout.showGameDetailCommentEmpty(msg)
    }

    override fun onError(msg: String?) {
        errorLayout.showError(msg)
    }
}

/*
 * Updates the comment tab's count from a game-detail response. When extraInfo.commentCount is
 * present, it finds the comment tab and writes the count into tabLayout; on failure or a missing
 * count the tab is left as it is.
 */
package com.a3733.cwbgamebox.ui.home.cdetail

import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanGameDetail

/**
 * 评论计数
 */
class CommonGameDetailAlbumFragmentInitRxBusClosure7x1(private val fragment: CommonGameDetailAlbumFragment) :
    ResponseListener<JBeanGameDetail?>() {

    override fun onOk(bean: JBeanGameDetail?) {
        val extraInfo = bean?.data?.extraInfo
        extraInfo?.commentCount?.let { commentCount ->
            val title = fragment.findCommentTabIndex()
            fragment.setTabCountText(title, commentCount, fragment.tabLayout!!)
        }
    }

    override fun onNg(code: Int, msg: String) {
        // nothing to do
    }
}

/*
 * Handles the result of a child-comment page request. Both outcomes hide the loading row and show
 * the expand control again.
 */
package com.a3733.cwbgamebox.adapter

import android.view.View

import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.bean.cy.JBeanComment
import com.a3733.gamebox.databinding.ItemGameCommentReplyBinding

class GameCommentAdapterGetChildCommentClosure1x1(
    val binding: ItemGameCommentReplyBinding,
    val comment: BeanComment,
    val adapter: GameCommentAdapter?,
    val owner: GameCommentAdapter
) : ResponseListener<JBeanComment>() {
    override fun onOk(replys: JBeanComment?) {
        // Appends the replies with false as the second flag; a null response or missing data
        // passes null.
        adapter?.addItems(replys?.data?.replies, false)
        binding.llLoading.visibility = View.GONE
        binding.tvExpand.visibility = View.VISIBLE

        owner.updateExpandText(comment, adapter, binding)
    }

    override fun onNg(errCode: Int, errMsg: String?) {
        binding.llLoading.visibility = View.GONE
        binding.tvExpand.visibility = View.VISIBLE
        // Only the failure path moves childPage back by one.
        comment.childPage--
    }

}

/*
 * Binds one feedback entry. The user's text is shown with a leading question icon, an unread dot
 * appears unless read is 1, and an official reply and a linked game row appear only when their
 * data is present. A tap on the game row or on the whole item hides the dot in the view only,
 * while item.read is left unchanged, so a later rebind shows the dot again. Taps on the game row
 * also open the game's detail page when a usable gameId is present. All clicks pass through a
 * one-second throttle.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.JBeanFeedBackList
import com.a3733.gamebox.databinding.ItemMessageFeedback2Binding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.a3733.gamebox.util.SpanTextViewUtil
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class MessageFeedBack2Adapter(activity: Activity) : BaseVBAdapter<JBeanFeedBackList.DataBean.FeedbackListBean?>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding(parent, R.layout.item_message_feedback2) as ItemMessageFeedback2Binding
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemMessageFeedback2Binding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            binding.tvExplain.text = item.content

            // The icon is added after the text is set, so it sits in front of this item's content.
            SpanTextViewUtil.prependImage(binding.tvExplain, R.mipmap.ic_msg_fk_q, DisplayUtils.dp2px(8f))
            // Only the value 1 counts as read, and any other value, including 0, shows the dot.
            if (item.read == 1) {
                binding.redPoint.visibility = View.GONE
            } else {
                binding.redPoint.visibility = View.VISIBLE
            }
            // The reply view is shown with its answer icon only when pushContent is non-empty,
            // otherwise it is hidden.
            if (!TextUtils.isEmpty(item.pushContent)) {
                binding.tvOfficialReply.visibility = View.VISIBLE
                binding.tvOfficialReply.text = item.pushContent
                SpanTextViewUtil.prependImage(binding.tvOfficialReply, R.mipmap.ic_msg_fk_answer, DisplayUtils.dp2px(8f))
            } else {
                binding.tvOfficialReply.visibility = View.GONE
            }

            binding.tvType.text = item.typeName
            // The game row needs both a name and a picture, and if either is empty the whole row
            // is hidden.
            if (!TextUtils.isEmpty(item.gameName) && !TextUtils.isEmpty(item.gameTitlePic)) {
                binding.llGame.visibility = View.VISIBLE
                GlideUtils.displayImage(mActivity, item.gameTitlePic, binding.tvGameIcon)
                binding.tvGameName.text = item.gameName
                // throttleFirst passes only the first tap in each 1000 ms window, for example taps
                // at 0, 400 and 1200 ms trigger at 0 and 1200.
                RxView.clicks(binding.llGame)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe { o ->
                        binding.redPoint.visibility = View.GONE
                        // A gameId that is empty or equal to "0" hides the dot but opens nothing.
                        if (!TextUtils.isEmpty(item.gameId) && "0" != item.gameId) {
                            GameDetailActivity.start(mActivity, item.gameId)
                        }
                    }
            } else {
                binding.llGame.visibility = View.GONE
            }
            // A tap anywhere on the item clears the dot, even if it has no game row.
            RxView.clicks(binding.root)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { binding.redPoint.visibility = View.GONE }
        }
    }
}

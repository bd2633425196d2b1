/*
 * Binds praise (like) notifications in the message center to list rows. Each row has a liker block
 * chosen by how many recent likers there are, a preview chosen by supportType, a red dot that
 * follows isSupportRead, and an optional game strip. The click handlers read the bound item.
 * Tapping the row opens comment details and tapping the game strip opens game details. Both taps
 * hide the red dot, but only on screen. All taps go through RxView with a one-second
 * throttleFirst, so repeat taps within that window are dropped.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.StringUtils
import com.a3733.cwbgamebox.bean.MsgCenterPraiseItem
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.GameCommentDetailsActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.databinding.ItemMsgCenterPraiseBinding
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.a3733.gamebox.util.CollectionUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

// Values of MsgCenterPraiseItem.supportType
const val SUPPORT_TYPE_POST = 1
const val SUPPORT_TYPE_COMMENT = 2
const val SUPPORT_TYPE_REPLY = 3
/**
 * Every viewType gets the same ItemHolder, so all rows share one layout.
 */
class MsgCenterPraiseAdapter(activity: Activity): BaseVBAdapter<MsgCenterPraiseItem>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_msg_center_praise) as ItemMsgCenterPraiseBinding)
    }

    inner
    class ItemHolder(val binding: ItemMsgCenterPraiseBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult", "SetTextI18n")
        override fun onBind(position: Int) {
            val item: MsgCenterPraiseItem? = getItem(position)
            if (item == null) return;
            // An empty liker list hides both blocks. A size of exactly 1 uses the single block,
            // and any larger size uses the two-avatar block.
            if (CollectionUtils.isEmpty(item.latestSupportUserInfo)) {
                binding.clSingle.visibility = View.GONE
                binding.clMulti.visibility = View.GONE
            } else {
                if (item.latestSupportUserInfo.size == 1) {
                    binding.clSingle.visibility = View.VISIBLE
                    binding.clMulti.visibility = View.GONE
                    val info: MsgCenterPraiseItem.LatestSupportUserInfo? = item.latestSupportUserInfo.firstOrNull()
                    GlideUtils.loadAvatar(mActivity, info?.avatar, binding.ivSingleHead)
                    binding.tvSingleNickName.text = info?.nickname
                    // If supportType is not 1, 2 or 3, tvPraiseType is left as it was.
                    when (item.supportType) {
                        SUPPORT_TYPE_POST -> binding.tvPraiseType.text = "点赞了我的帖子"
                        SUPPORT_TYPE_COMMENT -> binding.tvPraiseType.text = "点赞了我的评论"
                        SUPPORT_TYPE_REPLY -> binding.tvPraiseType.text = "点赞了我的回复"
                    }
                } else {
                    binding.clSingle.visibility = View.GONE
                    binding.clMulti.visibility = View.VISIBLE
                    val info: MsgCenterPraiseItem.LatestSupportUserInfo? = item.latestSupportUserInfo?.firstOrNull()
                    // Index 1 exists here because this branch runs only when the list is neither
                    // empty nor of size 1.
                    val info2: MsgCenterPraiseItem.LatestSupportUserInfo? = item.latestSupportUserInfo?.get(1)
                    GlideUtils.loadAvatar(mActivity, info?.avatar, binding.ivMultiHead1)
                    GlideUtils.loadAvatar(mActivity, info2?.avatar, binding.ivMultiHead2)
                    // The first two liker nicknames are joined with "、". Any further likers are
                    // covered by supportCount in the next line.
                    binding.tvMultiNickname.text = info?.nickname + "、" + info2?.nickname
                    // The count label is built from a shared prefix, the count and a suffix for
                    // the type. For supportCount 5 and a post, it reads "等总计5人点赞了我的帖子".
                    val sb = StringBuilder()
                    sb.append("等总计").append(item.supportCount)
                    when (item.supportType) {
                        SUPPORT_TYPE_POST -> binding.tvMultiPraiseCount.text = sb.append("人点赞了我的帖子").toString()
                        SUPPORT_TYPE_COMMENT -> binding.tvMultiPraiseCount.text = sb.append("人点赞了我的评论").toString()
                        SUPPORT_TYPE_REPLY -> binding.tvMultiPraiseCount.text = sb.append("人点赞了我的回复").toString()
                    }
                }
            }
            when {
                item.supportType == SUPPORT_TYPE_POST -> {
                    binding.tzLayout.visibility = View.VISIBLE
                    binding.wzLayout.visibility = View.GONE
                    GlideUtils.displayImage(mActivity, item.image, binding.ivTzImage)

                    binding.ivTzNickname.text = "@" + item.nickname
                    binding.ivTzContent.text = StringUtils.fromHtml(item.content)
                }
                else -> {
                    binding.tzLayout.visibility = View.GONE
                    binding.wzLayout.visibility = View.VISIBLE
                    binding.tvWzContent.text = StringUtils.fromHtml(item.content)
                    // Empty content hides the text view, so an empty line takes up no space.
                    if (TextUtils.isEmpty(item.content)) {
                        binding.tvWzContent.visibility = View.GONE
                    } else {
                        binding.tvWzContent.visibility = View.VISIBLE
                    }
                    if (CollectionUtils.isEmpty(item.images)) {
                        binding.tvWzCheckPic.visibility = View.GONE
                    } else {
                        binding.tvWzCheckPic.visibility = View.VISIBLE
                        // The picture-link tap opens the image viewer with every image of the
                        // item, using the tapped view as the anchor.
                        RxView.clicks(binding.tvWzCheckPic).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe { o ->
                            ImageViewerActivity.start(mActivity, binding.tvWzCheckPic, item.images)
                        }
                    }
                }
            }

            RxView.clicks(binding.root).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe { o ->
                binding.redPoint.visibility = View.GONE
                val comment = BeanComment()
                // A reply points at its outer comment. If replyOuterId is empty or "0", commentId
                // is used instead. For example, replyOuterId "0" and commentId "12" give "12",
                // while replyOuterId "40" gives "40".
                comment.commentId =  if (TextUtils.isEmpty(item.replyOuterId) || item.replyOuterId == "0") item.commentId else item.replyOuterId
                comment.sourceId = item.sourceId
                // sourceId and classId are passed through together with the chosen id. The last
                // argument is always true from this adapter.
                GameCommentDetailsActivity.start(mActivity, comment, item.classId,true) }

            binding.tvTime.text = item.latestSupportTimeStr
            // Only the value 1 counts as read. Any other value shows the red dot.
            if (item.isSupportRead == 1) {
                binding.redPoint.visibility = View.GONE
            } else {
                binding.redPoint.visibility = View.VISIBLE
            }

            if (item.gameInfo == null)
                binding.llGame.visibility = View.GONE
            else {
                binding.llGame.visibility = View.VISIBLE
                // With a subtitle the name is shown as "mainTitle(subtitle)", for example
                // "Hero(S2)". Without one, only mainTitle is shown.
                if (TextUtils.isEmpty(item.gameInfo?.subtitle)) {
                    binding.tvGameName.text = item.gameInfo?.mainTitle
                } else {
                    binding.tvGameName.text = item.gameInfo?.mainTitle + "(" + item.gameInfo?.subtitle + ")"
                }
                item.gameInfo?.let {
                    // If titlepic is null, no image is loaded, so ivGameIcon keeps whatever it
                    // showed before.
                    it.titlepic?.let { it1 ->
                        GlideUtils.displayImage(mActivity, it1, binding.ivGameIcon)
                    }
                }
                // The game id is read inside the click handler, so a null gameInfo passes a null
                // id.
                RxView.clicks(binding.llGame).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe { o ->
                    binding.redPoint.visibility = View.GONE
                    GameDetailActivity.start(mActivity, item.gameInfo?.id)
                }
            }
        }

    }
}

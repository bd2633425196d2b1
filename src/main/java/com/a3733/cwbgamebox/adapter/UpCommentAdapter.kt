/*
 * Binds comment rows for a list in one of two modes chosen by `type`: 1 uses ReplyHolder for plain
 * rows, and any other value uses CommentHolder, which also lists up to three inline replies under
 * each comment. Both holders fill the shared row through setComment, which wires throttled clicks
 * for like, reply and content. A like tap goes through supportComment; only when the server
 * answers OK does it flip the local count and state, rebind the row and post the comment on RxBus.
 * `game` and `replyListener` are read at click time, so they can be set after binding.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.TimeUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.GameCommentDetailsActivity
import com.a3733.cwbgamebox.utils.CommentUtils
import com.a3733.cwbgamebox.widget.dialog.CommentNewDialog
import com.a3733.cwbgamebox.widget.dialog.UpCommentReportDialog
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanDynamicSupport
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.cyan.CyanMagic
import com.a3733.gamebox.databinding.ItemUpCommentBinding
import com.a3733.gamebox.databinding.ViewCommentReplyBinding
import com.a3733.gamebox.widget.NineViewAdapter
import com.a3733.gamebox.widget.sign.DateUtils
import com.ctetin.expandabletextviewlibrary.app.StatusType
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class UpCommentAdapter(activity: Activity, val classId: Int) :
    BaseVBAdapter<BeanComment>(activity) {
    /**
     * Selects the holder and the click behaviour: 1 routes reply and content taps to
     * replyListener, and any other value opens the reply dialog or the detail screen instead.
     */
    var type = 0
    /**
     * Invoked in reply mode with the tapped comment; if it is null, the tap does nothing.
     */
    var replyListener: ((BeanComment?) -> Unit)? = null
    /**
     * Copied onto the tapped item just before the reply dialog or detail screen is opened.
     */
    var game: BeanGame? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        // Both holders inflate the same layout; they differ only in what onBind fills in.
        return if (type == 1) {
            ReplyHolder(
                getBinding(
                    parent,
                    R.layout.item_up_comment
                ) as ItemUpCommentBinding
            )
        } else CommentHolder(getBinding(
            parent,
            R.layout.item_up_comment
        ) as ItemUpCommentBinding)
    }

    /**
     * Every position reports the same view type, so the holder choice follows `type` alone.
     */
    override fun getItemViewType(position: Int, bean: BeanComment?): Int {
        return type
    }

    fun supportComment(comment: BeanComment?, position: Int) {
        if (comment == null) return
        // Sends -1 to withdraw an existing like and 1 to add one; commentId is parsed with
        // Integer.valueOf, which throws NumberFormatException if it is not numeric. Local state
        // changes only in onOk, so a failed request leaves the row as it was.
        HttpApi.getInstance().supportComment(classId, Integer.valueOf(comment.commentId), if (comment.isSupport == 1) -1 else 1,
            mActivity, object : ResponseListener<JBeanDynamicSupport?>() {
                override fun onOk(support: JBeanDynamicSupport?) {
                    ToastUtils.show(mActivity, support?.msg)
                    // Liked with 5 becomes 4, and not liked with 5 becomes 6; the next line keeps
                    // the count from going below 0.
                    comment.supportCount =
                        if (comment.isSupport == 1) comment.supportCount - 1 else comment.supportCount + 1
                    if (comment.supportCount < 0) comment.supportCount = 0
                    comment.isSupport = if (comment.isSupport == 1) 0 else 1
                    // For a reply liked inside CommentHolder, `position` is the parent row, so the
                    // whole parent is rebound and the reply list is redrawn from the changed
                    // objects.
                    notifyItemChanged(position)
                    // Posts the changed comment so other RxBus subscribers can update their copy.
                    RxBus.getDefault().post(comment)
                }

                override fun onNg(errCode: Int, errMsg: String) {}
            })
    }

    fun setComment(
        bean: BeanComment,
        binding: ItemUpCommentBinding,
        position: Int
    ) {
        val user = bean.user
        // Rows are recycled, so reply views left by an earlier bind are cleared first.
        binding.llReplys.removeAllViews()
        CyanMagic.setNicknameStyle(mActivity.resources, user, binding.tvNickname)
        binding.tvNickname.text = user?.nickname
        GlideUtils.loadAvatar(mActivity, user?.avatar, binding.ivAvatar)
        binding.tvTime.text = TimeUtils.formatTime(bean.createTime)
        binding.tvReplyNum.text = "回复"
        binding.tvDevice.text = bean.model
        binding.tvDevice.visibility = if (bean.model.isNullOrEmpty()) View.GONE else View.VISIBLE
        CommentUtils.setCommentText(mActivity, bean, binding.tvContent, true)
        // Any status other than contract is stored as expanded on the bean itself, so the state
        // follows the data rather than the recycled view.
        binding.tvContent.setExpandOrContractClickListener { type: StatusType? ->
            bean.isExpand = type != StatusType.STATUS_CONTRACT
        }
        binding.ivMore.visibility = View.GONE
        RxView.clicks(binding.ivMore)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                val dialog = UpCommentReportDialog(mActivity)
                dialog.setReportLister(object : UpCommentReportDialog.onReportLister {
                    override fun onMessage(comment: String?) {
                    }
                })
                dialog.show()
            }
        binding.tvLike.text = bean.supportCount.toString()
        binding.tvLike.isSelected = bean.isSupport == 1
        // throttleFirst drops further taps within 500 ms, so a double tap sends one toggle
        // request, not two.
        RxView.clicks(binding.tvLike)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { supportComment(bean, position) }
        binding.nineView.visibility =
            if (bean.images.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.nineView.setAdapter(NineViewAdapter(mActivity, bean.images))
        RxView.clicks(binding.tvReplyNum)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // In reply mode the bound bean goes to the listener. Otherwise the item is fetched
                // again from the position stored in clContent's tag, which only CommentHolder
                // sets. That works because this branch runs only when `type` is not 1.
                if (type == 1) {
                    replyListener?.invoke(bean)
                } else {
                    val b = getItem(binding.clContent.tag.toString().toInt())
                    // The game is attached to the item so the dialog receives it along with
                    // classId.
                    b.game = game
                    CommentNewDialog.create(
                        mActivity,
                        classId,
                        b,
                        null
                    )
                        .show()
                }
            }
        RxView.clicks(binding.clContent)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                if (type == 1) {
                    replyListener?.invoke(bean)
                } else {
                    val b = getItem(binding.clContent.tag.toString().toInt())
                    b.game = game
                    GameCommentDetailsActivity.start(
                        mActivity,
                        b!!,
                        classId
                    )
                }
            }
    }

    /**
     * Full comment row: the shared fields from setComment plus an inline preview of the comment's
     * replies.
     */
    internal inner class CommentHolder(private val binding: ItemUpCommentBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val bean = getItem(position)
            setComment(bean!!, binding, position)
            // Stores the adapter position that the click handlers in setComment and below read
            // back with toString().toInt().
            binding.clContent.tag = position
            val replys = bean.replies
            binding.llReplys.visibility =
                if (replys.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.llReplys.removeAllViews()
            // At most three replies are added; the third one only shows the link to all replies
            replys?.forEachIndexed { index, comment ->
                val bindingReply: ViewCommentReplyBinding =
                    getBinding(R.layout.view_comment_reply) as ViewCommentReplyBinding
                val skipView: View
                // The third reply slot hides its content and shows only a link built from
                // bean.replyCount, which may differ from the list size; with replyCount 12 it
                // reads "全部12条回复". Earlier slots show the reply text and hide that link instead.
                if (index == 2) {
                    bindingReply.tvAll.visibility = View.VISIBLE
                    bindingReply.tvAll.text =
                        "全部" + bean.replyCount + "条回复"
                    skipView = bindingReply.clContent
                } else {
                    CommentUtils.setCommentText(
                        mActivity,
                        comment,
                        bindingReply.tvContent,
                        false
                    )
                    skipView = bindingReply.tvAll
                }
                skipView.visibility = View.GONE
                bindingReply.tvLike.text = comment.supportCount.toString()
                bindingReply.tvLike.isSelected = comment.isSupport == 1
                bindingReply.tvReplyNum.text = "回复"
                // The reply's createTime is multiplied by 1000 before DateUtils formats it, while
                // the parent row passes its createTime unscaled to TimeUtils.
                bindingReply.tvDate.text = DateUtils.format(
                    comment.createTime * 1000,
                    "yyyy-MM-dd HH:mm"
                )
                // Liking a reply passes the parent's position, so the parent row is rebound to
                // show the new count; these taps are throttled to 1000 ms.
                RxView.clicks(bindingReply.tvLike)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe { supportComment(comment, position) }
                // Opens the reply dialog for the parent item, with this reply passed as the fourth
                // argument.
                RxView.clicks(bindingReply.clContent)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe {
                        val bu = getItem(binding.clContent.tag.toString().toInt())
                        bu.game = game
                        CommentNewDialog.create(
                            mActivity,
                            classId,
                            bu,
                            comment
                        )
                            .show()
                    }
                binding.llReplys.addView(bindingReply.root)
                // forEachIndexed is inline, so this `return` leaves onBind itself and stops the
                // loop after the third reply view is added.
                if (index == 2) {
                    return
                }
            }
        }
    }

    /**
     * Plain row for reply mode: only setComment runs, so no tag is stored and no inline replies
     * are built.
     */
    internal inner class ReplyHolder(private val binding: ItemUpCommentBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val bean = getItem(position)
            setComment(bean!!, binding, position)
        }
    }
}

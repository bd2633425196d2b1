/*
 * Binds game comments into list rows in one of two modes chosen by the adapter-wide type field:
 * top-level comment cards (type 0) or reply rows (type 1). Each bind fills the texts, images and
 * counters from a BeanComment and wires throttled click streams that open the comment details
 * screen, the reply dialog, the image viewers or the like toggle. In detail mode a reply row
 * builds a nested GameCommentAdapter in reply mode, with detail mode off, for that comment's child
 * replies. Paging of those replies is driven by BeanComment.childPage through toggleReplies and
 * updateExpandText. Like toggles update the bean in place, refresh the row and post the bean on
 * RxBus.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.gamedetail.ShowEmojiActivity
import com.a3733.cwbgamebox.ui.home.GameCommentDetailsActivity
import com.a3733.cwbgamebox.utils.CommentUtils
import com.a3733.cwbgamebox.widget.dialog.CommentNewDialog
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanDynamicSupport
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.cyan.CyanMagic
import com.a3733.gamebox.databinding.ItemCommonCommentBinding
import com.a3733.gamebox.databinding.ItemGameCommentReplyBinding
import com.a3733.gamebox.databinding.ViewCommentReply2Binding
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.a3733.gamebox.util.CollectionUtils
import com.a3733.gamebox.widget.sign.DateUtils
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * Every row uses the same view type, so one instance shows either comments or replies, never a
 * mix; set type before the list is first bound.
 */
@SuppressLint("SetTextI18n")
open class GameCommentAdapter(activity: Activity, val classId: Int) :
    BaseVBAdapter<BeanComment>(activity) {

  /**
   * Attached to a comment as comment.game just before the details screen or the reply dialog is
   * opened, and passed on to nested reply adapters.
   */
  var game: BeanGame? = null

  /**
   * Starts true; the nested adapter built in setCommentDetail sets it to false, so child replies
   * get the small layout and never build a further nested list.
   */
  private var detailMode = true

  /**
   * Number of replies treated as the preview; more replies than this show the expand button, and
   * collapsing cuts the list back to three items.
   */
  private val previewCount = 3

  var isPcCloud: Boolean? = false

  /**
   * Sent as the order argument of getChildComments when more replies are loaded.
   */
  var mOrder = 2

  /**
   * Passed as the second argument of replyListener by reply-mode click handlers, and copied into
   * nested adapters.
   */
  var lastLevelComment : BeanComment? = null

  /**
   * Used only in reply mode, where reply taps call it instead of opening the reply dialog or the
   * details screen.
   */
  var replyListener: ((BeanComment?, BeanComment?) -> Unit)? = null

  var type = 0 // 0 评论， 1 回复

  /**
   * Ignores position and bean and returns the adapter's mode, so onCreate picks the holder from
   * type alone.
   */
  override fun getItemViewType(position: Int, bean: BeanComment?): Int {
    return type
  }

  override fun onCreate(viewGroup: ViewGroup?, viewType: Int): HMBaseViewHolder {
    return if (type == 1) {
      ReplyHolder(getBinding<ItemGameCommentReplyBinding>(viewGroup, R.layout.item_game_comment_reply))
    } else {
      CommentHolder(getBinding<ItemCommonCommentBinding>(viewGroup, R.layout.item_common_comment))
    }
  }

  /**
   * When not empty and equal to a reply author's userId, setCommentDetail shows the tvLandLord
   * badge on that reply.
   */
  var landLordUserId = ""

  open inner class CommentHolder(val binding: ItemCommonCommentBinding) :
      HMBaseViewHolder(binding.root) {

    @SuppressLint("CheckResult")
    override fun onBind(position: Int) {
      val item = getItem(position) ?: return
      setComment(item, binding, position)
      // The position is stored in the view tag so click handlers can read back the current item
      // through getItem.
      binding.clContent.tag = position
      binding.llReplys.visibility =
        if (item.replies.isNullOrEmpty()) View.GONE else View.VISIBLE
      // Clears reply previews from an earlier bind of this recycled view before at most one new
      // preview is added.
      binding.llReplys.removeAllViews()
      // Only the first reply is previewed under the comment; the rest are reached through the
      // details screen.
      item.replies?.firstOrNull()?.let { firstReply ->
        val replyBinding = getBinding<ViewCommentReply2Binding>(R.layout.view_comment_reply2)
        CommentUtils.bindCommentText(
          mActivity, firstReply, replyBinding.tvContent, 0, false, true
        )
        if (CollectionUtils.isEmpty(firstReply.images)) {
          replyBinding.cvImage.visibility = View.GONE
        } else {
          firstReply.images?.firstOrNull()?.let { img ->
            showSingleImage(img.imgUrl, replyBinding.ivImage)
            replyBinding.cvImage.visibility = View.VISIBLE

            RxView.clicks(replyBinding.ivImage).throttleFirst(
              500, TimeUnit.MILLISECONDS
            ).subscribe {
              openImage(img.imgUrl)
            }
          }
        }
        replyBinding.tvAll.visibility = View.GONE
        replyBinding.tvLike.text = firstReply.supportCount.toString()
        replyBinding.tvLike.isSelected = firstReply.isSupport == 1
        replyBinding.tvReplyNum.text =
          if (item.replyCount == 0) "回复" else firstReply.replyCount.toString()
        replyBinding.tvDate.text =
          DateUtils.formatTime(firstReply.createTime * 1000, "yyyy-MM-dd HH:mm")

        RxView.clicks(replyBinding.tvLike).throttleFirst(
          1000, TimeUnit.MILLISECONDS
        ).subscribe {
          toggleSupport(firstReply, position)
        }

        // Tapping the reply preview opens the details of the parent comment found through the row
        // tag, not of the reply.
        RxView.clicks(replyBinding.clContent).throttleFirst(
          1000, TimeUnit.MILLISECONDS
        ).subscribe {
          val comment = getItem(binding.clContent.tag.toString().toInt())
          comment.game = game
          GameCommentDetailsActivity.start(mActivity, comment, classId)
        }

        binding.llReplys.addView(replyBinding.root)
      }


    }
  }

  inner class ReplyHolder(private val binding: ItemGameCommentReplyBinding) :
      HMBaseViewHolder(binding.root) {

    override fun onBind(position: Int) {
      val item = getItem(position)
      // The reply row shows at most one image: the first of the list, sized by showSingleImage.
      if (CollectionUtils.isEmpty(item.images)) {
        binding.cvImage.visibility = View.GONE
      } else {
        item.images?.firstOrNull()?.let { img ->
          showSingleImage(img.imgUrl, binding.ivImage)
          binding.cvImage.visibility = View.VISIBLE

          RxView.clicks(binding.ivImage).throttleFirst(
            500, TimeUnit.MILLISECONDS
          ).subscribe {
            openImage(img.imgUrl)
          }
        }
      }
      setCommentDetail(item, binding, position)
    }
  }

  private fun openImage(url: String?) {
    // URLs containing "/icon/" open ShowEmojiActivity; all others open the general image viewer.
    if (url!!.contains("/icon/")) {
      ShowEmojiActivity.start(mActivity, null, url)
    } else {
      ImageViewerActivity.startTrans(mActivity, null, url)
    }
  }

  @SuppressLint("CheckResult", "SetTextI18n")
  fun setComment(
    bean: BeanComment, binding: ItemCommonCommentBinding, position: Int
  ) {
    // Fills the comment card shared by CommentHolder: play time, title, author, text, likes,
    // images and click handlers.
    binding.tvPlayTime.text = bean.playTime
    if (TextUtils.isEmpty(bean.playTime)) {
      binding.tvPlayTime.visibility = View.GONE
    } else {
      binding.tvPlayTime.visibility = View.VISIBLE
    }
    val tvSuffix = binding.suffixLayout
    tvSuffix.setDataAndUI(mActivity, bean)

    if (TextUtils.isEmpty(bean.title)) {
      binding.tvCommentTitle.visibility = View.GONE
    } else {
      binding.tvCommentTitle.visibility = View.VISIBLE
      binding.tvCommentTitle.text = bean.getHtmlTitle()
    }

    val user = bean.user
    binding.llReplys.removeAllViews()
    CyanMagic.setNicknameStyle(mActivity.resources, user, binding.tvNickname)
    binding.tvNickname.text = user?.nickname
    if (user.isSvip) {
      binding.ivHeadSvip.visibility = View.VISIBLE
    } else {
      binding.ivHeadSvip.visibility = View.GONE
    }
    GlideUtils.loadAvatar(mActivity, user.avatar, binding.ivAvatar)
    // Joins the IP location and the evaluation time with two spaces, e.g. "Beijing  2 days ago".
    binding.tvTime.text = bean.ipLocation + "  " + bean.newEvaluationTime
    binding.tvReplyNum.text = if (bean.replyCount == 0) "回复" else bean.replyCount.toString()

    CommentUtils.bindCommentText(mActivity, bean, binding.tvContent, 1, true)

    binding.tvLike.text = bean.supportCount.toString()
    binding.tvLike.isSelected = bean.isSupport == 1

    // throttleFirst keeps only the first tap in each 500 ms window, so fast double taps do not
    // send two like requests.
    RxView.clicks(binding.tvLike).throttleFirst(
      500, TimeUnit.MILLISECONDS
    ).subscribe {
      toggleSupport(bean, position)
    }

    // The image grid is shown only when the comment has images; otherwise it is hidden, so a
    // recycled row keeps no old grid.
    if (!CollectionUtils.isEmpty(bean.images)) {
      binding.imageGridLayout.visibility = View.VISIBLE
      binding.imageGridLayout.setDataAndUI(
        mActivity, bean.images, GameCommentAdapterSetCommentClosure2(binding)
      )
    } else {
      binding.imageGridLayout.visibility = View.GONE
    }
    RxView.clicks(binding.tvReplyNum).throttleFirst(
      1000, TimeUnit.MILLISECONDS
    ).subscribe {

      // In reply mode the reply button calls replyListener; in comment mode it opens
      // CommentNewDialog for the item at the row's tagged position.
      if(type == 1){
        replyListener?.invoke(bean, lastLevelComment)
      }else{
        val comment = getItem(binding.clContent.tag.toString().toInt())
        comment.game = game
        CommentNewDialog.create(
          mActivity, classId, comment, null
        ).show()
      }
    }

    RxView.clicks(binding.tvContent).throttleFirst(
      1000, TimeUnit.MILLISECONDS
    ).subscribe {
      // 如果点击了 Span，不触发跳转
      if (bean.isSpanClicked) {
        bean.isSpanClicked = false
        return@subscribe
      }
      // Forwards the text tap to clContent so it takes the same path as a tap on the row.
      binding.clContent.performClick()
    }

    RxView.clicks(binding.clContent).throttleFirst(
      1000, TimeUnit.MILLISECONDS
    ).subscribe {
      if (type == 1){
        replyListener?.invoke(bean, lastLevelComment)
      }else {
        // The tag check skips the details screen when no position was stored on clContent.
        if (binding.clContent.tag != null) {
          val comment = getItem(binding.clContent.tag.toString().toInt())
          comment.game = game
          GameCommentDetailsActivity.start(mActivity, comment, classId)
        }
      }
    }
  }

  @SuppressLint("CheckResult", "SetTextI18n")
  fun setCommentDetail(
    bean: BeanComment, binding: ItemGameCommentReplyBinding, position: Int
  ) {
    val user = bean.user
    binding.tvNickname.text = user?.nickname
    CyanMagic.setNicknameStyle(mActivity.resources, user, binding.tvNickname)

    if (user.isSvip) {
      binding.ivHeadSvip.visibility = View.VISIBLE
    } else {
      binding.ivHeadSvip.visibility = View.GONE
    }
    GlideUtils.loadAvatar(mActivity, user.avatar, binding.ivAvatar)

    binding.tvTime.text = bean.ipLocation + "  " + bean.newEvaluationTime

    CommentUtils.bindCommentText(mActivity, bean, binding.tvContent, 2, true)

    RxView.clicks(binding.tvContent).throttleFirst(
      500, TimeUnit.MILLISECONDS
    ).subscribe {
      // 如果点击了 Span，不触发跳转
      if (bean.isSpanClicked) {
        bean.isSpanClicked = false
        return@subscribe
      }
      binding.clContent.performClick()
    }

    binding.tvLike.text = bean.supportCount.toString()
    binding.tvLike.isSelected = bean.isSupport == 1

    RxView.clicks(binding.tvLike).throttleFirst(
      500, TimeUnit.MILLISECONDS
    ).subscribe {
      toggleSupport(bean, position)
    }

    RxView.clicks(binding.tvReplyNum).throttleFirst(
      500, TimeUnit.MILLISECONDS
    ).subscribe {

      if (type == 1){
        replyListener?.invoke(bean, lastLevelComment)
      }else {
        val comment = getItem(binding.clContent.tag.toString().toInt())
        comment.game = game
        CommentNewDialog.create(
          mActivity, classId, comment, null
        ).show()
      }
    }

    RxView.clicks(binding.clContent).throttleFirst(
      500, TimeUnit.MILLISECONDS
    ).subscribe {
      if (type == 1) {
        replyListener?.invoke(bean, lastLevelComment)
      } else {
        val comment = getItem(binding.clContent.tag.toString().toInt())
        comment.game = game
        GameCommentDetailsActivity.start(mActivity, comment, classId)
      }
    }

    val tvSuffix = binding.suffixLayout
    tvSuffix.setDataAndUI(mActivity, bean)

    // The badge needs a non-empty landLordUserId, so the empty default never matches.
    if (!TextUtils.isEmpty(landLordUserId) && landLordUserId == user.userId) {
      binding.tvLandLord.visibility = View.VISIBLE
    } else {
      binding.tvLandLord.visibility = View.GONE
    }

    // Detail mode uses a 34 dp avatar and the large SVIP icon; nested replies use 24 dp and the
    // small icon.
    if (detailMode) {
      binding.divideLine.visibility = View.VISIBLE
      binding.llLoading.visibility = View.GONE
      if (!CollectionUtils.isEmpty(bean.replies)) {
        binding.replyRecyclerView.visibility = View.VISIBLE
        binding.replyRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        binding.replyRecyclerView.isNestedScrollingEnabled = false

        // The child adapter is in reply mode without detail mode; its replyListener opens
        // CommentNewDialog with the tapped reply as the comment and lastLevelComment as the reply
        // target.
        val replyAdapter = GameCommentAdapter(mActivity, classId)
        replyAdapter.replyListener = { comment: BeanComment?, reply: BeanComment? ->
          CommentNewDialog.create(mActivity, classId, reply, comment).show()
        }
        replyAdapter.landLordUserId = landLordUserId
        replyAdapter.lastLevelComment = lastLevelComment
        replyAdapter.setEnableFooter(false)
        replyAdapter.game = game
        replyAdapter.type = 1
        replyAdapter.detailMode = false
        binding.replyRecyclerView.adapter = replyAdapter

        replyAdapter.addItems(bean.replies, true)

        binding.tvExpand.visibility = View.VISIBLE

        // Example: with replyCount 10 and previewCount 3 the button shows and updateExpandText
        // writes "展开7条回复"; with replyCount 3 it stays hidden.
        if (bean.replyCount > previewCount) {
          binding.tvExpand.visibility = View.VISIBLE
          updateExpandText(bean, replyAdapter, binding)
        } else {
          binding.tvExpand.visibility = View.GONE
        }

        RxView.clicks(binding.tvExpand).throttleFirst(
          1000, TimeUnit.MILLISECONDS
        ).subscribe {
          toggleReplies(bean, replyAdapter, binding)
        }

      } else {
        binding.replyRecyclerView.visibility = View.GONE
        binding.tvExpand.visibility = View.GONE
      }

      (binding.ivAvatar.layoutParams as ConstraintLayout.LayoutParams).width =
        DisplayUtils.dp2px(34f)
      (binding.ivAvatar.layoutParams as ConstraintLayout.LayoutParams).height =
        DisplayUtils.dp2px(34f)

      binding.ivHeadSvip.setImageResource(R.mipmap.comment_head_svip_big)
    } else {
      binding.llLoading.visibility = View.GONE
      binding.divideLine.visibility = View.GONE
      binding.replyRecyclerView.visibility = View.GONE
      binding.tvExpand.visibility = View.GONE
      (binding.ivAvatar.layoutParams as ConstraintLayout.LayoutParams).width =
        DisplayUtils.dp2px(24f)
      (binding.ivAvatar.layoutParams as ConstraintLayout.LayoutParams).height =
        DisplayUtils.dp2px(24f)
      binding.ivHeadSvip.setImageResource(R.mipmap.comment_head_svip_small)
    }
  }

  /**
   * Clears the old drawable first so a recycled ImageView does not show the previous image while
   * the new one loads.
   */
  fun showSingleImage(image: String?, ivImage: ImageView) {
    ivImage.setImageDrawable(null)
    GlideUtils.loadBitmap(
      mActivity, image, R.drawable.shape_place_holder
    ) { resource ->
      var w = SizeUtils.dp2px(108f)
      var h = SizeUtils.dp2px(108f)
      // Landscape images get 144x108 dp, portrait 108x144 dp, and square ones stay at 108x108 dp.
      if (resource.height < resource.width) {
        w = SizeUtils.dp2px(144f)
        h = SizeUtils.dp2px(108f)
      } else if (resource.height > resource.width) {
        h = SizeUtils.dp2px(144f)
        w = SizeUtils.dp2px(108f)
      }
      ivImage.layoutParams.width = w
      ivImage.layoutParams.height = h

      // "/icon/" images are loaded again through displayImage instead of using the decoded bitmap;
      // other images reuse the bitmap.
      if (image!!.contains("/icon/")) {
        GlideUtils.displayImage(mActivity, GlideUtils.toLoadModel(image), ivImage, 0)
      } else {
        ivImage.setImageBitmap(resource)
      }
    }
  }

  /**
   * The button's current text selects the action: "收起" collapses to the preview, any other text
   * loads the next page.
   */
  private fun toggleReplies(
    comment: BeanComment?, adapter: GameCommentAdapter?, binding: ItemGameCommentReplyBinding
  ) {
    comment ?: return
    if (binding.tvExpand.text.toString() == "收起") {
      binding.llLoading.visibility = View.GONE
      binding.tvExpand.visibility = View.VISIBLE
      // Resetting childPage to 0 makes updateExpandText show the initial "展开N条回复" text again.
      comment.childPage = 0
      updateExpandText(comment, adapter, binding)
      // Copies the current items, then hands the first three back to addItems with the same true
      // flag used for the initial fill.
      val visibleList = adapter?.items?.toList()?.subList(0, 3)
      adapter?.addItems(visibleList, true)
    } else {
      // The loading view replaces the button until the request's closure handles the result.
      binding.llLoading.visibility = View.VISIBLE
      binding.tvExpand.visibility = View.GONE
      // childPage is raised before the request, so the first expand asks for page 1 and each later
      // tap asks for the next page.
      comment.childPage += 1
      HttpApi.getInstance().getChildComments(
        mActivity,
        classId,
        comment.sourceId,
        comment.childPage,
        mOrder,
        comment.commentId,
        GameCommentAdapterGetChildCommentClosure1x1(binding, comment, adapter, this)
      )
    }
  }

  fun updateExpandText(
    comment: BeanComment?, adapter: GameCommentAdapter?, binding: ItemGameCommentReplyBinding
  ) {
    // childPage 0 means nothing has been loaded yet, so the text counts the replies beyond the
    // preview.
    if (comment != null && comment.childPage == 0) { // 还没展开过
      binding.tvExpand.text = "展开" + (comment.replyCount - previewCount) + "条回复"
    } else {
      // Once paging has started, the text is "收起" when the loaded item count equals replyCount,
      // else "展开更多回复"; e.g. 10 of 10 loaded gives "收起".
      binding.tvExpand.text = if (adapter?.items?.size == comment?.replyCount) "收起" else "展开更多回复"
    }
  }

  private fun toggleSupport(bean: BeanComment?, position: Int) {
    if (bean != null) {
      HttpApi.getInstance().supportComment(
        classId,
        Integer.valueOf(bean.commentId),
        if (bean.isSupport == 1) -1 else 1,
        mActivity,
        object : ResponseListener<JBeanDynamicSupport>() {
          override fun onOk(support: JBeanDynamicSupport?) {
            ToastUtils.show(mActivity, support?.msg)
            // The count is changed using the old isSupport, before the flag is flipped below;
            // swapping these steps would move the count the wrong way.
            bean.supportCount =
              if (bean.isSupport == 1) bean.supportCount - 1 else bean.supportCount + 1
            // Clamping at zero keeps the shown count from going negative when an unlike arrives
            // with a count of 0.
            if (bean.supportCount < 0) {
              bean.supportCount = 0
            }
            bean.isSupport = if (bean.isSupport == 1) 0 else 1

            notifyItemChanged(position)
            // Posts the changed bean on RxBus so subscribers elsewhere can match their copy of
            // this comment.
            RxBus.getDefault().post(bean)
          }

          // A failed request changes nothing, so the count and the selected state stay as they
          // were.
          override fun onNg(code: Int, msg: String) {}
        })
    }
  }
}

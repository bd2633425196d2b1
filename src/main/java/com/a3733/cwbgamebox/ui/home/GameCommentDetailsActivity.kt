package com.a3733.cwbgamebox.ui.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.adapter.GameCommentAdapter
import com.a3733.cwbgamebox.event.PostCommentSuccessEvent
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.cwbgamebox.widget.CommonEmptyTopLayout
import com.a3733.cwbgamebox.widget.dialog.CommentNewDialog
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanDynamicSupport
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.bean.cy.JBeanComment
import com.a3733.gamebox.cyan.CyanMagic
import com.a3733.gamebox.databinding.ActivityGameCommentDetailsBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.widget.sign.DateUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 评论详情：评论本身在上，它的回复分页列在下面
 */
@SuppressLint("CheckResult", "SetTextI18n")
class GameCommentDetailsActivity : BaseVBRecyclerActivity<ActivityGameCommentDetailsBinding>() {

    companion object {
        private const val EXTRA_COMMENT = "comment"
        private const val EXTRA_CLASS_ID = "class_id"
        private const val EXTRA_FROM_MESSAGE = "from_message"

        /** The collection class of comments. */
        private const val STARS_CLASS_COMMENT = "103"

        /**
         * This opens with a full comment, so the top is drawn at once instead of waiting for page
         * 0.
         */
        fun start(activity: Activity, comment: BeanComment?, classId: Int) {
            start(activity, comment, classId, false)
        }

        /** fromMessage: the comment holds only its ids, the top is filled once the server answers. */
        fun start(activity: Activity, comment: BeanComment?, classId: Int, fromMessage: Boolean) {
            val intent = Intent(activity, GameCommentDetailsActivity::class.java)
            intent.putExtra(EXTRA_COMMENT, comment)
            intent.putExtra(EXTRA_CLASS_ID, classId)
            intent.putExtra(EXTRA_FROM_MESSAGE, fromMessage)
            activity.startActivity(intent)
        }
    }

    /** The class of the commented object, as the comment APIs take it. */
    var commentId = 0

    /** The comment shown at the top. */
    var sourceId: BeanComment? = null

    /**
     * This is true when the comment holds only ids; the top is then drawn from the page-0 answer.
     */
    private var fromMessage = false

    /**
     * 1 selects the positive-order tab and any other value the reverse one; it starts at 2.
     */
    private var order = 2

    private lateinit var adapter: GameCommentAdapter

    /**
     * This is kept so the event subscription can be ended in onDestroy.
     */
    private var postDisposable: Disposable? = null

    override fun getLayoutId() = R.layout.activity_game_comment_details

    fun getBinding(): ActivityGameCommentDetailsBinding = binding

    override fun initIntentData() {
        intent?.run {
            // This may be null; then the top stays blank and every reply load reports an error.
            sourceId = getSerializableExtra(EXTRA_COMMENT) as BeanComment?
            commentId = getIntExtra(EXTRA_CLASS_ID, 0)
            fromMessage = getBooleanExtra(EXTRA_FROM_MESSAGE, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText(getString(R.string.comment_details_title))
        // emptyLayout must be assigned before attach, which takes the field as it is now.
        emptyLayout = binding.mHMEmptyLayout
        mRecyclerView.attach(swipeRefreshLayout, emptyLayout, null)
        initEmptyView()

        adapter = GameCommentAdapter(mActivity, commentId)
        adapter.type = 1
        adapter.game = sourceId?.game
        adapter.lastLevelComment = sourceId
        // The value is empty when the comment or its user is missing.
        adapter.landLordUserId = sourceId?.user?.userId ?: ""
        adapter.replyListener = { comment: BeanComment?, reply: BeanComment? ->
            CommentNewDialog.create(mActivity, commentId, reply, comment).show()
        }
        mRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        mRecyclerView.adapter = adapter

        // A comment from a message is drawn only after page 0 returns the full data.
        if (!fromMessage) {
            showComment()
        }
        // order already equals 2 here, so this only marks the tabs and does not trigger a load.
        setOrder(order)
        initClicks()
        // 回复发布成功后重新加载回复
        postDisposable = RxBus.getDefault().toObservable(PostCommentSuccessEvent::class.java).subscribe {
            // Only a reply to this comment reloads the list; other posts are ignored.
            if (it.commentId == sourceId?.commentId) onRefresh()
        }
    }

    override fun onDestroy() {
        // Unsubscribing before super means no event reaches the page while it is being destroyed.
        RxBus.unsubscribe(postDisposable)
        super.onDestroy()
    }

    private fun initEmptyView() {
        val errorLayout = CommonEmptyTopLayout(mActivity)
        // Retry shows the loading state and reloads from page 0.
        errorLayout.mOnRetryListener = cn.luhaoming.libraries.magic.OnRetryListener {
            emptyLayout.startLoading(true)
            onRefresh()
        }
        val commentLayout = CommonEmptyTopLayout(mActivity)
        emptyLayout.setErrorView(errorLayout)
        emptyLayout.setEmptyTopView(
            commentLayout, GameCommentDetailsActivityInitEmptyViewClosure2(errorLayout, commentLayout, this)
        )
    }

    private fun initClicks() {
        RxView.clicks(binding.ivCollection).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            collect()
        }
        RxView.clicks(binding.tvPositiveOrder).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            setOrder(1)
        }
        RxView.clicks(binding.tvReverseOrder).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            setOrder(2)
        }
        RxView.clicks(binding.tvBottomComment).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            CommentNewDialog.create(mActivity, commentId, sourceId, null).show()
        }
        RxView.clicks(binding.tvReplyNum).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            CommentNewDialog.create(mActivity, commentId, sourceId, null).show()
        }
        RxView.clicks(binding.tvLike).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            support()
        }
    }

    private fun setOrder(newOrder: Int) {
        val changed = newOrder != order
        order = newOrder
        adapter.mOrder = newOrder
        binding.tvPositiveOrder.isSelected = newOrder == 1
        // Any value other than 1 selects the reverse tab.
        binding.tvReverseOrder.isSelected = newOrder != 1
        // Tapping the order that is already selected does not reload.
        if (changed) {
            emptyLayout.startLoading(true)
            onRefresh()
        }
    }

    /** The comment at the top: its author, text, counts and game. */
    private fun showComment() {
        val comment = sourceId ?: return
        val user = comment.user
        binding.tvNickname.text = user?.nickname
        CyanMagic.setNicknameStyle(resources, user, binding.tvNickname)
        // The svip badge needs a user; a null user hides it.
        binding.ivHeadSvip.visibility = if (user != null && user.isSvip) View.VISIBLE else View.GONE
        GlideUtils.loadAvatar(mActivity, user?.avatar, binding.ivAvatar)
        binding.suffixLayout.setDataAndUI(mActivity, comment)
        showText(binding.tvPlayTime, comment.playTime)
        if (TextUtils.isEmpty(comment.title)) {
            binding.tvCommentTitle.visibility = View.GONE
        } else {
            binding.tvCommentTitle.visibility = View.VISIBLE
            binding.tvCommentTitle.text = comment.getHtmlTitle()
        }
        // Plain content is HTML-encoded so its characters show literally in the HTML view.
        binding.richTextView.setHtml(
            if (TextUtils.isEmpty(comment.htmlContent)) TextUtils.htmlEncode(comment.content ?: "") else comment.htmlContent
        )
        // The server's time text is preferred; otherwise createTime is in seconds, so 1700000000
        // is passed as 1700000000000 ms.
        val time = if (!TextUtils.isEmpty(comment.newEvaluationTime)) comment.newEvaluationTime
        else DateUtils.formatTime(comment.createTime * 1000, "yyyy-MM-dd HH:mm")
        // A null location or time is left out, and two spaces separate the parts that remain.
        binding.tvTime.text = listOfNotNull(comment.ipLocation, time).joinToString("  ")
        showText(binding.tvDevice, comment.model)
        binding.ivCollection.isSelected = comment.collectionStatus == 1
        showCounts()
        showGame()
    }

    private fun showText(textView: TextView, text: String?) {
        textView.text = text
        textView.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    private fun showCounts() {
        val comment = sourceId ?: return
        binding.tvTabCommentNum.text = getString(R.string.comment_details_replies, comment.replyCount)
        // With zero replies, the reply label is shown instead of the number 0.
        binding.tvReplyNum.text = if (comment.replyCount == 0) getString(R.string.comment_reply) else comment.replyCount.toString()
        binding.tvLike.text = comment.supportCount.toString()
        binding.tvLike.isSelected = comment.isSupport == 1
    }

    private fun showGame() {
        val game = sourceId?.game
        if (game == null) {
            binding.clGame.visibility = View.GONE
            return
        }
        binding.clGame.visibility = View.VISIBLE
        GlideUtils.loadRoundImage(mActivity, game.titlepic, binding.ivGameIcon, 12f, R.drawable.shape_place_holder)
        binding.tvGameTitle.text = game.title
        showText(binding.tvDescribe, game.yxftitle)
        // Old tags are removed so that redrawing the game does not repeat them.
        binding.layoutTag.removeAllViews()
        game.type?.forEach { name ->
            val tag = layoutInflater.inflate(R.layout.item_comment_details_game_tag, binding.layoutTag, false) as TextView
            tag.text = name
            binding.layoutTag.addView(tag)
        }
        binding.downloadBtn.init(mActivity, game)
    }

    /** Page 0 holds the replies the comment list shows under the comment, the pages after it the rest. */
    override fun onRefresh() {
        // Page 0 also refreshes the comment at the top.
        mPage = 0
        loadReplies()
    }

    override fun onLoadMore() {
        loadReplies()
    }

    private fun loadReplies() {
        val comment = sourceId
        if (comment == null) {
            mRecyclerView.onNg(0, null)
            return
        }
        // The page is captured so the answer is handled as the page it asked for, even if mPage
        // changes meanwhile.
        val page = mPage
        HttpApi.getInstance().getChildComments(mActivity, commentId, comment.sourceId, page, order, comment.commentId,
            object : ResponseListener<JBeanComment>() {
                override fun onOk(response: JBeanComment?) {
                    val data = response?.data
                    // Null data counts as a failure even though the request succeeded.
                    if (data == null) {
                        mRecyclerView.onNg(0, null)
                        return
                    }
                    if (page == 0) {
                        // From a message, the answer becomes the top comment; otherwise only the
                        // counts and like state are copied into the existing one.
                        if (fromMessage) {
                            sourceId = data
                            adapter.lastLevelComment = data
                            adapter.landLordUserId = data.user?.userId ?: ""
                        } else {
                            comment.replyCount = data.replyCount
                            comment.supportCount = data.supportCount
                            comment.isSupport = data.isSupport
                        }
                        showComment()
                    }
                    val replies = data.replies
                    // Page 0 replaces the list, and later pages append to it.
                    adapter.addItems(replies, page == 0)
                    // Paging continues while a page has replies, and an empty page ends it.
                    mRecyclerView.onOk(!replies.isNullOrEmpty(), getString(R.string.comment_details_empty))
                    // The page advances only on success, so a failed load retries the same page.
                    mPage = page + 1
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    mRecyclerView.onNg(errCode, errMsg)
                }
            })
    }

    private fun collect() {
        val comment = sourceId ?: return
        // A guest is sent to login and no request is made.
        if (!UserMagic.getInstance().isLoggedIn) {
            LoginActivity.start(mActivity)
            return
        }
        ProgressDialogUtils.show(mActivity)
        // This sends the opposite of the current state, so a collected comment becomes
        // uncollected.
        HttpApi.getInstance().setCollected(
            STARS_CLASS_COMMENT, comment.commentId, comment.collectionStatus != 1, mActivity,
            GameCommentDetailsActivityCollectClosure(comment, this)
        )
    }

    private fun support() {
        val comment = sourceId ?: return
        // -1 removes the like and 1 adds one, chosen from the current isSupport.
        HttpApi.getInstance().supportComment(commentId, Integer.valueOf(comment.commentId),
            if (comment.isSupport == 1) -1 else 1, mActivity,
            object : ResponseListener<JBeanDynamicSupport>() {
                override fun onOk(support: JBeanDynamicSupport?) {
                    ToastUtils.show(mActivity, support?.msg)
                    // This must run before isSupport flips, since both read the old state; for
                    // example, unliked at 5 becomes 6, and liked at 0 stays at 0.
                    comment.supportCount = maxOf(0, comment.supportCount + if (comment.isSupport == 1) -1 else 1)
                    comment.isSupport = if (comment.isSupport == 1) 0 else 1
                    showCounts()
                    // The changed comment is posted so other subscribers get the new counts.
                    RxBus.getDefault().post(comment)
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    ToastUtils.show(mActivity, errMsg)
                }
            })
    }
}

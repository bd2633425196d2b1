package com.a3733.cwbgamebox.ui.home.simulator

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.magic.RxBus
import com.a3733.cwbgamebox.adapter.GameCommentAdapter
import com.a3733.cwbgamebox.event.PostCommentSuccessEvent
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.bean.cy.JBeanCommentList
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import io.reactivex.disposables.Disposable

/**
 * One tab of a game's community page: the game's comments of one kind (the tab's key from the comment
 * sums: 0 all, 1 hot, 2 with pictures), a page at a time, in the order the page's sort tabs pick
 * (0 default, 2 newest). The first page starts with the pinned and the hot comments.
 */
@SuppressLint("CheckResult")
class GameCommentFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    companion object {
        fun newInstance(
            game: BeanGame?,
            type: String,
            showFilter: Boolean,
            showSearch: Boolean,
        ): GameCommentFragment {
            val fragment = GameCommentFragment()
            val args = Bundle().apply {
                // 103 is also the fallback in readArguments when the argument is missing.
                putInt("class_id", 103)
                putSerializable("game", game)
                putString("id", game?.id)
                putString("type", type)
                putBoolean("is_show_filter", showFilter)
                putBoolean("is_show_search", showSearch)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private var classId = 103
    private var gameId: String? = null
    private var game: BeanGame? = null
    private var type = 0
    private var order = 0
    private var showFilter = false
    private var showSearch = false
    private var adapter: GameCommentAdapter? = null
    private var postSubscribe: Disposable? = null
    private var supportSubscribe: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler
    }

    override fun readArguments() {
        super.readArguments()
        arguments?.let {
            classId = it.getInt("class_id", 103)
            game = it.getSerializable("game") as BeanGame?
            gameId = it.getString("id")
            // A missing or non-numeric type falls back to 0 (all).
            type = it.getString("type")?.toIntOrNull() ?: 0
            showFilter = it.getBoolean("is_show_filter")
            showSearch = it.getBoolean("is_show_search")
        }
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        this.container.setBackgroundResource(R.color.transparent)
        adapter = GameCommentAdapter(mActivity, classId)
        adapter?.game = game
        adapter?.mOrder = order
        // With no item animator, notifyItemChanged for a like redraws the row without a change
        // animation.
        mRecyclerView.itemAnimator = null
        mRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        mRecyclerView.adapter = adapter
        initRxBus()
    }

    private fun initRxBus() {
        // A new comment shows at once in the list it belongs to
        postSubscribe = RxBus.getDefault().toObservable(PostCommentSuccessEvent::class.java).subscribe { event ->
            if (isAdded && event.gameId == gameId) {
                autoAnimationRefresh()
            }
        }
        // A like given on the comment's own page shows here too
        supportSubscribe = RxBus.getDefault().toObservable(BeanComment::class.java).subscribe { changed ->
            adapter?.items?.forEachIndexed { index, item ->
                if (item != null && item.commentId == changed.commentId) {
                    item.isSupport = changed.isSupport
                    item.supportCount = changed.supportCount
                    adapter?.notifyItemChanged(index)
                }
            }
        }
    }

    /** 0: the default order, 2: the newest first; the next refresh loads in that order. */
    fun setOrder(order: Int) {
        this.order = order
        // Only the order is stored; nothing reloads until the next refresh.
        adapter?.mOrder = order
    }

    override fun onRefresh() {
        mPage = 1
        loadComments()
    }

    override fun onLoadMore() {
        loadComments()
    }

    private fun loadComments() {
        HttpApi.getInstance().getCommentList(mActivity, classId, gameId, order, type, "", mPage,
            object : ResponseListener<JBeanCommentList?>() {
                override fun onOk(bean: JBeanCommentList?) {
                    val data = bean?.data
                    // A reply without data is shown as a failure with an empty message.
                    if (data == null) {
                        mRecyclerView.onNg(0, "")
                        return
                    }
                    val comments = data.comments ?: ArrayList()
                    if (mPage == 1) {
                        // Both are put at index 0, tops last, so the order becomes tops, hots,
                        // comments. For example, T + [H1, H2] + [C] gives [T, H1, H2, C].
                        data.hots?.let { comments.addAll(0, it) }
                        data.tops?.let { comments.addAll(0, it) }
                    }
                    adapter?.addItems(comments, mPage == 1)
                    // On page 1 the pinned and hot comments count, so a first page holding only
                    // those still asks for a next page.
                    mRecyclerView.onOk(comments.isNotEmpty(), getString(R.string.no_comment))
                    // The page number moves on only after a successful load.
                    mPage++
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    mRecyclerView.onNg(errCode, errMsg)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both subscriptions are made in initView and stay active until this point.
        RxBus.unsubscribe(postSubscribe)
        RxBus.unsubscribe(supportSubscribe)
    }
}

/*
 * Shows the comments that match the text typed into the parent SearchActivity's search box, and
 * loads them a page at a time. Loading only starts when a SearchEvent arrives on RxBus. If the
 * page is hidden at that moment, the event sets refreshPending, and onResume or setUserVisibleHint
 * runs the refresh once the page is shown. A second RxBus stream carries BeanComment updates,
 * which copy like state into rows already loaded. mPage is reset to 1 by onRefresh and goes up
 * after each successful response.
 */
package com.a3733.cwbgamebox.ui.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.magic.RxBus
import com.a3733.cwbgamebox.adapter.UpCommentAdapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.bean.cy.JBeanCommentList
import com.a3733.gamebox.databinding.FragmentUpRecyclerBinding
import com.a3733.gamebox.ui.game.SearchActivity
import io.reactivex.disposables.Disposable

class UpCommentSearchFragment : BaseVBRecyclerFragment<FragmentUpRecyclerBinding>() {

    /**
     * classId and sourceId come from the arguments written by newInstance and are sent with every
     * request; classId is also passed to the adapter.
     */
    var classId: Int = 0
    var sourceId: String? = null
    lateinit var mAdapter: UpCommentAdapter
    var mParent: SearchActivity? = null

    // Set when a search event arrives while this page is not shown
    private var refreshPending = false

    lateinit var mDisposable: Disposable
    lateinit var mDisposable1: Disposable

    override fun getLayoutId(): Int = R.layout.fragment_up_recycler

    override fun readArguments() {
        val activity = mActivity
        if (activity is SearchActivity) {
            mParent = activity
        }
        arguments?.let {
            classId = it.getInt("class_id")
            sourceId = it.getString("id")
        }
    }

    override fun initView(rootView: View?, root: ViewGroup?, bundle: Bundle?) {
        super.initView(rootView, root, bundle)
        initRxBus()
        setupRecyclerView()
    }

    fun initRxBus() {
        // Each search either refreshes now or leaves a pending flag, so a hidden page does not
        // call the server until it is shown.
        mDisposable = RxBus.getDefault().toObservable(SearchActivity.SearchEvent::class.java).subscribe { event ->
            if (isShown) onRefresh() else refreshPending = true
        }

        // Every row whose commentId matches gets the new support flag and count, and only that row
        // is redrawn.
        mDisposable1 = RxBus.getDefault().toObservable(BeanComment::class.java).subscribe { beanComment ->
            mAdapter.items?.forEachIndexed { index, updComment ->
                if (updComment.commentId == beanComment.commentId) {
                    updComment.isSupport = beanComment.isSupport
                    updComment.supportCount = beanComment.supportCount
                    mAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Turning off the first automatic load means the list stays empty until a search event
     * arrives.
     */
    override fun isAutoRefreshFirstTime(): Boolean = false

    override fun onResume() {
        super.onResume()
        refreshIfPending()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        refreshIfPending()
    }

    private fun refreshIfPending() {
        if (refreshPending && isShown) {
            // The flag is cleared before loading, so onResume and setUserVisibleHint firing
            // together still load only once.
            refreshPending = false
            onRefresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.unsubscribe(mDisposable)
        RxBus.unsubscribe(mDisposable1)
    }

    override fun onLoadMore() {
        loadComments()
    }

    override fun onRefresh() {
        mPage = 1
        loadComments()
    }

    fun loadComments() {
        val content = mParent?.etSearch?.text.toString()

        HttpApi.getInstance().getUpCommentSearchList(mActivity, classId, sourceId, content, mPage,
            object : ResponseListener<JBeanCommentList?>() {

                override fun onOk(bean: JBeanCommentList?) {
                    if (bean?.data == null) {
                        recyclerView?.onNg(0, "")
                        return
                    }

                    val list = bean.data.comments
                    // The flag is true only for page 1, which tells the adapter whether this is a
                    // fresh result set or more rows to add.
                    mAdapter.addItems(list, mPage == 1)
                    // The more-data flag is false when a page comes back empty; for example, an
                    // empty page 3 ends paging and shows the no_data text.
                    recyclerView?.onOk(
                        !list.isNullOrEmpty(),
                        getString(R.string.no_data)
                    )
                    // The page number goes up only on success, so after a failure the next load
                    // asks for the same page again.
                    mPage++
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    recyclerView.onNg(errCode, errMsg)
                }
            })
    }

    fun setupRecyclerView() {
        rootView.setBackgroundResource(R.color.transparent)

        mAdapter = UpCommentAdapter(mActivity, classId)
        // With no item animator, notifyItemChanged from like updates redraws a row without a
        // change animation.
        recyclerView.itemAnimator = null
        recyclerView.adapter = mAdapter
    }

    companion object {
        /**
         * The argument keys must match the ones readArguments reads.
         */
        fun newInstance(classId: Int, id: String?): UpCommentSearchFragment =
            UpCommentSearchFragment().apply {
                arguments = Bundle().apply {
                    putInt("class_id", classId)
                    putString("id", id)
                }
            }
    }
}

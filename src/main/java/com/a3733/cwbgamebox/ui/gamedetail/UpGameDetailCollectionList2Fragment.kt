/*
 * Shows a paged list of collections for one theme, fetched with getThemeCollections, under a
 * heading built from the name argument. newInstance stores theme and name in the arguments bundle.
 * initView reads them back, sets up the empty layout and the list, then uses height2 to decide
 * whether it loads the first page itself. onRefresh resets the inherited mPage to 1 and onLoadMore
 * reuses it, while getCollections advances it after each non-null response, keeping page numbers
 * in step with the adapter. Failures and an empty first page are shown through the inherited
 * emptyLayout.
 */
package com.a3733.cwbgamebox.ui.gamedetail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.magic.OnRetryListener
import cn.luhaoming.libraries.widget.HMEmptyLayout
import com.a3733.cwbgamebox.adapter.UpCollectionList2Adapter
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.CommonEmptyTopLayout
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanHomeCollectIndex
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.FragmentUpGameDetailCollectionList2Binding
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SizeUtils

class UpGameDetailCollectionList2Fragment : BaseVBRecyclerFragment<FragmentUpGameDetailCollectionList2Binding>() {

    private var theme: String? = null

    private var name: String? = null

    private lateinit var mAdapter: UpCollectionList2Adapter

    /**
     * Height in pixels for the padding view. It must be set before initView runs, because initView
     * and isAutoRefreshFirstTime both read it to choose how the first page gets loaded.
     */
    var height2 = 0

    companion object {
        /**
         * The keys "theme" and "name" must match the ones read back in initView, and null values
         * are stored as they are.
         */
        fun newInstance(theme: String?, name: String?): UpGameDetailCollectionList2Fragment {
            val f = UpGameDetailCollectionList2Fragment()
            val bundle = Bundle()
            bundle.putString("theme", theme)
            bundle.putString("name", name)
            f.arguments = bundle
            return f
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_game_detail_collection_list2
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)

        val bundle = arguments
        if (bundle != null) {
            theme = bundle.getString("theme")
            name = bundle.getString("name")
        }
        // name fills the play_with_you format string, so a missing name argument is formatted as
        // null.
        binding.tvPlayWithYou.text = String.format(mActivity.getString(R.string.play_with_you), name)

        this.container.setBackgroundResource(R.color.color_F7F8FA)

        initEmptyView()
        initRecyclerView()

        // With a non-zero height the padding view is shown and the first page is loaded here
        if (height2 == 0) {
            binding.paddingView.visibility = View.GONE
        } else {
            binding.paddingView.visibility = View.VISIBLE
            binding.paddingView.layoutParams.height = height2
            onRefresh()
        }
    }

    /**
     * Requests page mPage for theme. The first page replaces the adapter's items and later pages
     * are appended. For example, a refresh loads page 1 with five items, replaces the list and
     * leaves mPage at 2, so the next onLoadMore asks for page 2.
     */
    fun getCollections() {
        HttpApi.getInstance().getThemeCollections(mActivity, mPage, theme,
            object : ResponseListener<BeanHomeCollectIndex>() {
                override fun onOk(beanHomeIndex: BeanHomeCollectIndex?) {
                    // A null body is reported as a failure with code 0, and mPage is not advanced,
                    // so the same page is requested again next time.
                    if (beanHomeIndex == null) {
                        recyclerView?.onNg(0, "")
                        return
                    }

                    val collections: List<BeanHomeCollect>? = beanHomeIndex.data?.list
                    // The heading stays visible only while the latest page returned items.
                    if (CollectionUtils.isEmpty(collections)) {
                        binding.llPlayWithYou.visibility = View.GONE
                    } else {
                        binding.llPlayWithYou.visibility = View.VISIBLE
                    }

                    mAdapter.addItems(collections, mPage == 1)
                    mAdapter.setNoMoreTipVisible(false)
                    // The first argument is true only for a non-empty page.
                    recyclerView?.onOk(!(collections == null || collections.isEmpty()), "")
                    // Only an empty first page swaps the list for the no_data empty view. An empty
                    // later page keeps the items already shown.
                    if (mPage == 1 && CollectionUtils.isEmpty(collections)) {
                        recyclerView.visibility = View.GONE
                        emptyLayout.onOk(true, getString(R.string.no_data))
                    } else {
                        recyclerView.visibility = View.VISIBLE
                        emptyLayout.onOk(false, getString(R.string.no_data))
                    }
                    // Advanced after every non-null response, including an empty one.
                    mPage++
                }

                override fun onNg(code: Int, msg: String) {
                    recyclerView?.onNg(code, msg)
                    // Errors go to both the list and the empty layout, whichever page failed.
                    emptyLayout.onNg(true, msg)
                }
            })
    }

    override fun isAutoRefreshFirstTime(): Boolean {
        // Returns false exactly in the case where initView already calls onRefresh itself.
        return height2 == 0
    }

    override fun onLoadMore() {
        getCollections()
    }

    override fun onRefresh() {
        mPage = 1
        getCollections()
    }

    private fun initEmptyView() {
        val emptyTopLayout = CommonEmptyTopLayout(mActivity)
        val errorTopLayout = CommonEmptyTopLayout(mActivity)
        emptyLayout.setErrorView(errorTopLayout)
        emptyLayout.setEmptyTopView(emptyTopLayout, object : HMEmptyLayout.OnEmptyViewListener {
            override fun onError(errorTip: String?) {
                errorTopLayout.showError(errorTip)
            }

            override fun onEmpty(tip: String?) {
                emptyTopLayout.showEmpty2(tip)
            }
        })
        // Retry shows the loading state and restarts from page 1.
        errorTopLayout.mOnRetryListener = OnRetryListener {
            emptyLayout.startLoading(true)
            onRefresh()
        }
    }

    private fun initRecyclerView() {
        mAdapter = UpCollectionList2Adapter(mActivity)
        mAdapter.setNoMoreTipVisible(false)
        recyclerView.setAutoScrollToTop(false)
        val space: Int = SizeUtils.dp2px(12f)
        // Puts 12dp of spacing between items.
        recyclerView.addItemDecoration(RecycleViewItemDecoration(space, 0, true))
        recyclerView.setItemAnimator(null)
        recyclerView.adapter = mAdapter
    }
}

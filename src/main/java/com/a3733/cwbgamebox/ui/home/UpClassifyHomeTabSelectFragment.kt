/*
 * Shows a two-column staggered grid of category items beside two side lists that are filled from
 * one classify request. A click in the first list selects a category, and a click in the second
 * list dispatches an action. The fields cateId and mPage are shared state. Every category request
 * reads mPage and advances it only on success, so anything that starts a category or a refresh
 * resets mPage to 1 first. A category id of "0" sends clicks to collection screens instead of the
 * second-level classify screen.
 */
package com.a3733.cwbgamebox.ui.home

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.a3733.cwbgamebox.adapter.GiftClassifyAdapter
import com.a3733.cwbgamebox.adapter.UpCateItemAdapter
import com.a3733.cwbgamebox.bean.BeanClassify
import com.a3733.cwbgamebox.bean.BeanClassifyCate
import com.a3733.cwbgamebox.exts.requireNonNullReceiver
import com.a3733.cwbgamebox.exts.requireNonNullWithName
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.databinding.UpFragmentClassifyTabBinding
import com.a3733.gamebox.util.ActionUtils
import com.blankj.utilcode.util.SizeUtils

class UpClassifyHomeTabSelectFragment : BaseVBRecyclerFragment<UpFragmentClassifyTabBinding>() {
    /**
     * Selected category id. It stays null until the first classify response arrives, and
     * getCateList does nothing while it is null.
     */
    var cateId: String? = null
    lateinit var upCateItemAdapter: UpCateItemAdapter
    lateinit var classifyAdapter: GiftClassifyAdapter
    lateinit var classifyAdapter2: GiftClassifyAdapter
    override fun getLayoutId(): Int {
        return R.layout.up_fragment_classify_tab
    }

    /**
     * Bound through binding.fragment. It opens the collection list for category "0" and otherwise
     * the second-level classify screen with all categories.
     */
    fun clickMore(view: View) {
        if (cateId == "0") {
            UpCollectionActivity.start(mActivity)
        } else {
            SecondClassifyActivity.startWithAllCate(mActivity, cateId, null)
        }

    }

    override fun initView(rootView: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(rootView, container, savedInstanceState)
        binding.fragment = this
        val spaceW = SizeUtils.dp2px(18f)
        val spaceH = SizeUtils.dp2px(20f)
        val mItemDecoration = RecycleViewItemDecoration(spaceW, spaceH, false)
        // 添加装饰
        recyclerView.addItemDecoration(mItemDecoration)
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        upCateItemAdapter = UpCateItemAdapter(mActivity)
        // The clicked item value is forwarded with the current category. Nothing happens while
        // cateId is null.
        upCateItemAdapter!!.onItemClickListener = {
            cateId?.let { cond ->
                this@UpClassifyHomeTabSelectFragment.requireNonNullWithName("$it-----------------$cond")
                if (cond == "0") {
                    UpCollectionDetailsActivity.launch(mActivity, it, "")
                } else {
                    SecondClassifyActivity.startWithAllCate(mActivity, cond, it)
                }
            }
        }
        recyclerView.adapter = upCateItemAdapter
        swipeRefreshLayout.setBackgroundColor(Color.WHITE)
        binding.rvClassify.layoutManager = LinearLayoutManager(activity)
        classifyAdapter = GiftClassifyAdapter(mActivity)
        binding.rvClassify.adapter = classifyAdapter
        classifyAdapter!!.setListener(object : GiftClassifyAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, bean: BeanClassify.Item) {
                // Switching category shows the refresh spinner and restarts at page 1, so the
                // first response scrolls the grid back to the top.
                swipeRefreshLayout.isRefreshing = true
                cateId = bean.id
                mPage = 1
                getCateList(cateId, true)
            }
        })
        binding.rvClassify2.layoutManager = LinearLayoutManager(activity)
        classifyAdapter2 = GiftClassifyAdapter(mActivity)
        // This list has no selection highlight, and its clicks never change cateId or reload the
        // grid.
        classifyAdapter2!!.setShowSelect(false)
        binding.rvClassify2.adapter = classifyAdapter2
        classifyAdapter2!!.setListener(object : GiftClassifyAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, bean: BeanClassify.Item) {
                val beanAction = BeanAction()
                // The !! throws if the item has no action_code.
                beanAction.setActionCode(bean.action_code!!)
                beanAction.setText1(bean.name)
                beanAction.setExtraId(bean.extra_id)
                beanAction.setCateId(bean.cate_id)
                ActionUtils.handleAction(activity, beanAction)
            }
        })
        this.requireNonNullWithName("UpClassifyHomeTabSelectFragment initView")
        HttpApi.getInstance().requestClassify(activity, 1, object : ResponseListener<BeanClassify?>() {
            override fun onOk(cond: BeanClassify?) {
                cond?.data?.let { itemDataMtd ->
                    itemDataMtd.requireNonNullReceiver()
                    // The response must hold at least two groups, and the first group must be
                    // non-empty. Group 0 fills the selecting list, group 1 fills the action list,
                    // and the first item of group 0 becomes the initial category.
                    classifyAdapter.setData(itemDataMtd.list[0].list)
                    classifyAdapter2.setData(itemDataMtd.list[1].list)
                    cateId = itemDataMtd.list[0].list[0].id
                    mPage = 1
                    getCateList(cateId, true)
                }
            }

            override fun onNg(errCode: Int, info: String?) {

            }
        })
    }

    /**
     * Loads page mPage of category id into the grid. For example, with mPage 1 the grid scrolls to
     * top, the items are added and mPage becomes 2. On failure mPage is unchanged, so the same
     * page is requested again.
     */
    fun getCateList(id: String?, isAppend: Boolean = true) {
        if (id == null) {
            return
        }
        HttpApi.getInstance().requestClassifyCate(activity, id, mPage, object : ResponseListener<BeanClassifyCate?>() {
            override fun onOk(cond: BeanClassifyCate?) {
                cond?.let { classifyCateMtd ->
                    classifyCateMtd.requireNonNullReceiver()
                    if (mPage == 1) {
                        scrollToTop()
                    }
                    upCateItemAdapter!!.addItems(classifyCateMtd.data.list, isAppend)
                    // A non-empty page tells the list that more may follow, and an empty page
                    // signals the end.
                    recyclerView!!.onOk(!classifyCateMtd.data.list.isNullOrEmpty(), null)
                    mPage++
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView!!.onNg(errCode, errMsg)
            }
        })
    }

    /**
     * Passes isAppend false, while refreshes and category switches use the default true. The
     * adapter's addItems decides what the flag does.
     */
    override fun onLoadMore() {
        getCateList(cateId, false)
    }

    override fun onRefresh() {
        mPage = 1
        getCateList(cateId)
    }

    companion object {
        /**
         * Stores is_full_screen as false and the given height in the fragment's arguments.
         */
        fun newInstance(height: Int): UpClassifyHomeTabSelectFragment {
            val fragment = UpClassifyHomeTabSelectFragment()
            val args = Bundle()
            args.putBoolean("is_full_screen", false)
            args.putInt("height", height)
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Shows a paged list of welfare items for one category, with a horizontal category filter row
 * above it. The first successful page, fetched while no category is set, builds the filter row
 * from the response and puts a preselected "全部" entry at its head. Picking a filter or a
 * card-status change from the list adapter resets the list and refetches. The loading flag keeps a
 * filter change from starting a second request; instead, onOk sees that cateId no longer matches
 * its request and refreshes. mPage starts at 1 on refresh and advances after each successful page.
 */
package com.a3733.cwbgamebox.ui.welfareCenter

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.a3733.cwbgamebox.adapter.Gift648FilterAdapter
import com.a3733.cwbgamebox.adapter.Gift648ListAdapter
import com.a3733.cwbgamebox.bean.BeanCate
import com.a3733.cwbgamebox.bean.BeanWelfare
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.databinding.FragmentGift648Binding
import com.a3733.gamebox.util.CollectionUtils
import com.a3733.gamebox.util.select.SelectManager
import com.blankj.utilcode.util.SizeUtils

class Gift648Fragment  : BaseVBRecyclerFragment<FragmentGift648Binding>() {

    lateinit var filterAdapter: Gift648FilterAdapter

    private var cateId: String? = null
    /**
     * Holds status_card from the latest response; the list adapter's callback refreshes only when
     * its value differs from this.
     */
    private var statusCard = false

    /**
     * True from the start of a request until onOk or onNg runs. While it is true, a filter tap
     * only records cateId.
     */
    private var loading = false
    lateinit var adapter: Gift648ListAdapter

    companion object {
        fun newInstance() = Gift648Fragment()
    }

    override fun getLayoutId() = R.layout.fragment_gift_648

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        // Transparent here and in getBgRes, so whatever lies behind the fragment shows through.
        this.container.setBackgroundColor(Color.TRANSPARENT)

        filterAdapter = Gift648FilterAdapter(mActivity)
        filterAdapter.setEnableFooter(false)
        this.binding.rvFilter.setLayoutManager(LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false))
        val margin: Int = SizeUtils.dp2px(10f)
        this.binding.rvFilter.addItemDecoration(RecycleViewItemDecoration(0, margin, true))
        this.binding.rvFilter.setAdapter(filterAdapter)
        filterAdapter.selectManager.setCallback(object : SelectManager.SelectCallback<BeanCate> {
            override fun onSelected(position: Int, item: BeanCate?) {
                // Tapping the current category again does nothing. While cateId is null, any
                // selection passes.
                if (cateId != null && cateId == item?.id) {
                    return
                }
                cateId = item?.id
                binding.rvFilter.scrollToPosition(position)
                // While a request is in flight, nothing is cleared or sent. That request's onOk
                // finds that cateId differs from its own and calls onRefresh.
                if (!loading) {
                    adapter.clear()
                    recyclerView.getEmptyLayout().startLoading(true)
                    onRefresh()
                }
            }

            override fun onNormal(position: Int, item: BeanCate?) {}
        })

        // Scrolls to the top and reloads from page 1 only when the reported card status differs
        // from the stored one. This path does not check loading.
        adapter = Gift648ListAdapter(this, { statusCard: Boolean ->
            if (statusCard != this.statusCard) {
                this.statusCard = statusCard
                recyclerView?.scrollTo(0, 0)
                onRefresh()
            }
        })

        recyclerView.setLayoutManager(LinearLayoutManager(mActivity))
        recyclerView.setItemAnimator(null)
        recyclerView.setAdapter(adapter)
    }

    /**
     * Nothing is requested here; pages are fetched only through onRefresh and onLoadMore.
     */
    override fun onInitData() {
        //没
    }

    override fun getBgRes(): Int {
        return R.color.transparent
    }


    override fun onLoadMore() {
        loadData(cateId)
    }

    override fun onRefresh() {
        mPage = 1
        loadData(cateId)
    }

    private fun loadData(cateId: String?) {
        loading = true
        HttpApi.getInstance().getGift648List(mActivity, cateId, mPage,
            object : ResponseListener<BeanWelfare>() {
                override fun onOk(bean: BeanWelfare?) {
                    loading = false

                    // Updated before the stale check, so even a response for an outdated category
                    // sets it.
                    statusCard = bean?.data?.status_card ?: false

                    // the selected category changed while this request was running
                    if (this@Gift648Fragment.cateId != null && this@Gift648Fragment.cateId != cateId) {
                        // Example: page 1 for category A is running and the user taps B. On return
                        // cateId is B, not A, so this page is dropped and page 1 of B is
                        // requested.
                        onRefresh()
                        return
                    }

                    // Runs only for the first page while no category is set. Making cateId
                    // non-null here means later refreshes never rebuild the filter row.
                    if (mPage == 1 && this@Gift648Fragment.cateId == null) {
                        this@Gift648Fragment.cateId = ""

                        val list: MutableList<BeanCate>? = bean?.data?.cate as MutableList<BeanCate>?
                        if (CollectionUtils.isEmpty(list)) {
                            binding.rvFilter.setVisibility(View.GONE)
                        } else {
                            binding.rvFilter.setVisibility(View.VISIBLE)
                            val beanCate = BeanCate(
                                this@Gift648Fragment.cateId,
                                "全部"
                            )
                            // The added entry takes the current cateId as its id, sits at index 0,
                            // and starts selected.
                            beanCate.isSelected = true
                            list?.add(0, beanCate)
                            filterAdapter.addItems(list, true)
                        }
                    }

                    val items: List<BeanWelfare.BeanWelfareList>? = bean?.data?.list
                    // The second argument is true only for page 1.
                    adapter.addItems(items, mPage == 1)
                    // A null or empty item list is reported as no data, with the no_data text.
                    recyclerView?.onOk(
                        !(items == null || items.isEmpty()),
                        getString(R.string.no_data)
                    )
                    // Advances only on success, so onLoadMore asks for the next page, while onNg
                    // leaves mPage unchanged for a retry.
                    mPage++
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    loading = false
                    recyclerView?.onNg(errCode, errMsg)
                }
            })
    }

}

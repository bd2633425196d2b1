/*
 * Shows a paged list of cards fetched with getZhList, sorted by whichever of three options the
 * user picks in a drop-down popup. The title strings, the adapter and the click listeners are all
 * set up in initView. Each load sends the current page number and an order code taken from
 * filterIndex, then advances mPage on success. Picking a new sort option in the popup stores its
 * index, relabels the filter button, clears the list and reloads from page 1.
 */
package com.a3733.gamebox.vest.zuhao.ui.main.zh

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ViewUtil

import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.databinding.FragmentMainZuHao1Binding
import com.a3733.gamebox.vest.zuhao.adapter.MainRentCardAdapter
import com.a3733.gamebox.vest.zuhao.bean.ZhListData
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhSearchActivity
import com.a3733.gamebox.vest.zuhao.widget.pop.MainZuHaoFilterPopupView
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * @描述 备用版（1）主页
 */
@SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
class MainZuHao1Fragment : BaseVBRecyclerFragment<FragmentMainZuHao1Binding>() {

    /**
     * Created in setupRecyclerView. Until initView has run, it is null, so the safe calls below do
     * nothing.
     */
    var rentAdapter: MainRentCardAdapter? = null
    /**
     * Built lazily on the first filter click, then reused for every later click. onDestroy
     * dismisses it.
     */
    var filterPopup: MainZuHaoFilterPopupView? = null
    /**
     * Selected sort position, shared by the popup callback, the button label and loadData. It
     * indexes filterTitles and starts at the first option.
     */
    var filterIndex: Int = 0
    /**
     * Holds three labels in index order: 0 is the default, 1 is ascending price, 2 is descending
     * price.
     */
    val filterTitles = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_zu_hao1
    }

    override fun onInitData() {

    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)

        ViewUtil.setPaddingTop(binding.titleLayout, DisplayUtils.getStatusBarHeight(resources))

        // Clearing first keeps the list at exactly three entries if initView runs again on the
        // same instance.
        filterTitles.clear()
        filterTitles.add(mActivity.resources.getString(R.string.coupon_all_recently))
        filterTitles.add("价格升序")
        filterTitles.add("价格降序")

        initListener()
        setupRecyclerView()
    }

    /**
     * throttleFirst passes only the first click in each one-second window, so a double tap opens
     * search or the popup only once.
     */
    fun initListener() {
        // 去搜索
        RxView.clicks(binding.enterEdit)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { openSearch(it) }

        // 筛选
        RxView.clicks(binding.tvFilter)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { onFilterClicked(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (filterPopup != null) {
            filterPopup!!.dismiss()
        }
    }

    override fun onLoadMore() {
        loadData()
    }

    override fun onRefresh() {
        // Resetting to page 1 makes the next successful response replace the adapter contents
        // instead of appending to them.
        mPage = 1
        loadData()
    }

    fun refresh() {
        // Both the list state and the adapter are emptied before reloading, so cards in the old
        // sort order vanish right away.
        recyclerView?.clear()
        rentAdapter?.clear()
        onRefresh()
    }

    fun setupRecyclerView() {
        container.setBackgroundResource(R.color.white)

        rentAdapter = MainRentCardAdapter(mActivity)
        val padding = DisplayUtils.dp2px(10f)
        recyclerView.setPadding(0, padding, 0, padding)
        recyclerView.setClipToPadding(false)
        recyclerView.setAdapter(rentAdapter)
    }

    fun loadData() {
        val orderType: String

        // Maps the sort index to the order code sent to the server: 0 to "6", 1 to "5", 2 to "4".
        // Any other value falls back to "6".
        when (filterIndex) {
            0 -> orderType = "6"
            1 -> orderType = "5"
            2 -> orderType = "4"
            else -> orderType = "6"
        }

        HttpApi.getInstance().getZhList(mActivity, mPage, orderType,
            object : ResponseListener<ZhListData>() {
                override fun onOk(data: ZhListData?) {
                    // mPage is still the requested page at this point, so the flag is true only
                    // for the first page.
                    rentAdapter?.addItems(data?.data, mPage == 1)
                    // Tells the list whether this page returned any items. A null or empty page
                    // reports false.
                    recyclerView?.onOk(data?.data.isNullOrEmpty().not(), null)
                    // The page number advances only on success, so after a failure the next load
                    // asks for the same page again.
                    mPage++
                }

                override fun onNg(code: Int, msg: String?) {
                    recyclerView?.onNg(code, msg)
                }
            })
    }

    fun openSearch(obj: Any?) {
        ZhSearchActivity.start(mActivity)
    }

    private fun onFilterClicked(obj: Any?) {
        showFilterPopup(binding.tvFilter)
    }

    /**
     * The popup receives filterIndex only when it is first built. Later selections reuse that same
     * instance without rebuilding it.
     */
    fun showFilterPopup(v: View) {
        if (filterPopup == null) {
            filterPopup = XPopup.Builder(mActivity)
                .atView(v)
                .dismissOnTouchOutside(true)
                .hasShadowBg(false)
                .offsetX(DisplayUtils.dp2px(10f))
                .offsetY(SizeUtils.dp2px(-10f))
                .setPopupCallback(object : SimpleCallback() {
                    override fun onShow(popupView: BasePopupView?) {
                        super.onShow(popupView)
                        // While the popup is open, the button shows an up arrow; onDismiss
                        // switches it back to a down arrow.
                        val dw = mActivity.resources.getDrawable(R.mipmap.ic_zh_main_arrow_up, null)
                        binding.tvFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, dw, null)
                    }

                    override fun onDismiss(view: BasePopupView?) {
                        super.onDismiss(view)
                        val dw = mActivity.resources.getDrawable(R.mipmap.ic_zh_main_arrow_down, null)
                        binding.tvFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, dw, null)
                    }
                })
                .asCustom(MainZuHaoFilterPopupView(mActivity, filterIndex) { this.onFilterSelected(it) }) as MainZuHaoFilterPopupView
        }
        filterPopup!!.show()
    }

    private fun onFilterSelected(index: Int) {
        // Example: choosing index 2 sets the label to "价格降序" and refreshes, and loadData then
        // requests page 1 with order code "4".
        filterIndex = index
        binding.tvFilter.text = filterTitles[filterIndex]
        refresh()
    }
}

/*
 * Shows a bottom sheet that lists games in a four-column staggered grid, filtered by the search
 * box, and passes the tapped game to onDialogItemClickListener before closing. initData builds the
 * views and makes the first request, then wires the listeners. Every text change, the clear button
 * and pull-to-refresh go through onRefresh, which resets page to 1, while the list's load-more
 * callback reuses the current page. loadGames sends the search text and page, fills the adapter,
 * advances page on success and reports the result to the recycler view, which drives its refresh,
 * empty and footer states.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Editable
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.widget.HMRecyclerView
import com.a3733.cwbgamebox.adapter.ClockInMoreGameAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.homepage.JBeanGameCollect
import com.a3733.gamebox.databinding.DialogClockInMoreGameBinding
import com.a3733.gamebox.util.jk.MyTextWatcher
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class ClockInMoreGameDialog(
    private val mActivity: Activity,
    var onDialogItemClickListener: ((BeanGame) -> Unit)?
) :
    BaseBottomDialog<DialogClockInMoreGameBinding>(), HMRecyclerView.OnLoadingListener {
    /**
     * Next page to request. It is 0 until the first onRefresh sets it to 1, and each successful
     * response adds one, so once page 1 has loaded, onLoadMore asks for page 2.
     */
    private var page = 0
    private lateinit var adapter: ClockInMoreGameAdapter

    @SuppressLint("CheckResult")
    fun initListener() {
        // throttleFirst keeps only the first click in each 500 ms window, so fast repeated taps
        // act once.
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { dismiss() }
        RxView.clicks(binding.btnDeleteSearch).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // Setting empty text also fires the text watcher below, which hides this button
                // and refreshes as well.
                binding.etSearch.setText("")
                onRefresh()
            }
        binding.etSearch.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // The clear button shows only while there is text, and each edit starts a new
                // search from page 1.
                binding.btnDeleteSearch.visibility = if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
                onRefresh()
            }
        })
        RxView.clicks(binding.etSearch).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            KeyboardUtils.showSoftInput(binding.etSearch)
        }
    }

    private fun initViews() {
        if (mActivity.window != null) {
            mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        // The list area is 60% of the screen height, for example 1200 px on a 2000 px screen.
        binding.swipeRefreshLayout.layoutParams.height = (ScreenUtils.getScreenHeight() * 0.6f).toInt()
        val padding = DisplayUtils.dp2px(8f)
        val padding2 = DisplayUtils.dp2px(7f)
        binding.recyclerView.setPadding(padding, padding2, padding, padding2)
        binding.recyclerView.setClipToPadding(false)
        binding.recyclerView.setOnLoadingListener(this)
        // attach links the list to the refresh layout, empty view and scroll-to-top button, so its
        // onOk and onNg calls can update them.
        binding.recyclerView.attach(
            binding.swipeRefreshLayout, binding.emptyLayout,
            binding.btnScrollToTop
        )
        // A tapped game goes to the caller's listener first, then the dialog closes.
        adapter = ClockInMoreGameAdapter(mActivity) { bean ->
            onDialogItemClickListener?.invoke(bean)
            dismiss()
        }
        adapter.setEnableFooter(true)
        binding.recyclerView.setLayoutManager(StaggeredGridLayoutManager(4, RecyclerView.VERTICAL))
        binding.recyclerView.setAdapter(adapter)
        onRefresh()
    }

    override fun initData() {
        // initViews creates the adapter that the response callbacks write to, so it runs before
        // the listeners that can start more loads.
        initViews()
        initListener()
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_clock_in_more_game
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Hides any keyboard the search box opened before the dialog is destroyed.
        KeyboardUtils.hideSoftInput(binding.etSearch)
        super.onDestroy()
    }

    private fun loadGames(pageIndex: Int) {
        HttpApi.getInstance().getClockInMoreGames(mActivity,
            binding.etSearch.text.toString(),
            page,
            object : ResponseListener<JBeanGameCollect>() {
                override fun onOk(bean: JBeanGameCollect?) {
                    val data = bean?.data?.list
                    // The second argument is true only for the first page, so a refresh passes
                    // true and later pages pass false.
                    adapter.addItems(data, pageIndex == 1)
                    // Advances only on success. A failed load leaves page unchanged, so the next
                    // load-more asks for the same page again.
                    page++
                    binding.recyclerView.onOk(data?.size ?: 0 > 0, bean?.msg)
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    // The error goes to the list so it can show its failure state, and the adapter
                    // items stay as they were.
                    binding.recyclerView.onNg(errCode, errMsg)
                }

                override fun onTokenError(activity: Activity) {
                    super.onTokenError(activity)
                    // After the base token handling, the current list is emptied.
                    adapter.clear()
                }
            })
    }

    override fun onRefresh() {
        page = 1
        loadGames(page)
    }

    override fun onLoadMore() {
        loadGames(page)
    }
}

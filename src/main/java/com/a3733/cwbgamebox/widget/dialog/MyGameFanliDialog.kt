/*
 * Shows a bottom dialog, full width and 60% of the screen tall, that lists news entries for one
 * game and loads them page by page from the server. initView sets up the list and its paging
 * listener and then calls loadNews for page 1. Each successful response hands its items to the
 * adapter and advances the shared page counter, so the next load-more asks for the following page.
 * The close icon dismisses the dialog, with repeat taps ignored within 500 ms.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.widget.HMRecyclerView
import com.a3733.cwbgamebox.adapter.MyGameFanliAdapter
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanNewsList
import com.a3733.gamebox.databinding.DialogMyGameFanliBinding
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class MyGameFanliDialog(val activity: Activity, val game: BeanGame?) :
    BaseVBDialog<DialogMyGameFanliBinding>(activity, R.style.DialogStyleBottom) {

    /**
     * Set in initView before the first loadNews call, so responses can always reach it.
     */
    private lateinit var adapter: MyGameFanliAdapter

    override fun getLayoutRes(): Int {
        return R.layout.dialog_my_game_fanli
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getHorizontalMargin(): Float {
        return 0f
    }

    override fun getHeight(): Int {
        // Takes 60% of the current screen height, e.g. a 2000 px tall screen gives a 1200 px
        // dialog.
        return (ScreenUtils.getScreenHeight() * 0.6f).toInt()
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        RxView.clicks(binding.ivClose)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                onCloseClicked(it)
            }
    }

    private fun onCloseClicked(o: Any) {
        dismiss()
    }

    override fun initView() {
        adapter = MyGameFanliAdapter(activity, game)
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(
            LinearLayoutManager(
                activity
            )
        )
        // Adds 12 dp above the first row and below the last.
        binding.recyclerView.setPadding(0, SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f))
        // Pull-to-refresh is turned off, so in practice only onLoadMore fires; onRefresh still
        // resets to page 1 if refresh is enabled.
        binding.recyclerView.setRefreshEnabled(false)
        binding.recyclerView.addItemDecoration(
            RecycleViewItemDecoration(
                SizeUtils.dp2px(33f),
                0,
                false
            )
        )
        binding.recyclerView.setOnLoadingListener(object : HMRecyclerView.OnLoadingListener {
            override fun onRefresh() {
                page = 1
                loadNews()
            }

            override fun onLoadMore() {
                loadNews()
            }
        })
        loadNews()
    }

    /**
     * The next page to request; it starts at 1 and only advances after a response that has a list.
     */
    private var page = 1
    fun loadNews() {
        HttpApi.getInstance()
            .getNewsList(activity, game?.id, 1, page, "40", object: ResponseListener<JBeanNewsList>() {
                override fun onOk(bean: JBeanNewsList?) {
                    bean?.data?.list?.let {
                        // Passes true only for the first page, so page 1 is handled differently
                        // from later pages that are appended.
                        adapter.addItems(it, page == 1)
                        page++
                        binding.recyclerView.onOk(it.isNotEmpty(), "")
                    }
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    binding.recyclerView.onNg(errCode, errMsg)
                }
            })
    }
}

package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.widget.HMRecyclerView
import com.a3733.cwbgamebox.adapter.DetailOpenServerInnerAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanServerList
import com.a3733.gamebox.databinding.DialogGameOpenServerDateBinding
import com.blankj.utilcode.util.ScreenUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * BT 游戏的开服时间: 该游戏的开服列表, 可逐个设置开服提醒
 */
class GameOpenServerDateDialog(val activity: Activity, val game: BeanGame?) :
    BaseVBDialog<DialogGameOpenServerDateBinding>(activity, R.style.DialogStyleBottom) {

    private lateinit var adapter: DetailOpenServerInnerAdapter
    /**
     * The next page to request. It starts at 1 and only grows after a successful load, so a failed
     * load asks for the same page again.
     */
    private var page = 1

    override fun getLayoutRes(): Int {
        return R.layout.dialog_game_open_server_date
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getHeight(): Int {
        // 60% of the screen height, e.g. 2000 px gives 1200 px.
        return (ScreenUtils.getScreenHeight() * 0.6f).toInt()
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            dismiss()
        }
    }

    override fun initView() {
        adapter = DetailOpenServerInnerAdapter(activity)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(activity))
        binding.recyclerView.setAdapter(adapter)
        // Pull-to-refresh is off, so loads normally come from the first call below and from
        // load-more.
        binding.recyclerView.setRefreshEnabled(false)
        binding.recyclerView.setOnLoadingListener(object : HMRecyclerView.OnLoadingListener {
            override fun onRefresh() {
                page = 1
                loadServers()
            }

            override fun onLoadMore() {
                loadServers()
            }
        })
        loadServers()
    }

    private fun loadServers() {
        HttpApi.getInstance().getServerList(null, game?.id, null, page, activity,
            object : ResponseListener<JBeanServerList>() {
                override fun onOk(bean: JBeanServerList?) {
                    val list = bean?.data ?: emptyList()
                    // Page 1 replaces the items; later pages are appended.
                    adapter.addItems(list, page == 1)
                    page++
                    binding.recyclerView.onOk(list.isNotEmpty(), activity.getString(R.string.game_open_server_empty))
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    // page is not advanced on failure, so the next load-more retries the same
                    // page.
                    binding.recyclerView.onNg(errCode, errMsg)
                }
            })
    }
}

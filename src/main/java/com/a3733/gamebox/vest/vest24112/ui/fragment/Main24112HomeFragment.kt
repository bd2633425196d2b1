/*
 * Builds the home screen from one getHomeList response holding two lists: gamelist fills the
 * recommended section and rmlist fills the hot news section. loadData runs on start and on retry,
 * always asking for page 1 of both, and either fills both sections or shows the error in the empty
 * layout. The two change buttons call change, which advances shared page counters and redraws only
 * the section that was tapped. A section is hidden whenever its list comes back empty.
 */
package com.a3733.gamebox.vest.vest24112.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.ui.base.BaseVBFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.databinding.FragmentMain24112HomeBinding
import com.a3733.gamebox.util.CollectionUtils
import com.a3733.gamebox.vest.vest2411.adapter.HomeNews2411Adapter
import com.a3733.gamebox.vest.vest24112.adapter.HomeGame24112Adapter
import com.a3733.gamebox.vest.vest24112.bean.J24112HomeList
import com.a3733.gamebox.vest.vest24112.ui.activity.Vest24112SearchActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class Main24112HomeFragment : BaseVBFragment<FragmentMain24112HomeBinding>() {

    var newsAdapter: HomeNews2411Adapter? = null
    var gameAdapter: HomeGame24112Adapter? = null
    /**
     * page1 and page2 start together and advance together in change, so they always hold the same
     * value from 1 to 5.
     */
    var page1 = 1
    var page2 = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_main24112_home
    }

    override fun getBgRes(): Int {
        return R.color.color_f9
    }

    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        ViewUtil.setMarginTop(
            binding.enterEdit,
            DisplayUtils.getStatusBarHeight(resources) + DisplayUtils.dp2px(6f)
        )
        initListener()

        binding.hotRecyclerView.setLayoutManager(LinearLayoutManager(mActivity))
        binding.hotRecyclerView.setNestedScrollingEnabled(false)
        newsAdapter = HomeNews2411Adapter(
            mActivity,
            1
        ).apply {
            setEnableFooter(false)
        }
        binding.hotRecyclerView.setAdapter(newsAdapter)

        binding.recdRecyclerView.setLayoutManager(LinearLayoutManager(mActivity))
        binding.recdRecyclerView.setNestedScrollingEnabled(false)
        gameAdapter = HomeGame24112Adapter(mActivity).apply {
            setEnableFooter(false)
        }
        binding.recdRecyclerView.setAdapter(gameAdapter)

        // Retry shows the loading state again and repeats the full first-page request.
        binding.hMEmptyLayout.setOnRetryListener {
            binding.hMEmptyLayout.startLoading(true)
            loadData()
        }
        loadData()
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        RxView.clicks(binding.tvRecdChange).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
            change(true)
        }
        RxView.clicks(binding.tvHotChange).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
            change(false)
        }
        RxView.clicks(binding.enterEdit)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe {
                Vest24112SearchActivity.start(mActivity)
            }
    }

    fun loadData() {
        // Uses page 1 for both lists regardless of page1 and page2, so a retry shows first-page
        // content while the counters keep their values.
        HttpApi.getInstance().getHomeList(mActivity, 1, 1, object : ResponseListener<J24112HomeList>() {
            override fun onOk(bean: J24112HomeList?) {
                // Hidden on any success, even when the response carries no data.
                binding.hMEmptyLayout.setVisibility(View.GONE)
                bean?.getData()?.let {
                    if (CollectionUtils.isEmpty(it.gamelist)) {
                        binding.clRecd.setVisibility(View.GONE)
                    } else {
                        binding.clRecd.setVisibility(View.VISIBLE)
                        // Passing true replaces the section's items rather than appending.
                        gameAdapter?.addItems(it.gamelist, true)
                    }
                    if (CollectionUtils.isEmpty(it.rmlist)) {
                        binding.clHot.setVisibility(View.GONE)
                    } else {
                        binding.clHot.setVisibility(View.VISIBLE)
                        newsAdapter?.addItems(it.rmlist, true)
                    }
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                // Only this initial load reports errors through the empty layout; failures in
                // change show nothing.
                binding.hMEmptyLayout.onNg(true, errMsg)
            }
        })
    }

    /**
     * For example, with page1 at 5 a tap makes it 6, which wraps to 1; both counters move even
     * though only one section is redrawn.
     */
    fun change(isRecd: Boolean) {
        ProgressDialogUtils.show(mActivity)
        // Both pages cycle through 1..5
        page1++
        if (page1 > 5) {
            page1 = 1
        }
        page2++
        if (page2 > 5) {
            page2 = 1
        }
        HttpApi.getInstance().getHomeList(mActivity, page1, page2, object : ResponseListener<J24112HomeList>() {
            override fun onOk(bean: J24112HomeList?) {
                // Dismissed in both callbacks so the progress dialog closes whichever way the
                // request ends.
                ProgressDialogUtils.dismiss()
                bean?.getData()?.let {
                    // The response also holds the other list, which is ignored here so the
                    // untapped section keeps its content.
                    if (isRecd) {
                        if (CollectionUtils.isEmpty(it.gamelist)) {
                            binding.clRecd.setVisibility(View.GONE)
                        } else {
                            binding.clRecd.setVisibility(View.VISIBLE)
                            gameAdapter?.addItems(it.gamelist, true)
                        }
                    } else {
                        if (CollectionUtils.isEmpty(it.rmlist)) {
                            binding.clHot.setVisibility(View.GONE)
                        } else {
                            binding.clHot.setVisibility(View.VISIBLE)
                            newsAdapter?.addItems(it.rmlist, true)
                        }
                    }
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                // The counters are not rolled back, so the next tap requests the following page.
                ProgressDialogUtils.dismiss()
            }
        })
    }

}

/*
 * A bottom dialog that lists a game's GameDetailInfo rows with SimulatorGameDetailInfoAdapter and
 * has a close button. initData builds the list first and then wires the close button.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.a3733.cwbgamebox.adapter.SimulatorGameDetailInfoAdapter
import com.a3733.cwbgamebox.bean.GameDetailInfo
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.DialogSimulatorDetailInfoBinding
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class SimulatorDetailInfoDialog(
    val mActivity: FragmentActivity,
    val beanGame: BeanGame?,
    val list: List<GameDetailInfo>?
) : BaseBottomDialog<DialogSimulatorDetailInfoBinding>() {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_simulator_detail_info
    }

    fun initRecyclerView() {
        // Without beanGame no adapter is created and the list stays empty, but initData still
        // binds the close button.
        val game  = beanGame?:return
        val adapter = SimulatorGameDetailInfoAdapter(mActivity, game)
        adapter.setEnableFooter(false)
        binding.mRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        // Adds an item decoration whose first argument is 16dp, converted to pixels before it is
        // passed.
        binding.mRecyclerView.addItemDecoration(RecycleViewItemDecoration(SizeUtils.dp2px(16f), 0, false))
        binding.mRecyclerView.adapter = adapter
        adapter.addItems(list, true)
    }

    override fun initData() {
        initRecyclerView()
        initListener()
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // Throttled to one click per 500 ms, so repeated taps call dismiss only once.
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
             dismiss()
        }
    }
}

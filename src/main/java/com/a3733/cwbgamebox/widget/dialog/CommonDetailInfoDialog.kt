/*
 * Bottom sheet that lists a game's detail information entries and has a close button. initData
 * builds the list first and then wires the close icon, which is throttled to one tap per 500 ms.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.a3733.cwbgamebox.adapter.CommonGameDetailInfoAdapter
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.DialogSimulatorDetailInfoBinding
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class CommonDetailInfoDialog(
    val mActivity: FragmentActivity,
    val beanGame: BeanGame?,
    val list: List<JBeanGameDetail.InformationBean>?
) :
    BaseBottomDialog<DialogSimulatorDetailInfoBinding>() {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_simulator_detail_info
    }

    override fun initData() {
        initRecyclerView()
        initListener()
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        RxView.clicks(binding.ivClose)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                dismiss()
            }
    }

    private fun initRecyclerView() {
        // Without a game no adapter is attached and the sheet stays empty, but initData still sets
        // up the close listener.
        beanGame ?: return
        val adapter = CommonGameDetailInfoAdapter(mActivity, beanGame)
        adapter.setEnableFooter(false)
        binding.mRecyclerView.run {
            // The adapter is attached to the view before items are added.
            layoutManager = LinearLayoutManager(mActivity)
            addItemDecoration(RecycleViewItemDecoration(SizeUtils.dp2px(16f), 0, false))
            this.adapter = adapter
        }
        // list is passed as given, even when it is null or empty.
        adapter.addItems(list, true)
    }

}

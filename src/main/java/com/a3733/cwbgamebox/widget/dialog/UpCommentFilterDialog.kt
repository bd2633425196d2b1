package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.a3733.cwbgamebox.adapter.UpCommentFilterAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogUpCommentFilterBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 评论列表的排序与机型筛选：排序 默认(order 0) / 最新(order 2)，机型 全部机型(device "") / 同机型(本机型号)。
 * 确定后把选中的 order、device 交给 setFilterLister 的回调。
 */
@SuppressLint("CheckResult")
class UpCommentFilterDialog(val activity: Activity) : Dialog(activity, R.style.DialogStyleBottom) {

    lateinit var binding: DialogUpCommentFilterBinding

    /** 0 默认，2 最新 */
    var order = ORDER_DEFAULT

    /** "" 全部机型，否则只看该机型发的评论 */
    var device = ""

    /**
     * Both arrays are matched by index: index 0 is 默认 / 全部机型 and index 1 is 最新 / 同机型.
     */
    private val orders: List<String> = activity.resources.getStringArray(R.array.up_comment_filter_orders).toList()
    private val devices: List<String> = activity.resources.getStringArray(R.array.up_comment_filter_devices).toList()
    private val orderAdapter = UpCommentFilterAdapter(activity)
    private val deviceAdapter = UpCommentFilterAdapter(activity)
    private var filterLister: ((Int, String) -> Unit)? = null

    /**
     * The order matters: initWindow creates binding, which initLists and bindClickListeners then
     * use.
     */
    init {
        initWindow()
        initLists()
        bindClickListeners()
    }

    fun setFilterLister(lister: (order: Int, device: String) -> Unit) {
        filterLister = lister
    }

    override fun show() {
        // 打开时显示当前生效的选项
        orderAdapter.setFilter(orders[if (order == ORDER_NEWEST) 1 else 0])
        // Any non-empty device selects the second option.
        deviceAdapter.setFilter(devices[if (device.isEmpty()) 0 else 1])
        super.show()
    }

    private fun initLists() {
        orderAdapter.setEnableFooter(false)
        orderAdapter.addItems(orders, true)
        binding.rvOrder.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        binding.rvOrder.adapter = orderAdapter

        deviceAdapter.setEnableFooter(false)
        deviceAdapter.addItems(devices, true)
        binding.rvDevice.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        binding.rvDevice.adapter = deviceAdapter
    }

    private fun bindClickListeners() {
        RxView.clicks(binding.tvReset).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            // Reset only moves the selection. order and device change only on confirm, so closing
            // without confirming keeps the old filter.
            orderAdapter.setFilter(orders[0])
            deviceAdapter.setFilter(devices[0])
        }
        RxView.clicks(binding.tvConfirm).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            // The selection is compared by its text against the array entries.
            order = if (orderAdapter.mFilter == orders[1]) ORDER_NEWEST else ORDER_DEFAULT
            // The device model string reported by the system, e.g. the phone's model name.
            device = if (deviceAdapter.mFilter == devices[1]) Build.MODEL else ""
            filterLister?.invoke(order, device)
            dismiss()
        }
    }

    private fun initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_up_comment_filter, null, false)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        val lp = window?.attributes
        lp?.gravity = Gravity.BOTTOM
        // A full-width window docked at the bottom, as tall as its content.
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
    }

    companion object {
        const val ORDER_DEFAULT = 0
        const val ORDER_NEWEST = 2
    }
}

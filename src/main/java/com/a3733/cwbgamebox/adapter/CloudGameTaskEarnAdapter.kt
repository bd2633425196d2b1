package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.bean.CloudTaskItem
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.ItemCloudGameTaskPlayEarnBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/** The everyday tasks that earn cloud minutes: take one, do it, then submit it; the list is asked again after a submit. */
class CloudGameTaskEarnAdapter(activity: Activity) : BaseVBAdapter<CloudTaskItem>(activity) {

    private var onBackRefresh: (() -> Unit)? = null

    fun setOnBackRefresh(listener: () -> Unit) {
        onBackRefresh = listener
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_cloud_game_task_play_earn) as ItemCloudGameTaskPlayEarnBinding)
    }

    inner class ItemHolder(val binding: ItemCloudGameTaskPlayEarnBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            item.icon?.let { GlideUtils.displayImage(mActivity, it, binding.ivIcon) }
            binding.tvName.text = item.title
            binding.taskRequire.text = item.desc
            binding.timeRequire.text = item.limited_time_desc
            binding.tvTime.text = "+" + item.duration + "分钟"
            // is_done 2 means done, so the reward minutes are hidden.
            binding.tvTime.visibility = if (item.is_done == 2) View.GONE else View.VISIBLE
            // 0 means not yet taken and 1 means taken but not submitted. Any other value counts as
            // done and gets no request on tap.
            binding.btn.text = when (item.is_done) {
                0 -> "领取"
                1 -> "提交任务"
                else -> "已完成"
            }
            binding.btn.setBackgroundResource(if (item.is_done == 2) R.drawable.shape_cc_co24 else R.drawable.shape_gradient_6ddc8c_21b98a_co24)
            // Taps within one second of the first are dropped, so a quick double tap sends one
            // request.
            RxView.clicks(binding.btn).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                // is_done is read at tap time, not bind time. After a take succeeds, the same
                // button submits.
                when (item.is_done) {
                    0 -> HttpApi.getInstance().takeCloudTask(mActivity, item.id, answer(item, 1))
                    1 -> HttpApi.getInstance().submitCloudTask(mActivity, item.id, answer(item, 2))
                }
            }
        }
    }

    /**
     * On success the item moves to `done` locally. A failure is silent and leaves the item and
     * button as they were.
     */
    private fun answer(item: CloudTaskItem, done: Int) = object : ResponseListener<JBeanBase>() {
        override fun onOk(bean: JBeanBase?) {
            ToastUtils.show(mActivity, bean?.msg)
            item.is_done = done
            // After a submit the page reloads the list, but only if a listener was set. After a
            // take only the rows are redrawn, so the button reads 提交任务.
            if (done == 2) onBackRefresh?.invoke() else notifyDataSetChanged()
        }

        override fun onNg(errCode: Int, errMsg: String?) {}
    }
}

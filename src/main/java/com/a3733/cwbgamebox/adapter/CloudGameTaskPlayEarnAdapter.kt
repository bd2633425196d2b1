/*
 * Lists play-to-earn cloud game tasks, one row per CloudTaskItem, and moves each task through the
 * states held in is_done: 0 (not yet taken), 1 (taken, waiting to be submitted) and 2 (done).
 * onBind styles the button from is_done and routes button taps to submitTask in state 0 or
 * cloudTaskToTakeReward in state 1, while a tap on the row itself goes to openGame. On a positive
 * server code each request callback writes the next state into the item and restyles that row's
 * button. The button styling for each state appears both in onBind and in the callbacks, so a
 * change to one must be copied to the other.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.cwbgamebox.bean.CloudTaskItem
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.ItemCloudGameTaskPlayEarnBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.a3733.gamebox.util.ToastManager
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

/**
 * @Des : 玩游戏赚分Adapter
 */
class CloudGameTaskPlayEarnAdapter(activity: Activity) : BaseVBAdapter<CloudTaskItem>(activity) {

    /**
     * Kept as a public property, though the code here uses the inherited mActivity.
     */
    var activity: Activity = activity

    /**
     * The layout passed to getBinding must be the one that generates
     * ItemCloudGameTaskPlayEarnBinding, or the cast fails.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(
            getBinding(
                parent,
                R.layout.item_cloud_game_task_play_earn
            ) as ItemCloudGameTaskPlayEarnBinding
        )
    }

    inner class ItemHolder(val binding: ItemCloudGameTaskPlayEarnBinding) :
        HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // Returns before touching any view when there is no item at this position.
            val item = getItem(position) ?: return
            binding.mShadowLayout.setRadius(DisplayUtils.dp2px(12f))
            item.img?.let { GlideUtils.displayImage(mActivity, it, binding.ivIcon) }
            binding.tvName.text = item.title
            binding.taskRequire.text = item.desc
            binding.timeRequire.text = item.limited_time_desc
            // For example, a duration of "30" shows "+30分钟".
            binding.tvTime.text = "+" + item.duration + "分钟"
            // Only states 0, 1 and 2 restyle the button; any other value leaves it as it is.
            when (item.is_done) {
                0 -> {
                    binding.btn.text = "领取"
                    binding.btn.setBackgroundResource(R.drawable.shape_gradient_6ddc8c_21b98a_co24)
                    binding.btn.setTextColor(mActivity.resources.getColor(R.color.white))
                }
                1 -> {
                    binding.btn.text = "提交任务"
                    binding.btn.setBackgroundResource(R.drawable.shape_ecfbf4_co25)
                    binding.btn.setTextColor(mActivity.resources.getColor(R.color.color_21b98a))
                }
                2 -> {
                    binding.btn.text = "已完成"
                    binding.btn.setBackgroundResource(R.drawable.shape_cc_co24)
                    binding.btn.setTextColor(mActivity.resources.getColor(R.color.white))
                }
            }
            // TextUtils.isEmpty is true for null, so the !! cannot be reached with null. For
            // example, "0" hides the time, while "30" shows it unless the task is in state 2.
            if (TextUtils.isEmpty(item.duration) || item.duration!!.startsWith("0")) {
                binding.tvTime.visibility = View.GONE
            } else if (item.is_done == 2) {
                binding.tvTime.visibility = View.GONE
            } else {
                binding.tvTime.visibility = View.VISIBLE
            }
            // throttleFirst lets through only the first click in each 1000 ms window, which keeps
            // a double tap from opening the game twice.
            RxView.clicks(binding.root)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    openGame(item)
                }
            RxView.clicks(binding.btn)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    // In state 2 a tap does nothing, so a finished task sends no further request.
                    when (item.is_done) {
                        0 -> {
                            submitTask(item, binding)
                        }
                        1 -> {
                            cloudTaskToTakeReward(item, binding)
                        }
                    }
                }
        }
    }

    /**
     * Does nothing when there is no item or game_id is empty. Otherwise it fills a BeanGame with
     * only the three ids that GameDetailActivity.start receives.
     */
    fun openGame(item: CloudTaskItem?) {
        if (item != null && !TextUtils.isEmpty(item.game_id)) {
            val beanGame = BeanGame()
            beanGame.classid = item.classid
            beanGame.id = item.game_id
            beanGame.detailid = item.detailid
            GameDetailActivity.start(mActivity, beanGame)
        }
    }

    /**
     * Sends the task id to takeCloudTask. Whatever the code, the server message is shown as a
     * toast. Only a code above 0 moves the task to state 1 and restyles the row's button. The
     * error callback leaves everything unchanged.
     */
    fun submitTask(item: CloudTaskItem?, binding: ItemCloudGameTaskPlayEarnBinding) {
        HttpApi.getInstance().takeCloudTask(mActivity, item?.id, object : ResponseListener<JBeanBase>() {
            override fun onNg(errCode: Int, errMsg: String) {

            }

            override fun onOk(bean: JBeanBase?) {
                if(bean != null) {
                    ToastUtils.show(mActivity, bean.msg)
                    if(bean.getCode() > 0) {
                        // Writes the new state into the item itself, so later binds and the next
                        // button tap see state 1.
                        item?.is_done = 1
                        binding.btn.text = "提交任务"
                        binding.btn.setBackgroundResource(R.drawable.shape_ecfbf4_co25)
                        binding.btn.setTextColor(mActivity.resources.getColor(R.color.color_21b98a))
                    }
                }
            }
        })
    }

    /**
     * Called from state 1 and sends the id to submitCloudTask. A code above 0 sets state 2 and
     * shows the message through ToastManager. Any other code keeps state 1 and shows the message
     * through ToastUtils.
     */
    fun cloudTaskToTakeReward(item: CloudTaskItem?, binding: ItemCloudGameTaskPlayEarnBinding) {
        HttpApi.getInstance().submitCloudTask(mActivity, item?.id, object : ResponseListener<JBeanBase>() {

            override fun onNg(errCode: Int, errMsg: String) {

            }

            override fun onOk(bean: JBeanBase?) {
                if(bean != null) {
                    if(bean.getCode() > 0) {
                        item?.is_done = 2
                        binding.btn.text = "已完成"
                        binding.btn.setBackgroundResource(R.drawable.shape_cc_co24)
                        binding.btn.setTextColor(mActivity.resources.getColor(R.color.white))
                        ToastManager.getInstance().showToast(mActivity, bean.msg, false)
                    } else {
                        ToastUtils.show(mActivity, bean.msg)
                    }
                }
            }
        })
    }
}

/*
 * Binds bounty-task rows in a list and drives each task through claim and submit network calls.
 * onCreate inflates one view binding per row, and TaskHolder.onBind maps each item's record_status
 * (plus a locally derived 4 when none are left) to the action button, countdown and grey styling.
 * Button taps go to getTask or getTaskRewards. Their callbacks write the result into the same bean
 * and call notifyItemChanged, so the row rebinds in its new state. After a successful claim,
 * getTask either offers the game download or calls checkAccountForTask before showing a result
 * dialog.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ApkUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.cwbgamebox.bean.BeanBountyTaskGet
import com.a3733.cwbgamebox.exts.clickEventThrottled
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanWelfareCenter
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount
import com.a3733.gamebox.databinding.ItemWelfareCenterBountyQuestBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.a3733.gamebox.util.DialogManager
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

/**
 * Network callbacks change the bean objects that getItem returns, so those changes show up on
 * every later rebind of the row.
 */
class BountyQuestAdapter(activity: Activity) : BaseVBAdapter<BeanWelfareCenter.BountyTaskBean>(activity) {

    /**
     * Asks the server for sub-accounts tied to the task's game detail id and picks a dialog from
     * the answer. It dismisses the progress dialog in both callbacks without showing one itself;
     * on failure it only dismisses.
     */
    fun checkAccountForTask(task: BeanWelfareCenter.BountyTaskBean) {
        HttpApi.getInstance().getBountyXiaoHaoAccounts(activity, task.detail?.id, object :
            ResponseListener<JBeanXiaoHaoChooseAccount>() {
            override fun onOk(data: JBeanXiaoHaoChooseAccount?) {
                ProgressDialogUtils.dismiss()
                // isNullOrEmpty treats a null response, null data or an empty list alike, so each
                // of them leads to the create-a-role tip that carries the game detail; any entry
                // leads to the plain claimed message.
                if (data?.data?.list.isNullOrEmpty()) {
                    DialogManager
                        .getInstance()
                        .showBountyTaskTipDialog(
                            activity,
                            task.detail,
                            2,
                            "您当前尚未创建角色，请先进入游戏创建角色",
                            "领取成功",
                            R.drawable.shape_gradient_0fb089_5be06f_co29,
                            null
                        )
                } else {
                    DialogManager
                        .getInstance()
                        .showBountyTaskTipDialog(
                            activity,
                            null,
                            3,
                            "任务已领取，快去完成吧~",
                            null,
                            R.drawable.shape_gradient_0fb089_5be06f_co29,
                            null
                        )
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                ProgressDialogUtils.dismiss()
            }
        })
    }

    /**
     * Claims the task by id while a progress dialog is shown. On success it stores the new record
     * status and id in the bean, which getTaskRewards later needs, and then rebinds the row before
     * any dialog appears.
     */
    fun getTask(bean: BeanWelfareCenter.BountyTaskBean, position: Int) {
        ProgressDialogUtils.show(activity)
        HttpApi.getInstance().takeBountyTask(activity, bean.id, object : ResponseListener<BeanBountyTaskGet>() {
            override fun onOk(data: BeanBountyTaskGet?) {
                ProgressDialogUtils.dismiss()
                // When the response has no data, record_status and record_id keep their old
                // values, yet residue_time is still reset and the row still rebinds.
                data?.data?.let {
                    bean.record_status = it.status
                    bean.record_id = it.id
                }

                // Setting residue_time to the full limited_time makes the countdown shown in state
                // 1 start from the whole limit.
                bean.residue_time = bean.limited_time
                notifyItemChanged(position)

                // The follow-up dialogs run only when the task's own status field is 1; otherwise
                // the claim ends after the rebind.
                if (bean.status == 1) {
                    // If there is a download link and the package is not installed, the dialog's
                    // callback opens the game detail page. If there is no link or the game is
                    // installed, the account check runs instead.
                    if (!bean.detail?.downA.isNullOrEmpty()
                        && !ApkUtils.isInstalled(
                            activity,
                            bean.detail?.packageName
                        )
                    ) {
                        DialogManager.getInstance()
                            .showBountyTaskTipDialog(
                                activity,
                                bean.detail,
                                1,
                                "您当前尚未创建角色，请先下载游戏并创建角色",
                                "领取成功",
                                R.drawable.shape_gradient_0fb089_5be06f_co29
                            ) { GameDetailActivity.start(activity, bean.detail) }
                    } else {
                        checkAccountForTask(bean)
                    }
                }
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                ProgressDialogUtils.dismiss()
            }
        })
    }

    /**
     * Submits by record_id, which only getTask stores, so a row must have been claimed in this
     * bean before submitting. On success it updates record_status, rebinds, and shows the server's
     * msg, or a default congratulation text when msg is null or empty.
     */
    fun getTaskRewards(bean: BeanWelfareCenter.BountyTaskBean, position: Int) {
        ProgressDialogUtils.show(activity)
        HttpApi.getInstance().submitBountyTask(activity, bean.record_id, object : ResponseListener<BeanBountyTaskGet>() {
            override fun onOk(data: BeanBountyTaskGet?) {
                ProgressDialogUtils.dismiss()
                data?.data?.let {
                    bean.record_status = it.status
                }
                notifyItemChanged(position)
                val title =
                    if (data?.msg.isNullOrEmpty()) "恭喜您成功提交任务！" else data?.msg

                DialogManager.getInstance()
                    .showBountyTaskTipDialog(
                        activity,
                        null,
                        3,
                        title,
                        null,
                        R.drawable.shape_gradient_0fb089_5be06f_co29,
                        null
                    )
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                ProgressDialogUtils.dismiss()
                // Only error code -38 shows a dialog, and that dialog carries the server's errMsg;
                // every other failure just closes the progress dialog. The same download-link and
                // not-installed test as in getTask decides whether the dialog offers the game
                // page.
                if (errCode == -38) {
                    if(!bean.detail?.downA.isNullOrEmpty()&& !ApkUtils.isInstalled(activity,bean.detail?.packageName)) {
                        DialogManager.getInstance()
                            .showBountyTaskTipDialog(
                                activity,
                                bean.detail,
                                1,
                                errMsg,
                                null,
                                R.drawable.shape_gradient_0fb089_5be06f_co29
                            ) { GameDetailActivity.start(activity, bean.detail) }
                    } else {
                        DialogManager.getInstance()
                            .showBountyTaskTipDialog(
                                activity,
                                bean.detail,
                                2,
                                errMsg,
                                null,
                                R.drawable.shape_gradient_0fb089_5be06f_co29,
                                null
                            )
                    }
                }
            }
        })
    }

    /**
     * Every view type uses this one layout, inflated through getBinding and cast to the generated
     * binding class.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding =
            getBinding(parent, R.layout.item_welfare_center_bounty_quest) as ItemWelfareCenterBountyQuestBinding
        return TaskHolder(binding)
    }

    /**
     * Grey tint lists are built only when isGreyOut is true. Otherwise both are null, which clears
     * any tint set on a recycled row that was greyed before.
     */
    fun setRatingBarGray(ratingBar: RatingBar, isGreyOut: Boolean) {
        val progressColor = if (isGreyOut) {
            ColorStateList.valueOf(Color.parseColor("#999999"))
        } else {
            null
        }
        val backgroundColor = if (isGreyOut) {
            ColorStateList.valueOf(Color.parseColor("#B1B0B8"))
        } else {
            null
        }

        ratingBar.progressTintList = backgroundColor  // 进度条颜色
        ratingBar.progressBackgroundTintList = progressColor // 背景条颜色
    }

    // ImageView 设为灰色
    fun setToGray(imageView: ImageView, isGreyOut: Boolean) {
        // Saturation 0 strips all colour from the icon. The else branch clears the filter so that
        // a reused view does not stay grey.
        if (isGreyOut) {
            val matrix = ColorMatrix()
            matrix.setSaturation(0f) // 设置饱和度为0（去色）
            imageView.colorFilter = ColorMatrixColorFilter(matrix)
        } else {
            imageView.colorFilter = null
        }

    }


    /**
     * Holders are reused across positions, so onBind sets every view again on each call.
     */
    inner class TaskHolder(val binding: ItemWelfareCenterBountyQuestBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            var item = getItem(position)
            var recordStatus = item.record_status
            // State 4 exists only in this local variable and the bean is not changed. For example,
            // record_status 0 with residue 0 becomes 4, while record_status 1 with residue 0 stays
            // 1, so a claimed task keeps its countdown.
            if (recordStatus == 0 && item.residue == 0) {
                recordStatus = 4
            }
            // Uses detail.title when the subtitle is null or empty and mainTitle otherwise.
            binding.tvTitle.text =
                if (item.detail?.subtitle.isNullOrEmpty()) item.detail?.title else item.detail?.mainTitle
            val desc = if (TextUtils.isEmpty(item.detail?.subtitle))
                item.detail?.subtitle
            else
                item.detail?.subtitle
            // GONE removes the subtitle's space from the layout when there is no text to show.
            binding.tvSubTitle.visibility = if (TextUtils.isEmpty(desc)) View.GONE else View.VISIBLE
            binding.tvSubTitle.text = desc
            GlideUtils.loadRoundImage(
                activity, item.detail?.titlepic, binding.ivIcon, 8f, R.drawable.shape_place_holder
            )
            // Only state 3 greys the icon and the rating bar and switches the colour arguments
            // below to grey; every other state uses orange.
            setToGray(binding.ivIcon, recordStatus == 3)
            binding.ratingBar.rating = item.difficulty.toFloat()
            setRatingBarGray(binding.ratingBar, recordStatus == 3)
            // A colour string and the residue count are formatted into the resource template, and
            // the result is parsed as HTML.
            binding.tvRemain.text = Html.fromHtml(
                String.format(
                    activity.getString(R.string.task_remain),
                    if (recordStatus == 3) "#777777" else "#FE6600",
                    item.residue
                )
            )
            binding.tvRewards.text = Html.fromHtml(
                String.format(
                    activity.getString(R.string.task_rewards),
                    if (recordStatus == 3) "#777777" else "#FE6600",
                    item.gold
                )
            )
            binding.tvDemand.text = Html.fromHtml(
                String.format(
                    activity.getString(R.string.task_demand), item.describe
                )
            )
            // limited_time is divided by 3600 before formatting, so 7200 is shown as 2.
            val remainTime = String.format(
                activity.getString(R.string.task_time_limit), item.limited_time / 3600
            )
            // Each branch sets the button text, the enabled flag, the background and the timer's
            // visibility, so a recycled row never keeps the look of another state.
            when (recordStatus) {
                0 -> {
                    binding.tvGet.text = activity.getString(R.string.get_task)
                    binding.tvGet.isEnabled = true
                    binding.tvGet.setBackgroundResource(R.drawable.shape_gradient_6ddc8c_21b98a_co29)
                    binding.tvRemainingTime.text = remainTime
                    binding.taskTimeView.visibility = View.GONE
                    binding.taskTimeView.release()
                }

                1 -> {
                    binding.tvGet.text = activity.getString(R.string.submit_task)
                    binding.tvGet.isEnabled = true
                    binding.tvGet.setBackgroundResource(R.drawable.shape_gradient_6ddc8c_21b98a_co29)
                    binding.tvRemainingTime.text = activity.getString(R.string.task_time_tips)
                    binding.taskTimeView.visibility = View.VISIBLE
                    // The countdown starts from residue_time. When it ends, the bean is set to 3
                    // and the row rebinds into the expired look.
                    binding.taskTimeView.setRemainTime(item.residue_time) {
                        // 倒计时结束后任务过期，刷新该项
                        if (recordStatus == 1) {
                            item.record_status = 3
                            notifyItemChanged(position)
                        }
                    }
                }

                2, 4 -> {
                    binding.tvGet.text =
                        activity.getString(if (recordStatus == 2) R.string.task_done else R.string.task_empty)
                    // State 2 disables the button, while state 4 leaves it enabled so that a tap
                    // can show its toast.
                    binding.tvGet.isEnabled = recordStatus != 2
                    binding.tvGet.setBackgroundResource(R.drawable.shape_d8d7e0_co30)
                    binding.tvRemainingTime.text = remainTime
                    binding.taskTimeView.visibility = View.GONE
                    binding.taskTimeView.release()
                }

                3 -> {
                    binding.tvGet.text = activity.getString(R.string.task_expired)
                    // Expired rows keep the button enabled so that a tap reaches the expired
                    // toast.
                    binding.tvGet.isEnabled = true
                    binding.tvGet.setBackgroundResource(R.drawable.shape_d8d7e0_co30)
                    binding.tvRemainingTime.text = remainTime
                    binding.taskTimeView.visibility = View.GONE
                    binding.taskTimeView.release()
                }
            }

            // A tap anywhere on the row opens the game detail page, throttled by the item's
            // click_id.
            itemView.clickEventThrottled(item.click_id) {
                GameDetailActivity.start(activity, item.detail)
            }

            // Taps within 500 ms of the last accepted one are dropped, so a quick double tap
            // cannot send two requests. Users who are not logged in are sent to login before any
            // action runs.
            RxView
                .clicks(binding.tvGet)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (!UserMagic.getInstance().isLoggedIn()) {
                        LoginActivity.start(activity)
                        return@subscribe
                    }
                    // recordStatus is the value captured at bind time, including the derived 4.
                    // State 2 has no branch because its button is disabled.
                    when (recordStatus) {
                        0 -> {
                            getTask(item, position)
                        }
                        // 提交任务
                        1 -> {
                            getTaskRewards(item, position)
                        }
                        // 已经过期
                        3 -> {
                            ToastUtils.show(
                                activity,
                                activity.getString(R.string.the_bounty_quest_has_expired),
                            )
                        }
                        // 剩余数量为0
                        4 -> {
                            ToastUtils.show(
                                activity,
                                activity.getString(R.string.the_bounty_mission_has_already_been_claimed),
                            )
                        }
                    }
                }
        }
    }

}

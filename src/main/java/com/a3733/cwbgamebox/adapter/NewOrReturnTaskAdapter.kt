/*
 * Lists tasks with a reward line and an action button whose look depends on is_finish: 0 means not
 * done, 1 means done and claimable, 2 means claimed. Tapping the button reports the current state
 * through onItemClickListener. For state 0, handleMark then opens a dialog or screen chosen by the
 * task's mark. hasItemUnTake and takeAllFinish1Item let the host check for claimable tasks and
 * switch them all to claimed on the device, without sending any request.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.text.TextUtils
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.SecondClassifyActivity
import com.a3733.cwbgamebox.ui.mine.BindEmailActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.databinding.ItemNewOrReturnTaskBinding
import com.a3733.gamebox.ui.etc.AccountSafeActivity
import com.a3733.gamebox.ui.etc.GoldTurnTableActivity
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class NewOrReturnTaskAdapter(activity: Activity) : BaseVBAdapter<UpHomeSelectIndex.NewTaskItem>(activity) {

    /**
     * Returns true as soon as one item has is_finish 1. A null or empty list gives false.
     */
    fun hasItemUnTake(): Boolean {
        items ?: return false
        if (items.size > 0) {
            for (item in items) {
                if (item.is_finish == 1) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Receives is_finish as it is at tap time, which is only ever 0 or 1; it is not called for
     * claimed tasks.
     */
    var onItemClickListener: ((state: Int, item: UpHomeSelectIndex.NewTaskItem) -> Unit)? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return CouponHolder(getBinding(parent, R.layout.item_new_or_return_task))
    }

    /**
     * Only state 1 becomes 2, so [0, 1, 1, 2] becomes [0, 2, 2, 2]. The redraw is skipped when the
     * list is empty.
     */
    fun takeAllFinish1Item() {
        items ?: return
        if (items.size > 0) {
            for (item in items) {
                if (item.is_finish == 1) {
                    item.is_finish = 2
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * A null item or an unknown mark matches the empty else branch and does nothing. The two
     * payment marks only show a dialog whose button has no action. bind_wx and follow_gzh send the
     * same action code through ActionUtils, and the remaining marks open screens.
     */
    fun handleMark(item: UpHomeSelectIndex.NewTaskItem?) {
        when (item?.mark) {
            "first_pay" -> {
                val dialog = CommonDialog(mActivity)
                dialog.setTitle("任务提示")
                dialog.setMsg("在平台游戏内使用微信支付/支付宝支付累计充值满6元，即可完成任务哦~")
                dialog.setPositiveBtn(mActivity.getString(R.string.i_got_it), null)
                dialog.show()
            }

            "pay100" -> {
                val dialog = CommonDialog(mActivity)
                dialog.setTitle("任务提示")
                dialog.setMsg("在平台游戏内使用微信支付/支付宝支付累计充值满100元，即可完成任务哦~")
                dialog.setPositiveBtn(mActivity.getString(R.string.i_got_it), null)
                dialog.show()
            }

            "bind_wx" -> {
                val action = BeanAction()
                action.actionCode = 5002
                ActionUtils.handleAction(mActivity, action)
            }

            "follow_gzh" -> {
                val action = BeanAction()
                action.actionCode = 5002
                ActionUtils.handleAction(mActivity, action)
            }

            "down_game" -> {
                SecondClassifyActivity.startWithAllCate(mActivity, "", "26")
            }

            "band_email" -> BindEmailActivity.start(mActivity)

            "mobile" -> ActivityUtils.startActivity(mActivity, AccountSafeActivity::class.java)

            "mem_info" -> ActivityUtils.startActivity(mActivity, AccountSafeActivity::class.java)

            "gold_dial" -> ActivityUtils.startActivity(mActivity, GoldTurnTableActivity::class.java)

            else -> {}
        }
    }

    inner class CouponHolder(val binding: ItemNewOrReturnTaskBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return

            binding.tvTitle.text = item.title

            val activity = mActivity

            // A non-empty gold shows the reward as +gold; otherwise coupon is shown followed by
            // the currency string. For example, gold "50" and exp "10" show +50 and +10 in orange,
            // because Html.fromHtml renders the font tags.
            val msg = if (!TextUtils.isEmpty(item.gold)) {
                "完成得<font color=#FE6600>+${item.gold}</font>、经验<font color=#FE6600>+${item.exp}</font>"
            } else {
                "完成得<font color=#FE6600>${item.coupon}${activity.getString(R.string.yuan)}</font>、经验<font color=#FE6600>+${item.exp}</font>"
            }

            binding.tvDesc.text = Html.fromHtml(msg)

            // Any is_finish value other than 0, 1 or 2 leaves the button as the previous binding
            // of this recycled row left it.
            when (item.is_finish) {
                0 -> {
                    binding.tvBtn.text = "去完成"
                    binding.tvBtn.setTextColor(activity.resources.getColor(R.color.color_21b98a))
                    binding.tvBtn.setBackgroundResource(R.drawable.shape_21b986_frame_co25)
                }

                1 -> {
                    binding.tvBtn.text = "领取"
                    binding.tvBtn.setTextColor(activity.resources.getColor(R.color.white))
                    binding.tvBtn.setBackgroundResource(R.drawable.shape_gradient_6ddc8c_21b98a_co29)
                }

                2 -> {
                    binding.tvBtn.text = "已领取"
                    binding.tvBtn.setTextColor(activity.resources.getColor(R.color.cccccc))
                    binding.tvBtn.setBackgroundResource(R.drawable.shape_cc_frame_r25)
                }
            }

            RxView.clicks(binding.tvBtn).throttleFirst(
                500L,
                TimeUnit.MILLISECONDS
            ).subscribe {
                // is_finish is read when the tap happens, so after takeAllFinish1Item and a
                // redraw, tapping a claimed row shows the toast.
                when (item.is_finish) {
                    0 -> {
                        // The listener runs before handleMark, so the host is told about the tap
                        // before any dialog or screen opens.
                        onItemClickListener?.invoke(0, item)
                        handleMark(item)
                    }

                    1 -> onItemClickListener?.invoke(1, item)
                    2 -> ToastUtils.show(mActivity, mActivity.getString(R.string.received_reward))
                }
            }
        }
    }

}

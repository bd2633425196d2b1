/*
 * Shows a seven-day sign-in reward strip in which each day's state sets how its row looks, and
 * tapping a claimable day sends a claim request. Both view holders pass their binding to bindItem,
 * which styles the row from bean.state and attaches the click handler. A claim goes through
 * takeReward, or through takeRewardDay7 for the last row. On success the bean is set to state 2 in
 * place, the list is redrawn, onRefreshListener is called and a reward dialog is shown. Only
 * position 6 uses the separate last-day layout and loads a remote icon; every other day shows a
 * fixed coin image.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanClockInHelpOrGold
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.databinding.ItemNewOrReturnClockInBinding
import com.a3733.gamebox.databinding.ItemNewOrReturnClockInLastBinding
import com.a3733.gamebox.util.DialogManager
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class NewOrReturnClockInAdapter(activity: Activity) :
    BaseVBAdapter<UpHomeSelectIndex.GoldListBean>(activity) {

    /**
     * Called only after a claim returns a positive code, so the host can reload its own data; if
     * it is null, nothing outside the adapter is told.
     */
    var onRefreshListener: (() -> Unit)? = null

    // The seventh day (index 6) uses its own layout
    override fun getItemViewType(position: Int, bean: UpHomeSelectIndex.GoldListBean?): Int {
        // Only position 6 gets type 1. In a seven-item list that is the last row, but in a longer
        // list rows after it go back to type 0.
        return if (position == 6) 1 else 0
    }

    /**
     * Type 0 builds the normal row, and any other value builds the last-day row, so both layouts
     * must be able to bind the same bean.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return if (viewType == 0) {
            ItemHolder(getBinding(parent, R.layout.item_new_or_return_clock_in))
        } else {
            ItemLastHolder(getBinding(parent, R.layout.item_new_or_return_clock_in_last))
        }
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    fun bindItem(
        activity: Activity,
        binding: ViewDataBinding,
        bean: UpHomeSelectIndex.GoldListBean,
        isDay7: Boolean,
        position: Int
    ) {
        // Views are looked up by id on the root because two different binding classes share this
        // method, so both layouts must contain ivIcon, tvTitle, signLabel and indexTv.
        with(binding.root) {
            val ivIcon = findViewById<ImageView>(R.id.ivIcon)
            val tvTitle = findViewById<TextView>(R.id.tvTitle)
            val signLabel = findViewById<TextView>(R.id.signLabel)
            val indexTv = findViewById<TextView>(R.id.indexTv)

            tvTitle.text = bean.title
            // The shown day number is one-based: position 0 shows 1 and position 6 shows 7.
            indexTv.text = "${position + 1}"

            // Only the last-day row loads bean.icon through Glide, and when that icon is null
            // nothing is loaded into ivIcon at all.
            if (!isDay7) {
                ivIcon.setImageResource(R.mipmap.ic_nr_sign7_coin)
            } else {
                val icon = bean.icon
                if (icon != null) {
                    GlideUtils.displayImage(activity, icon, ivIcon)
                }
            }

            // State 0 is not yet claimable, 1 is claimable (root selected, label shown) and 2 is
            // claimed (title replaced, dimmed, index unselected); any other value leaves the views
            // as they were.
            when (bean.state) {
                0 -> {
                    this.isSelected = false
                    indexTv.isSelected = true
                    tvTitle.setTextColor(activity.resources.getColor(R.color.text_333))
                    signLabel.visibility = View.GONE
                }

                1 -> {
                    this.isSelected = true
                    indexTv.isSelected = true
                    tvTitle.setTextColor(activity.resources.getColor(R.color.text_333))
                    signLabel.visibility = View.VISIBLE
                }

                2 -> {
                    tvTitle.text = "已领取"
                    // This is the same dark grey as text_333, drawn with a reduced alpha so
                    // claimed rows look faded.
                    tvTitle.setTextColor(Color.parseColor("#4c333333"))
                    this.isSelected = false
                    indexTv.isSelected = false
                    signLabel.visibility = View.GONE
                }
            }

            // throttleFirst drops repeat taps within 500 ms of the first one. bean.state is read
            // when the tap happens, so once a claim has set it to 2, later taps show the toast
            // instead of sending another request.
            RxView.clicks(this).throttleFirst(
                500L,
                TimeUnit.MILLISECONDS
            ).subscribe { _ ->
                when (bean.state) {
                    1 -> if (isDay7) takeRewardDay7(bean) else takeReward(bean)
                    2 -> ToastUtils.show(activity, "已领取奖励")
                }
            }
        }
    }

    /**
     * Shows a progress dialog and sends bean.num and bean.gold. Both callbacks dismiss the dialog
     * first, so it never stays open after a reply. A null body, or a code of zero or less, changes
     * nothing.
     */
    fun takeReward(bean: UpHomeSelectIndex.GoldListBean) {
        ProgressDialogUtils.show(mActivity)
        HttpApi.getInstance().takeClockInGold(
            mActivity, bean.num, bean.gold,
            object : ResponseListener<JBeanClockInHelpOrGold>() {
                override fun onOk(gold: JBeanClockInHelpOrGold?) {
                    ProgressDialogUtils.dismiss()
                    gold ?: return
                    if (gold.code > 0) {
                        // Changing the bean in place lets notifyDataSetChanged rebind the row in
                        // the claimed style without the data being reloaded.
                        bean.state = 2
                        notifyDataSetChanged()
                        onRefreshListener?.invoke()
                        DialogManager.getInstance()
                            .showClockInGoldDialog(mActivity, gold.data?.gold, true)
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    ProgressDialogUtils.dismiss()
                }
            }
        )
    }

    /**
     * Follows the same flow as takeReward but calls the last-day endpoint and passes false to the
     * reward dialog.
     */
    fun takeRewardDay7(bean: UpHomeSelectIndex.GoldListBean) {
        ProgressDialogUtils.show(mActivity)
        HttpApi.getInstance().takeClockInLastDayReward(
            mActivity, bean.num, bean.gold,
            object : ResponseListener<JBeanClockInHelpOrGold>() {
                override fun onOk(gold: JBeanClockInHelpOrGold?) {
                    ProgressDialogUtils.dismiss()
                    gold ?: return
                    if (gold.code > 0) {
                        bean.state = 2
                        notifyDataSetChanged()
                        onRefreshListener?.invoke()
                        DialogManager.getInstance()
                            .showClockInGoldDialog(mActivity, gold.data?.gold, false)
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    ProgressDialogUtils.dismiss()
                }
            }
        )
    }

    inner class ItemHolder(val binding: ItemNewOrReturnClockInBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            // If there is no item at this position, the row keeps its previous content and gets no
            // click handler.
            val bean = getItem(position) ?: return
            bindItem(mActivity, binding, bean, false, position)
        }
    }

    inner class ItemLastHolder(val binding: ItemNewOrReturnClockInLastBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val bean = getItem(position) ?: return
            bindItem(mActivity, binding, bean, true, position)
        }
    }
}

/*
 * Binds subscribed games as checkable rows showing icon, title, subscriber count and a status
 * badge, and sends taps on the row or its checkbox through updateCheckState. When isWifiAuto is
 * true, that method refuses games that are installed, that have download info while not in state
 * "2", or that already have WiFi auto-download on: it forces the box off and shows a toast. Each
 * accepted or refused result is stored in item.isSelect, so rebinding restores it. onCheckListener
 * then fires so the host can refresh, for example by asking isAllCantCheck.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ApkUtils
import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.utils.CommonUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemMyGamePreEditBinding
import com.a3733.gamebox.util.SubscribeAutoDownManager

@SuppressLint("CheckResult")
class MyGameSubscribeEditAdapter(val activity: Activity) :
    BaseVBAdapter<BeanGame>(activity) {

    /**
     * Invoked at the end of every updateCheckState call, including calls where a rule refused the
     * check.
     */
    var onCheckListener: (() -> Unit)? = null

    /**
     * When false, every row can be checked freely and all rows use the normal selector drawable.
     */
    var isWifiAuto = true

    /**
     * True only when isWifiAuto is on and every item is installed or already set to auto-download.
     * A null or empty list gives false because count stays 0. Example: with 3 items, 2
     * auto-downloading and 1 installed, count 3 equals size 3, so the result is true. Unlike
     * updateCheckState, this ignores download info.
     */
    fun isAllCantCheck(): Boolean {
        if (!isWifiAuto) return false
        var count = 0
        if (items != null) {
            for (item in items!!) {
                val isInstalled = isInstalled(item)
                if (SubscribeAutoDownManager.getInstance().isAutoDownload(item.id) || isInstalled) {
                    count++
                }
            }
        }
        return count != 0 && items != null && count == items!!.size
    }

    fun isInstalled(item: BeanGame): Boolean {
        // An item with no package name counts as not installed, and ApkUtils is not asked about
        // it.
        return if (TextUtils.isEmpty(item.packageName)) false else ApkUtils.isInstalled(mActivity, item.packageName)
    }

    /**
     * Applies a requested state to both the checkbox and item.isSelect so the two stay in step. In
     * WiFi-auto mode the first matching rule wins: installed, then existing download info, then
     * auto-download already on. Each of these forces false. The toast appears only when the user
     * tried to check, so unchecking stays silent.
     */
    fun updateCheckState(item: BeanGame, binding: ItemMyGamePreEditBinding, check: Boolean) {
        if (isWifiAuto) {
            if (isInstalled(item)) {
                if (check) {
                    ToastUtils.show(mActivity, "此游戏已下载")
                }
                binding.mCheckBox.isChecked = false
                item.isSelect = false
            } else if (item.state != "2" && CommonUtils.getDownloadInfo(item) != null) {
                if (check) {
                    ToastUtils.show(mActivity, "此游戏已下载")
                }
                binding.mCheckBox.isChecked = false
                item.isSelect = false
            } else if (SubscribeAutoDownManager.getInstance().isAutoDownload(item.id)) {
                if (check) {
                    ToastUtils.show(mActivity, "此游戏已开启WiFi自动下载")
                }
                binding.mCheckBox.isChecked = false
                item.isSelect = false
            } else {
                binding.mCheckBox.isChecked = check
                item.isSelect = check
            }
        } else {
            binding.mCheckBox.isChecked = check
            item.isSelect = check
        }
        if (onCheckListener != null) onCheckListener!!.invoke()
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_my_game_pre_edit))
    }

    inner class ItemHolder(val binding: ItemMyGamePreEditBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            // A null item leaves the row as it was.
            val item = getItem(position) ?: return

            GlideUtils.loadRoundImage(
                activity, item.titlepic, binding.ivIcon,
                12f, R.drawable.shape_place_holder
            )

            // Falls back to title when mainTitle is null or empty.
            binding.tvTitle.text = if (item.mainTitle.isNullOrEmpty()) {
                item.title
            } else {
                item.mainTitle
            }

            binding.tvSubscribeNum.text = String.format(
                mActivity.getString(R.string.subscribe_number),
                item.subscribeNum.toString()
            )

            val isInstalled = isInstalled(item)
            // State "2" gets the reserved badge. Any other state is treated as online and labelled
            // downloaded when a download record exists or the app is installed.
            if (item.state == "2") {
                binding.tvStatus.text = "已预约"
                binding.tvStatus.setTextColor(mActivity.resources.getColor(R.color.color_FF7D02))
                binding.tvStatus.setBackgroundResource(R.mipmap.batch_status_pre)
            } else {
                binding.tvStatus.setTextColor(mActivity.resources.getColor(R.color.color_1CCE94))
                binding.tvStatus.setBackgroundResource(R.drawable.batch_status_online)
                binding.tvStatus.text =
                    if (CommonUtils.getDownloadInfo(item) == null && !isInstalled) "已上线未下载" else "已下载"
            }

            if (isWifiAuto) {
                binding.mCheckBox.isChecked = item.isSelect
                // The gray pre-checked drawable marks rows updateCheckState will refuse. Download
                // info is not considered here, so such rows still show the normal selector.
                if (isInstalled || SubscribeAutoDownManager.getInstance().isAutoDownload(item.id)) {
                    binding.mCheckBox.setButtonDrawable(R.mipmap.c_check_batch_wifi_auto_gray_checked)
                } else {
                    binding.mCheckBox.setButtonDrawable(R.drawable.selector_check_batch_wifi_auto)
                }
            } else {
                binding.mCheckBox.isChecked = item.isSelect
                binding.mCheckBox.setButtonDrawable(R.drawable.selector_check_batch_wifi_auto)
            }

            // Only real presses pass through. Programmatic isChecked changes are ignored,
            // including those made while a recycled row is rebound with its previous listener
            // still attached, and those made inside updateCheckState.
            binding.mCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    updateCheckState(item, binding, isChecked)
                }
            }

            // A tap anywhere on the row asks for the opposite of the box's current state, under
            // the same rules as a checkbox press.
            binding.root.setOnClickListener {
                updateCheckState(item, binding, !binding.mCheckBox.isChecked)
            }
        }
    }

}

/*
 * Binds each GameDetailInfo row to a title and a value, and an empty value shows a dash. Rows
 * whose key starts with "privacy" hide the value and show two underlined links instead. Both links
 * act on the BeanGame passed to the constructor rather than on the row: one opens the game's
 * privacy URL in WebViewActivity, or shows a toast when that URL is empty, and the other opens the
 * permission dialog for the game's id.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.bean.GameDetailInfo
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.utils.CommonUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemSimulatorGameDetailInfoBinding
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.util.DialogManager
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class SimulatorGameDetailInfoAdapter(val activity: Activity,
    val beanGame: BeanGame) :
    BaseVBAdapter<GameDetailInfo>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding(parent, R.layout.item_simulator_game_detail_info) as ItemSimulatorGameDetailInfoBinding
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemSimulatorGameDetailInfoBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult", "NotifyDataSetChanged")
        override fun onBind(position: Int) {
            val bean = getItem(position)
            binding.tvTitle.text = bean.title
            binding.tvContent.text = if (!TextUtils.isEmpty(bean.value)) bean.value else "-"
            // With an empty or null key the three visibilities are not touched here, so the row
            // keeps whatever the layout or an earlier bind on this holder left.
            if (!TextUtils.isEmpty(bean.key)) {
                if (bean.key!!.startsWith("privacy")) {
                    binding.tvContent.visibility = View.GONE
                    binding.tvPrivacy.visibility = View.VISIBLE
                    binding.tvPermission.visibility = View.VISIBLE
                } else {
                    binding.tvContent.visibility = View.VISIBLE
                    binding.tvPrivacy.visibility = View.GONE
                    binding.tvPermission.visibility = View.GONE
                }
            }

            // Underlining and both click handlers are set on every bind, whether or not the links
            // are visible on this row.
            CommonUtils.setUnderlineText(binding.tvPrivacy)
            CommonUtils.setUnderlineText(binding.tvPermission)
            // throttleFirst lets only the first tap in each 500 ms window through, so a quick
            // double tap opens one page.
            RxView.clicks(binding.tvPrivacy)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (TextUtils.isEmpty(beanGame.getPrivacy_url())) {
                        ToastUtils.show(
                            activity,
                            "开发者正在努力完善中..."
                        )
                    } else {
                        WebViewActivity.start(
                            activity,
                            beanGame.getPrivacy_url()
                        )
                    }
                }

            RxView.clicks(binding.tvPermission)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    DialogManager.getInstance().showPermissionDialog(
                        activity,
                        beanGame.id
                    )
                }
        }
    }
}

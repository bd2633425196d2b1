/*
 * Binds save entries from SimulatorConfigBean to rows with an icon, a title, the uploader's
 * nickname and an avatar. The icon source depends on viewType: with -1 it may load from iconUrl
 * and from a local file path in icon, and with any other value icon goes straight to the image
 * loader. A "mine" tag appears for viewType -1 or when the save's user_id matches the signed-in
 * user's userId. Tapping a row does not apply the save; it only shows a toast telling the user to
 * use saves inside the game.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.bean.SimulatorConfigBean
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemSimulatorSaveBinding
import com.a3733.gamebox.magic.UserMagic
import com.jakewharton.rxbinding2.view.RxView
import java.io.File
import java.util.concurrent.TimeUnit

class SimulatorSaveAdapter(activity: Activity) :
    BaseVBAdapter<SimulatorConfigBean.SaveBean>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding(parent, R.layout.item_simulator_save) as ItemSimulatorSaveBinding
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemSimulatorSaveBinding) :
        HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val bean = getItem(position) ?: return
            if (bean.viewType == -1) {
                // When both iconUrl and icon are set, two loads target the same ImageView and the
                // file load is issued last; any exception from either is printed and binding
                // carries on.
                try {
                    val iconUrl = bean.iconUrl
                    if (iconUrl != null) {
                        GlideUtils.loadRoundImage(
                            mActivity,
                            iconUrl,
                            binding.ivIcon,
                            4f,
                            R.drawable.shape_d9_co4
                        )
                    }
                    val icon = bean.icon
                    if (icon != null) {
                        GlideUtils.loadRoundImage(
                            mActivity,
                            File(icon),
                            binding.ivIcon,
                            4f,
                            R.drawable.shape_d9_co4
                        )
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
            } else {
                GlideUtils.loadRoundImage(mActivity, bean.icon, binding.ivIcon, 4f, R.drawable.shape_d9_co4)
            }
            // my is true only when both ids are non-empty and equal; a missing user or an empty id
            // leaves it false.
            var my = false
            if (!TextUtils.isEmpty(bean.user_id)) {
                if (!TextUtils.isEmpty(UserMagic.getInstance().getUser()?.userId)) {
                    my = UserMagic.getInstance().getUser()?.userId == bean.user_id
                }
            }
            if (bean.viewType == -1 || my) binding.tvMySign.visibility = View.VISIBLE else binding.tvMySign.visibility =
                View.GONE

            binding.tvTitle.text = bean.title
            binding.tvName.text = bean.nickname
            GlideUtils.loadAvatar(mActivity, bean.avatar, binding.ivAvatar)

            // Taps are throttled to one per 500 ms before the toast is shown.
            RxView.clicks(binding.root)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe { showArchiveTip(it) }
        }

        private fun showArchiveTip(any: Any?) {
            ToastUtils.show(mActivity, "请进入游戏使用存档")
        }
    }
}

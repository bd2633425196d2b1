/*
 * Lists the user's rented accounts. Each row shows the listing text, game name with server, icon,
 * price, rental hours and a formatted create time. Two buttons copy the account name or the
 * password to the clipboard and confirm with a toast. Each copy button's clicks are throttled to
 * one per second.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.MixUtils
import cn.luhaoming.libraries.util.TimeUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMyZuhaoBinding
import com.a3733.gamebox.vest.zuhao.bean.MyZhItemBean
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 我的租号
 */
@SuppressLint("CheckResult", "SetTextI18n")
class MyZhHaoAdapter(activity: Activity) : BaseVBAdapter<MyZhItemBean>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_my_zuhao) as ItemMyZuhaoBinding)
    }

    inner class ItemHolder(binding: ItemMyZuhaoBinding) : HMBaseViewHolder(binding.root) {
        val binding: ItemMyZuhaoBinding

        init {
            this.binding = binding
        }

        override fun onBind(position: Int) {
            // A null item returns early, so neither the texts nor the copy handlers are set for
            // that row.
            val item = getItem(position)
            if (item == null) return
            binding.tvTitle.text = item.newstext
            // Game name and server are joined with a full-width bar; for example, title "A" and
            // server "1" show as "A｜1".
            binding.tvGameName.text = item.title + "｜" + item.server
            GlideUtils.loadRoundImage(
                mActivity,
                item.titlepic,
                binding.ivIcon,
                12f,
                R.drawable.shape_place_holder10
            )
            // Units are added as text suffixes; for example, a price of 20 shows as "20元" and a
            // time of 3 shows as "3小时".
            binding.tvPrice.text = "${item.price}元"
            binding.zuhaoTime.text = "${item.time}小时"
            // The endTime view is filled from create_time, formatted with TimeUtils'
            // DATE_TIME_FORMAT pattern.
            binding.endTime.text = TimeUtils.formatTime(
                item.create_time,
                TimeUtils.DATE_TIME_FORMAT
            )

            // Each copy button has its own one-second throttle, so copying the account does not
            // block copying the password right after.
            RxView.clicks(binding.accountNumberCopy)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { o: Any -> copyAccount(item, o) }
            RxView.clicks(binding.accountPasswdCopy)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { o: Any -> copyPassword(item, o) }
        }

        /**
         * The clipboard gets the raw account string and the toast shows the shared "copied"
         * message. The click value o is not used.
         */
        private fun copyAccount(item: MyZhItemBean, o: Any) {
            MixUtils.copyToClipboard(mActivity, item.account)
            ToastUtils.show(
                mActivity,
                mActivity.getString(R.string.copied_to_clipboard)
            )
        }

        /**
         * Same as copyAccount but with the password field, so both buttons show the same toast
         * text.
         */
        private fun copyPassword(item: MyZhItemBean, o: Any) {
            MixUtils.copyToClipboard(mActivity, item.password)
            ToastUtils.show(
                mActivity,
                mActivity.getString(R.string.copied_to_clipboard)
            )
        }
    }
}

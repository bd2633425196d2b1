/*
 * Binds rentable-account cards with a description, a rounded icon from titlepic and a ￥-prefixed
 * price. Each bind subscribes click listeners: the card opens ZuHaoDetailActivity with the item
 * id, and the rent button opens ZhConfirmOrderActivity with the whole item.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMainZuHao3Binding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhConfirmOrderActivity
import com.a3733.gamebox.vest.zuhao.ui.activity.ZuHaoDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "SetTextI18n")
class MainZuHao3Adapter(val activity: Activity) : BaseVBAdapter<ZhItemBean>(activity) {

    inner class ItemHolder(val binding: ItemMainZuHao3Binding)
        : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return

            binding.tvTitle.setText(item.newstext)

            GlideUtils.loadRoundImage(mActivity, item.titlepic, binding.ivIcon, 10f, R.drawable.shape_place_holder10)
            binding.tvUnitPrice.text = "￥" + item.price

            // throttleFirst lets the first tap through and ignores further taps for one second, so
            // a quick double tap starts the detail screen only once.
            RxView.clicks(binding.root)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    ZuHaoDetailActivity.start(mActivity, item.id)
                }

            RxView.clicks(binding.tvZh)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Starts from the activity passed to the constructor rather than the base
                    // class's mActivity, and hands over the full item instead of just its id.
                    ZhConfirmOrderActivity.start(activity, item)
                }
        }
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder =
        ItemHolder(getBinding(parent, R.layout.item_main_zu_hao3))

}

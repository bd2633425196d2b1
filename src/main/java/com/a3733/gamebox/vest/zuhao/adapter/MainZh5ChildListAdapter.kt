/*
 * Turns a list of ZhItemBean into cards showing title, type, price and two rounded images, on top
 * of BaseVBAdapter. onCreate inflates item_main_zh5_child_list and casts the binding to the
 * generated type for ItemHolder. ItemHolder.onBind reads the item at its position and fills the
 * views. It also wires two throttled click targets: the whole card opens the detail screen by id,
 * and tvZh opens order confirmation with the full item.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMainZh5ChildListBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhConfirmOrderActivity
import com.a3733.gamebox.vest.zuhao.ui.activity.ZuHaoDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class MainZh5ChildListAdapter(activity: Activity) : BaseVBAdapter<ZhItemBean>(activity) {

    inner class ItemHolder(val binding: ItemMainZh5ChildListBinding)
        :HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult", "SetTextI18n")
        override fun onBind(position: Int) {
            // A missing item ends the bind early, leaving the views with their previous content.
            val item = getItem(position)?: return
            val binding = binding
            // The corner radius is applied again on every bind, as 14 dp converted to pixels.
            binding.mShadowLayout.setRadius(DisplayUtils.dp2px(14f))
            binding.tvTitle.text = item.title

            binding.tvType.text  = item.type

            GlideUtils.loadRoundImage(mActivity, item.titlepic, binding.ivIcon, 10f, R.drawable.shape_place_holder10)

            // The price is prefixed with a yuan sign, so a price of 12.5 shows as ￥12.5.
            binding.tvUnitPrice.text = "￥${item.price}"

            GlideUtils.loadRoundImage(mActivity, item.titleimg, binding.ivRightIcon, 10f, R.drawable.shape_place_holder10)


            RxView.clicks(binding.root)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe {
                    ZuHaoDetailActivity.start(mActivity, item.id)
                }

            // This is a separate stream from the card click. It hands the whole bean to order
            // confirmation rather than only its id.
            RxView.clicks(binding.tvZh)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe {
                    ZhConfirmOrderActivity.start(mActivity, item)
                }
        }

    }


    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_main_zh5_child_list) as ItemMainZh5ChildListBinding)
    }
}

/*
 * Binds each open-account bean to a row: it loads the icon with Glide and fills in the name, the
 * server and the current price, and shows the old price struck through with a ¥ prefix. Tapping
 * the row copies this adapter's ruleDocument onto the bean and opens the detail dialog. Tapping
 * the icon opens the image viewer, but only when the bean has an image. Both click streams are
 * throttled to 500 ms. ruleDocument is read when the click happens, so the caller may assign it at
 * any point before the user taps.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.StringUtils

import com.a3733.cwbgamebox.bean.OpenAccountBean
import com.a3733.cwbgamebox.bean.OpenAccountClassicInfo
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.widget.dialog.OpenAccountDetailDialog
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemGameDetailOpenAccountBinding
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

/**
 * 游戏详情开局号账号适配器
 *
 */
class GameDetailOpenAccountAdapter(activity: Activity):BaseVBAdapter<OpenAccountBean>(activity) {


    /**
     * Rule text shared by every row. It is null until the caller assigns it, and it is copied onto
     * a bean only when that bean's dialog is opened.
     */
    var ruleDocument: OpenAccountClassicInfo.RuleDocument? = null

    inner class GameHolder(val binding: ItemGameDetailOpenAccountBinding) : HMBaseViewHolder(binding.root) {


        fun showDetailDialog(
            bean: OpenAccountBean,
            adapter: GameDetailOpenAccountAdapter,
            it: Any
        ) {
            // The dialog receives only the bean, so the shared rule document has to ride on the
            // bean itself.
            bean.ruleDocument = adapter.ruleDocument
            OpenAccountDetailDialog(adapter.mActivity, bean).show()
        }

        fun previewImage(
            it: OpenAccountBean,
            adapter: GameDetailOpenAccountAdapter,
            holder: GameHolder,
            b: Any
        ) {
            // A null or empty image path makes the icon tap do nothing.
            if (!TextUtils.isEmpty(it.img)) {
                ImageViewerActivity.start(adapter.mActivity, holder.binding.ivIcon, it.img)
            }
        }

        override fun onBind(position: Int) {
            val item = getItem(position) as OpenAccountBean
            item.img?.let {
                GlideUtils.displayImage(
                    mActivity,
                    it,
                    binding.ivIcon,
                    R.drawable.shape_place_holder
                )
            }

            binding.tvName.setText(if (TextUtils.isEmpty(item.role_name)) "" else item.role_name)
            binding.tvServerName.setText(if (TextUtils.isEmpty(item.area_text)) "" else item.area_text)
            binding.tvNewPrice.setText(if (TextUtils.isEmpty(item.current_price)) "" else item.current_price)
            // An empty price still shows the bare currency sign. For example, price "98" gives
            // "¥98" and "" gives "¥".
            binding.tvOldPrice.setText(if (TextUtils.isEmpty(item.price)) "¥" else ("¥"
                    + item.price))


            StringUtils.setStrikeThrough(binding.tvOldPrice)

            // throttleFirst lets the first click in each 500 ms window through and drops the rest,
            // so a double tap opens one dialog.
            RxView.clicks(binding.root).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    showDetailDialog(item, this@GameDetailOpenAccountAdapter, it)
                }

            RxView.clicks(binding.ivIcon).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    previewImage(item, this@GameDetailOpenAccountAdapter, this, it)
                }

        }

    }


    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return GameHolder(getBinding(parent, R.layout.item_game_detail_open_account))

    }
}

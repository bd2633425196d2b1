package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.bean.BeanToolbox
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemToolboxListBinding
import com.a3733.gamebox.util.ActionUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 工具箱的分类列表：每个分类一行，分类名、分类的横幅(可点)和分类下的工具
 */
class ToolboxListAdapter(activity: Activity) : BaseVBAdapter<BeanToolbox.BeanToolboxList>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ListHolder(getBinding(parent, R.layout.item_toolbox_list))
    }

    inner class ListHolder(val binding: ItemToolboxListBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // A null item leaves the row as it is.
            val item = getItem(position) ?: return
            binding.tvTitle.text = item.title

            // Only the first banner is used. A null or empty banner list hides the banner view.
            val banner = item.banner?.firstOrNull()
            binding.ivBanner.visibility = if (banner == null) View.GONE else View.VISIBLE
            if (banner != null) {
                GlideUtils.loadRoundImage(mActivity, banner.bgImgUrl, binding.ivBanner, 8f, R.drawable.shape_place_holder)
                // After one tap, further taps within 500 ms are dropped.
                RxView.clicks(binding.ivBanner).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                    ActionUtils.handleAction(mActivity, banner)
                }
            }

            // Each bind makes a new inner adapter, so a recycled row never keeps another
            // category's tools.
            val adapter = ToolboxAdapter(mActivity)
            adapter.setEnableFooter(false)
            binding.rvGame.layoutManager = LinearLayoutManager(mActivity)
            // With nested scrolling off, the inner list moves with the outer list and does not
            // scroll by itself.
            binding.rvGame.isNestedScrollingEnabled = false
            binding.rvGame.adapter = adapter
            // clear is true, so the inner list holds exactly this category's game_list.
            adapter.addItems(item.game_list, true)
        }
    }
}

/*
 * Shows a list of BeanGame items, each as its title next to a rounded icon loaded with Glide, and
 * opens GameDetailActivity for the tapped game. The activity is kept as a property so the inner
 * holder can pass it both to the image loader and to the detail screen.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemSearchComprehensiveTopInnerBinding
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class SearchComprehensiveTopInnerAdapter(val activity: Activity) :
    BaseVBAdapter<BeanGame?>(activity) {
    override fun onCreate(viewGroup: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemSearchComprehensiveTopInnerBinding =
            getBinding<ItemSearchComprehensiveTopInnerBinding>(
                viewGroup, R.layout.item_search_comprehensive_top_inner
            )
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemSearchComprehensiveTopInnerBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            binding.tvName.setText(item.title)
            // The icon is drawn with a corner radius of 10 and shows shape_place_holder10 until
            // the image arrives.
            GlideUtils.loadRoundImage(
                this@SearchComprehensiveTopInnerAdapter.activity, item.titlepic, binding.ivIcon, 10f,
                R.drawable.shape_place_holder10
            )
            // Clicks are throttled to the first one in each 500 ms, so a quick double tap starts
            // the detail screen only once.
            RxView.clicks(binding.getRoot()).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { openGameDetail(this@SearchComprehensiveTopInnerAdapter, item, it) }
        }

        /**
         * The adapter is passed in explicitly to reach its activity; the click value o is not
         * used.
         */
        fun openGameDetail(adapter: SearchComprehensiveTopInnerAdapter, item: BeanGame, o: Any?) {
            GameDetailActivity.start(adapter.activity, item)
        }
    }
}

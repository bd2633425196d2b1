/*
 * Binds news items to list rows that show a title, a rounded cover, the publisher and the game
 * name, using the item_news2411 layout. Tapping a row opens Vest2411GDetailActivity for that item
 * and passes along the adapter's type, which defaults to 0. Repeated taps within 1000 ms are
 * dropped after the first.
 */
package com.a3733.gamebox.vest.vest2411.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanNews
import com.a3733.gamebox.databinding.ItemNews2411Binding
import com.a3733.gamebox.vest.vest2411.ui.activity.Vest2411GDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "SetTextI18n")
class News2411Adapter(val activity: Activity, val type: Int = 0) : BaseVBAdapter<BeanNews>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemNews2411Binding>(parent, R.layout.item_news2411)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemNews2411Binding): HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            // A null item returns early and leaves the row's earlier content in place.
            val item = getItem(position) ?: return

            binding.run {
                tvTitle.text = item.title
                GlideUtils.loadRoundImage(mActivity, item.titlepic, ivIcon, 10f, R.drawable.shape_place_holder10)
                tvPublisher.text = item.publisher
                tvGameName.text = item.titlegame
            }

            // Subscribing sets the row's click listener, so each bind points taps at the item
            // bound last.
            RxView.clicks(binding.root)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { next: Any? -> openDetail(this@News2411Adapter, item, next) }
        }

        private fun openDetail(adapter: News2411Adapter, item: BeanNews, next: Any?) {
            // The type given to the constructor is forwarded unchanged to the detail screen.
            Vest2411GDetailActivity.start(adapter.activity, item, adapter.type)
        }
    }
}

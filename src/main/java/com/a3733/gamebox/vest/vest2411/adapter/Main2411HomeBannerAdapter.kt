/*
 * Supplies BeanNews items to a Banner carousel. Each page shows a rounded cover image and a title
 * with horizontal padding, and tapping a page opens Vest2411GDetailActivity for that item.
 * onCreateHolder inflates the page layout through data binding into a BannerViewHolder, and
 * onBindView fills it for each position.
 */
package com.a3733.gamebox.vest.vest2411.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanNews
import com.a3733.gamebox.databinding.ItemMain2411HomeBannerBinding
import com.a3733.gamebox.vest.vest2411.ui.activity.Vest2411GDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.youth.banner.adapter.BannerAdapter
import java.util.concurrent.TimeUnit

class Main2411HomeBannerAdapter(val activity: Activity, mDatas: List<BeanNews>?) :
        BannerAdapter<BeanNews, Main2411HomeBannerAdapter.BannerViewHolder>(mDatas) {

    /**
     * Converted from 16dp to pixels once, when the adapter is constructed, and reused for every
     * page.
     */
    val padding = DisplayUtils.dp2px(16f)

    @SuppressLint("CheckResult")
    override fun onBindView(holder: BannerViewHolder, item: BeanNews?, position: Int, size: Int) {
        // A null item leaves the page with its previous content.
        if (item == null) return

        // Left and right padding are applied on every bind, so a recycled page always gets them.
        holder.itemView.setPadding(padding, 0, padding, 0)

        GlideUtils.loadRoundImage(activity, item.titlepic, holder.binding.image, 16f, R.drawable.shape_place_holder10, 95)

        // Taps are throttled to the first one in each 1000 ms window; binding again moves the
        // listener to the current item.
        RxView.clicks(holder.itemView)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { next: Any? -> openDetail(this@Main2411HomeBannerAdapter, item, next) }

        holder.binding.tvTitle.text = item.title
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        // attachToParent is false because the carousel adds the view itself.
        val binding = DataBindingUtil.inflate<ItemMain2411HomeBannerBinding>(activity.layoutInflater, R.layout.item_main_2411_home_banner, parent, false)
        return BannerViewHolder(binding)
    }

    private fun openDetail(adapter: Main2411HomeBannerAdapter, item: BeanNews, next: Any?) {
        Vest2411GDetailActivity.start(adapter.activity, item)
    }

    /**
     * Keeps the binding so onBindView can reach the image and title views directly.
     */
    class BannerViewHolder(val binding: ItemMain2411HomeBannerBinding) : RecyclerView.ViewHolder(binding.root)
}

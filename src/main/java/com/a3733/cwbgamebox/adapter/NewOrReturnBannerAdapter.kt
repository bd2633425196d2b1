/*
 * Feeds a banner whose pages each hold a group of games. onCreateHolder inflates a page that
 * contains a RecyclerView. onBindView then gives that list a new UpGameListAdapter filled with
 * that page's games.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemNewOrReturnBannerBinding
import com.youth.banner.adapter.BannerAdapter

class NewOrReturnBannerAdapter(val activity: Activity, list: List<List<BeanGame>>)
    : BannerAdapter<List<BeanGame>, NewOrReturnBannerAdapter.BannerViewHolder>(list) {

    override fun onBindView(holder: BannerViewHolder?, data: List<BeanGame>?, position: Int, size: Int) {
        // A new inner adapter is built on every bind, so a reused page never keeps another page's
        // games.
        val adapter = UpGameListAdapter(activity)
        adapter.setType(0)
        holder?.binding?.mRecyclerView?.adapter = adapter
        // Nested scrolling is off, so the inner list does not take part in the outer scrolling.
        holder?.binding?.mRecyclerView?.isNestedScrollingEnabled = false
        adapter.setEnableFooter(false)
        adapter.addItems(data, true)
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        // attachToParent is false because the banner adds the inflated view to its parent itself.
        val binding = DataBindingUtil.inflate<ItemNewOrReturnBannerBinding>(activity.layoutInflater,
            R.layout.item_new_or_return_banner,
            parent,
            false
        )
        return BannerViewHolder(binding)
    }

    class BannerViewHolder(val binding: ItemNewOrReturnBannerBinding): RecyclerView.ViewHolder(binding.root)
}

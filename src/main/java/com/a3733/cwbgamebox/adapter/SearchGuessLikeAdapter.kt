/*
 * Shows "guess you like" search suggestions, at most eight of them, each with a title and at most
 * one tag. Items of type 402 get a text tag from tag, and all other types get an image tag from
 * img, so the text tag and the image tag are never visible together. Taps are throttled and then
 * passed to the onItemClick callback set by the owner, which receives the row's root view and the
 * item.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.bean.BeaSearchGuessLike
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemSearchGuessLikeBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class SearchGuessLikeAdapter(activity: Activity) :
    BaseVBAdapter<BeaSearchGuessLike.Item?>(activity) {
    // at most this many items are shown
    private var itemLimit = 8

    /**
     * Left null by default; while it is unset, taps on items do nothing.
     */
    var onItemClick: ((View, BeaSearchGuessLike.Item) -> Unit)? = null

    /**
     * With twelve items the count is capped at 8; with five items, or with no list at all, the
     * base class's count is returned unchanged.
     */
    override fun getItemCount(): Int {
        if (items != null) {
            val size = items.size
            if (size > itemLimit) {
                return itemLimit
            }
        }
        return super.getItemCount()
    }

    override fun onCreate(viewGroup: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemSearchGuessLikeBinding = getBinding<ItemSearchGuessLikeBinding>(
            viewGroup,
            R.layout.item_search_guess_like
        )
        return SimpleHolder(binding)
    }

    inner class SimpleHolder(val binding: ItemSearchGuessLikeBinding) : HMBaseViewHolder(
        binding.root
    ) {
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            // The tag view not used for this type is hidden on each bind, so a recycled row never
            // keeps a tag from the item it showed before.
            if (item.type == 402) {
                binding.ivTag.setVisibility(View.GONE)
                if (TextUtils.isEmpty(item.tag)) {
                    binding.tvTag.setVisibility(View.GONE)
                } else {
                    binding.tvTag.setVisibility(View.VISIBLE)
                    binding.tvTag.setText(item.tag)
                }
            } else {
                binding.tvTag.setVisibility(View.GONE)
                if (!TextUtils.isEmpty(item.img)) {
                    GlideUtils.displayImage(mActivity, item.img, binding.ivTag)
                    binding.ivTag.setVisibility(View.VISIBLE)
                } else {
                    binding.ivTag.setVisibility(View.GONE)
                }
            }
            // A null or empty title is shown as an empty string.
            binding.tvTitle.setText(if (TextUtils.isEmpty(item.title)) "" else item.title)
            // Only the first tap in each 1000 ms window reaches the callback.
            RxView.clicks(binding.getRoot()).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { notifyItemClick(this@SearchGuessLikeAdapter, this, item, it) }
        }

        fun notifyItemClick(
            adapter: SearchGuessLikeAdapter,
            holder: SimpleHolder,
            item: BeaSearchGuessLike.Item,
            o: Any?
        ) {
            // The callback is read once into a local value, so the null check and the call both
            // use the same value.
            val onItemClick = adapter.onItemClick
            if (onItemClick != null) {
                // The root view of the row is passed, not the view that was tapped inside it.
                onItemClick.invoke(holder.binding.getRoot(), item)
            }
        }
    }
}

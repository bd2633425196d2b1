/*
 * Shows search-suggestion activity entries, each with an icon, a title, an optional tag badge and
 * an active date range, and opens the entry's web page when tapped. onBind formats the start and
 * end times through TimeUtils. The click handler records the title in search history, launches the
 * page without a toolbar, and then runs onItemClick.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.TimeUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.utils.CommonUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.SearchSugTopActBean
import com.a3733.gamebox.databinding.ItemQuickSearchAdBinding
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.util.DrawableUtil
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class QuickSearchAdAdapter(mActivity: Activity) : BaseVBAdapter<SearchSugTopActBean>(mActivity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemQuickSearchAdBinding>(parent, R.layout.item_quick_search_ad)
        return ItemHolder(binding)
    }

    /**
     * Callback run after a tapped row has opened its page. It is shared by every row and does
     * nothing while it stays null.
     */
    var onItemClick: (() -> Unit)? = null
    inner class ItemHolder(val binding: ItemQuickSearchAdBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult", "SetTextI18n")
        override fun onBind(position: Int) {
            // A null item at this position makes this cast throw rather than skipping the row.
            val item = getItem(position) as SearchSugTopActBean
            binding.tvTitle.text = if (TextUtils.isEmpty(item.title)) "" else item.title
            GlideUtils.loadRoundImage(mActivity, item.icon, binding.ivIcon, 12f, R.drawable.shape_place_holder10)

            if (!TextUtils.isEmpty(item.tag)) {
                binding.tvTag.text = item.tag
                binding.tvTag.visibility = View.VISIBLE
                binding.tvTag.background = DrawableUtil.getRoundRectDrawable(mActivity.resources.getColor(R.color.color_ECFBF4), DisplayUtils.dp2px(2f))
            } else {
                binding.tvTag.visibility = View.GONE
            }
            // Both times go through toLong and the same DATE_FORMAT, and are joined by a tilde to
            // give "start~end".
            binding.tvTime.text =
                "${TimeUtils.formatTime(item.active_st_time.toLong(), TimeUtils.DATE_FORMAT)}~${TimeUtils.formatTime(
                    item.active_ed_time.toLong(),
                    TimeUtils.DATE_FORMAT
                )}"

            RxView.clicks(binding.root).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                if (!TextUtils.isEmpty(item.title)) {
                    // The history entry is saved with 4, the web URL and an empty string. Untitled
                    // entries still open their page but are never recorded.
                    CommonUtils.saveSearchHistory(item.title, 4, item.web_url, "")
                }
                WebViewActivity.startNoToolBar(mActivity, item.web_url)
                onItemClick?.invoke()
            }
        }

    }
}

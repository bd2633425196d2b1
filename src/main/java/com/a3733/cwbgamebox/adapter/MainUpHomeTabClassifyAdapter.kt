/*
 * Binds each category to a card showing its title, a game count and a nested four-column grid of
 * that category's games. The card at position 0 is styled differently: it shows a background
 * image, prefers the subtitle as its title, adds a left icon and hides the count. Every other
 * position resets those same views, so a recycled holder that last showed position 0 does not keep
 * its special look.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemUpCateNewBinding

class MainUpHomeTabClassifyAdapter(activity: Activity) : BaseVBAdapter<BeanClassifyCateAll.Category>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding(parent, R.layout.item_up_cate_new) as ItemUpCateNewBinding
        return MyHolder(binding)
    }

    @SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
    inner class MyHolder(val binding: ItemUpCateNewBinding) : HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            // A null item returns before any view is touched, so the row keeps whatever a previous
            // bind left in it.
            val item = getItem(position) ?: return
            binding.tvTitle.text = item.name
            // 每个分类展示的游戏数量
            if (item.list.isNotEmpty()) {
                // Each bind with games installs a new GridLayoutManager and inner adapter, so no
                // grid state carries over from the row this holder showed before.
                binding.recyclerInner.visibility = View.VISIBLE
                binding.recyclerInner.layoutManager = GridLayoutManager(mActivity, 4)
                // The inner grid does not scroll on its own and moves with the outer list instead.
                binding.recyclerInner.isNestedScrollingEnabled = false
                // The inner adapter is told whether this is the first category, so it can match
                // the special card.
                val mInnerAdapter = UpCateItemNewInnerAdapter(mActivity, position == 0)
                mInnerAdapter.bigId = item.id
                mInnerAdapter.setEnableFooter(false)
                binding.recyclerInner.adapter = mInnerAdapter
                mInnerAdapter.addItems(item.list, true)
                // The count is the number of games actually delivered, for example a list of 7
                // shows "7".
                binding.tvCount.text = item.list.size.toString()
            } else {
                // With no games the grid is hidden and the count reads "0", although position 0
                // hides the count anyway.
                binding.recyclerInner.visibility = View.GONE
                binding.tvCount.text = "0"
            }
            if (position == 0) {
                binding.ivSpecial.visibility = View.VISIBLE
                binding.tvCount.visibility = View.GONE
                // This replaces the name set above with the subtitle when one is present,
                // otherwise the name stays.
                binding.tvTitle.text = if (!TextUtils.isEmpty(item.subtitle)) item.subtitle else item.name

                if (!TextUtils.isEmpty(item.bg_img)) {
                    item.bg_img?.let { GlideUtils.displayImage(mActivity, it, binding.ivSpecial) }
                } else {
                    // Without a background URL the bundled special background is used.
                    binding.ivSpecial.setImageResource(R.mipmap.ic_bg_classify_special)
                }

                if (!TextUtils.isEmpty(item.icon)) {
                    item.icon?.let { GlideUtils.loadLeftDrawable(mActivity, it, binding.tvTitle) }
                } else {
                    val drawable = mActivity.resources.getDrawable(R.mipmap.ic_classify_special_heart)
                    // setCompoundDrawables draws using the drawable's bounds, so the fallback
                    // heart must be given an 18dp square or it would not appear.
                    drawable.setBounds(0, 0, DisplayUtils.dp2px(18f), DisplayUtils.dp2px(18f))
                    binding.tvTitle.setCompoundDrawables(drawable, null, null, null)
                }
            } else {
                binding.ivSpecial.visibility = View.GONE
                binding.tvCount.visibility = View.VISIBLE
                // This clears the left icon a recycled first-row holder may still carry.
                binding.tvTitle.setCompoundDrawables(null, null, null, null)
            }
        }
    }
}

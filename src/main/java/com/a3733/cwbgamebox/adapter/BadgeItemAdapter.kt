/*
 * Binds badge items for several screens through one adapter, where the constructor's outViewType,
 * not the per-row view type, picks the layout and holder for every row. Each holder passes its
 * BeanBadgeItem to setViewData. The horizontal and record holders call the grid holder's bind
 * first and then override sizes and visibility, so their settings win. Tapping a row opens
 * BadgeDetailActivity.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.TimeUtils
import com.a3733.cwbgamebox.bean.BeanBadge.BeanBadgeItem
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.mine.badge.BadgeDetailActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemBadgeGridBinding
import com.a3733.gamebox.databinding.ItemBadgeLinerVerticalBinding
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

// outViewType: 2 horizontal list, 3 vertical list, 4 badge record grid, anything else plain grid
class BadgeItemAdapter(
    activity: Activity,
    private val outViewType: Int
) : BaseVBAdapter<BeanBadgeItem>(activity) {

    /**
     * The viewType argument is ignored. Values 2, 4 and any unlisted value inflate the grid
     * layout; only 3 inflates the vertical one.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return when (outViewType) {
            2 -> {
                val binding = getBinding(parent, R.layout.item_badge_grid) as ItemBadgeGridBinding
                LinearHorizontalHolder(binding)
            }
            3 -> {
                val binding = getBinding(parent, R.layout.item_badge_liner_vertical) as ItemBadgeLinerVerticalBinding
                LinearVerticalHolder(binding)
            }
            4 -> {
                val binding = getBinding(parent, R.layout.item_badge_grid) as ItemBadgeGridBinding
                GridRecordHolder(binding)
            }
            else -> {
                val binding = getBinding(parent, R.layout.item_badge_grid) as ItemBadgeGridBinding
                GridHolder(binding)
            }
        }
    }

    open inner class GridHolder(val binding: ItemBadgeGridBinding): HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val bean: BeanBadgeItem = getItem(position)
            setViewData(binding, bean)
        }
    }

    inner class LinearVerticalHolder(val binding: ItemBadgeLinerVerticalBinding): HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val bean: BeanBadgeItem = getItem(position)
            setViewData(binding, bean)
        }
    }

    inner class LinearHorizontalHolder(binding: ItemBadgeGridBinding): GridHolder(binding) {
        override fun onBind(position: Int) {
            // Must run first, because setViewData sets the tvDesc and ivBadgeStatus visibility
            // that the lines below then hide.
            super.onBind(position)
            val bean: BeanBadgeItem = getItem(position)

            // Sizes are dp converted to pixels: a 100 dp cell with a 70 dp square icon.
            binding.clContent.layoutParams.width = SizeUtils.dp2px(100f)
            binding.ivBadge.layoutParams.width = SizeUtils.dp2px(70f)
            binding.ivBadge.layoutParams.height = SizeUtils.dp2px(70f)
            binding.ivBadgeStatus.visibility = View.GONE
            binding.tvGetNumber.visibility = View.GONE
            binding.tvDesc.visibility = View.GONE
            binding.tvGetDate.visibility = View.VISIBLE
            // create_time is in seconds, so it is multiplied by 1000 to give formatTime
            // milliseconds; for example, 1,500,000,000 becomes 1,500,000,000,000.
            binding.tvGetDate.text = "${TimeUtils.formatTime(bean.create_time * 1000, TimeUtils.FORMAT_YYYY_P_MM_P_DD_P)} 获得"
        }
    }

    inner class GridRecordHolder(binding: ItemBadgeGridBinding): GridHolder(binding) {
        override fun onBind(position: Int) {
            super.onBind(position)
            val bean: BeanBadgeItem = getItem(position)

            binding.tvGetNumber.visibility = View.GONE
            // Expiry is checked first, so a badge with is_expire and is_new both 1 shows the
            // expired icon.
            if (bean.is_expire == 1) {
                binding.ivBadgeStatus.visibility = View.VISIBLE
                binding.ivBadgeStatus.setImageResource(R.mipmap.ic_badge_is_expired)
            } else if (bean.is_new == 1) {
                binding.ivBadgeStatus.visibility = View.VISIBLE
                binding.ivBadgeStatus.setImageResource(R.mipmap.ic_badge_is_new)
            } else {
                binding.ivBadgeStatus.visibility = View.GONE
                // Clearing the drawable stops a recycled view from keeping the icon of an earlier
                // badge.
                binding.ivBadgeStatus.setImageDrawable(null)
            }
        }
    }

    /**
     * Finds views by id on the base ViewBinding so that one routine serves both layouts. Every use
     * is null-safe, so any view that a layout lacks is skipped.
     */
    fun setViewData(
        binding: ViewBinding,
        bean: BeanBadgeItem?
    ) {
        val ivBadge = binding.root.findViewById<ImageView>(R.id.ivBadge)
        val tvName = binding.root.findViewById<TextView>(R.id.tvName)
        val tvSubtitle = binding.root.findViewById<TextView>(R.id.tvSubtitle)
        val tvDesc = binding.root.findViewById<TextView>(R.id.tvDesc)
        val tvGetNumber = binding.root.findViewById<TextView>(R.id.tvGetNumber)
        val ivBadgeStatus = binding.root.findViewById<ImageView>(R.id.ivBadgeStatus)

        val bIconUrl = bean?.icon_url
        if (ivBadge != null && bIconUrl != null) {
            GlideUtils.displayImage(mActivity, bIconUrl, ivBadge, 0)
        }
        tvName?.text = bean?.name
        val arriveText = bean?.arrive_text
        tvDesc?.text = arriveText
        if (arriveText.isNullOrEmpty()) {
            tvDesc?.visibility = View.GONE
        } else {
            tvDesc?.visibility = View.VISIBLE
        }

        val subtitle = bean?.subtitle
        tvSubtitle?.text = subtitle
        if (subtitle.isNullOrEmpty()) {
            tvSubtitle?.visibility = View.GONE
        } else {
            tvSubtitle?.visibility = View.VISIBLE
        }
        tvGetNumber?.text = "已有${bean?.have_num}人获得"
        // The new icon is always set here, and only its visibility follows is_new;
        // GridRecordHolder may swap the image afterwards.
        ivBadgeStatus?.setImageResource(R.mipmap.ic_badge_is_new)
        if (bean?.is_new == 1) {
            ivBadgeStatus?.visibility = View.VISIBLE
        } else {
            ivBadgeStatus?.visibility = View.GONE
        }

        // Badges the user does not own are dimmed to 30 percent opacity, and a null bean counts as
        // not owned.
        binding.root.alpha = if (bean?.isHave() == true) 1f else 0.3f
        // throttleFirst passes the first click and drops any others within the next 500 ms, so a
        // quick double tap opens the detail screen once.
        RxView.clicks(binding.root)
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                // The flag is true only for the record grid, outViewType 4.
                BadgeDetailActivity.start(mActivity, bean, outViewType == 4)
            }
    }
}

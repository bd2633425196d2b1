/*
 * Supplies the pages of a banner carousel, one per badge, each showing the badge icon in a square
 * image view inflated from item_banner_image.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.luhaoming.libraries.glide.GlideUtils

import com.a3733.cwbgamebox.bean.BeanBadge.BeanBadgeItem
import com.a3733.cwbgamebox.widget.RatioImageView
import com.a3733.gamebox.R
import com.youth.banner.adapter.BannerAdapter

class BadgeDetailBannerAdapter(val context: Context?, datas: List<BeanBadgeItem>?) : BannerAdapter<BeanBadgeItem, BadgeDetailBannerAdapter.BannerViewHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val root = LayoutInflater.from(context).inflate(R.layout.item_banner_image, parent, false)
        return BannerViewHolder(root);
    }

    public override fun onBindView(holder: BannerViewHolder?, data: BeanBadgeItem?, position: Int, size: Int) {
        // A ratio of 1.0 keeps the image square whatever its width.
        holder?.ivIcon?.setRatio(1.0f);
        // Items without an icon_url skip loading; the context is cast to Activity for GlideUtils,
        // so it must be an Activity or null.
        if (data?.icon_url != null) {
            GlideUtils.displayImage(context as Activity?, data.icon_url, holder?.ivIcon, 0)
        }
    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looks up the image view once per holder so binds don't repeat findViewById.
         */
        var ivIcon: RatioImageView? = itemView.findViewById<RatioImageView>(R.id.image)
    }
}

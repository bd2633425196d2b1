/*
 * Supplies banner pages from a list of ZhItemBean. Each page is a rounded image that opens the
 * detail screen for its item. onCreateHolder inflates item_main_zh_home_banner through data
 * binding. onBindView pads the page, loads titleimg and attaches a throttled click stream on each
 * bind.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMainZhHomeBannerBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.activity.ZuHaoDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import com.youth.banner.adapter.BannerAdapter
import java.util.concurrent.TimeUnit

class MainZhHomeBannerAdapter(
    val activity: Activity,
    list: List<ZhItemBean>?
) : BannerAdapter<ZhItemBean, MainZhHomeBannerAdapter.BannerViewHolder>(list) {

    /**
     * Converted once per adapter from 18 dp to pixels. It is used as the left and right padding of
     * every page.
     */
    val padding = DisplayUtils.dp2px(18f)

    class BannerViewHolder(val binding: ItemMainZhHomeBannerBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        return BannerViewHolder(
            DataBindingUtil.inflate(
                activity.layoutInflater,
                R.layout.item_main_zh_home_banner,
                parent,
                false
            )
        )
    }

    @SuppressLint("CheckResult")
    override fun onBindView(
        holder: BannerViewHolder,
        data: ZhItemBean?,
        position: Int,
        size: Int
    ) {
        // Null entries are skipped without changing the holder.
        data ?: return
        val itemView = holder.itemView
        itemView.setPadding(padding, 0, padding, 0)

        val binding = holder.binding
        GlideUtils.loadRoundImage(activity, data.titleimg, binding.image, 12f, R.drawable.shape_place_holder, 95)
        // Only one tap is accepted per 1000 ms. The id is passed as it is held in the bean.
        RxView.clicks(holder.itemView)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe {
                ZuHaoDetailActivity.start(activity, data.id)
            }
    }


}

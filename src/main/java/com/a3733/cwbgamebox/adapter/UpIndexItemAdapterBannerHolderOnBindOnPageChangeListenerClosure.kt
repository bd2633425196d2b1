/*
 * Listens to page changes of a banner carousel held by a BannerHolder. While pages scroll, it
 * repaints the holder's llContent background with the current banner's color. When a page is
 * selected, it reports that banner's exposure through the adapter.
 */
package com.a3733.cwbgamebox.adapter

import com.a3733.gamebox.bean.JBeanIndexIndex
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.cyan.util.CollectionUtil
import com.youth.banner.listener.OnPageChangeListener

/**
 * Banner 轮播页码变化监听器
 */
class UpIndexItemAdapterBannerHolderOnBindOnPageChangeListenerClosure(
    private val bean: UpHomeSelectIndex.DataBean,
    private val adapter: UpIndexItemAdapter,
    private val holder: UpIndexItemAdapter.BannerHolder
) : OnPageChangeListener {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        // The string flag "1" turns background coloring on, and full-screen mode applies it
        // regardless of the flag.
        if ("1" == bean.bgColorOpen || adapter.isFullScreen) {
            val bannerBean = bean.bannerList[position] as JBeanIndexIndex.BannerBean
            adapter.setBannerBg(holder.binding.llContent, bannerBean.getColorValue())
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {
        // Positions outside bannerList are skipped, so no exposure is reported for them.
        if (CollectionUtil.isValidIndex(bean.bannerList, position)) {
            val bannerBean = bean.bannerList[position] as JBeanIndexIndex.BannerBean
            adapter.reportBannerExposure(holder.binding.banner, bannerBean, position)
        }
    }
}

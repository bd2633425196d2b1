/*
 * Binds account listing cards that show a cover, a title, a price and a horizontal strip of
 * photos, and sends taps to a detail screen or an order screen. Pixel sizes for the strip are
 * converted from dp once, when the adapter is built. Each bind rebuilds the strip from scratch:
 * the first photo gets a wide slot, each later photo gets a narrow slot, and all of them share one
 * height and one right margin. Taps on the card or on the strip open the detail screen by id,
 * while tvZh opens the confirm order screen with the whole item.
 */
package com.a3733.gamebox.vest.zuhao.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemMainZh4ChildListBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhConfirmOrderActivity
import com.a3733.gamebox.vest.zuhao.ui.activity.ZuHaoDetailActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 0)
class MainZh4ChildListAdapter(activity: Activity) : BaseVBAdapter<ZhItemBean>(activity) {

    /**
     * The height shared by every photo in the strip; the first photo is 167 dp wide, the others 65
     * dp, and each is followed by an 8 dp gap.
     */
    private val imageHeight = DisplayUtils.dp2px(100f).toInt()
    private val firstImageWidth = DisplayUtils.dp2px(167f).toInt()
    private val imageMargin = DisplayUtils.dp2px(8f).toInt()
    private val imageWidth = DisplayUtils.dp2px(65f).toInt()

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding = getBinding<ItemMainZh4ChildListBinding>(parent, R.layout.item_main_zh4_child_list)
        return ItemHolder(binding)
    }

    @SuppressLint("CheckResult")
    inner class ItemHolder(val binding: ItemMainZh4ChildListBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        override fun onBind(position: Int) {
            val item = getItem(position) ?: return

            binding.tvTitle.text = item.title
            GlideUtils.loadRoundImage(mActivity, item.titlepic, binding.ivIcon, 10f, R.drawable.shape_place_holder10)
            binding.tvUnitPrice.text = "￥${item.price}"

            // throttleFirst passes the first tap in each 1000 ms window and drops the rest, so a
            // quick double tap starts only one screen.
            RxView.clicks(binding.root)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { openDetailOnItemClick(item)  }

            RxView.clicks(binding.tvZh)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { openConfirmOrder(item)  }

            // Holders are reused, so any views added for an earlier item are removed before this
            // item's photos go in; a null photos list leaves the strip empty.
            binding.layoutTag.removeAllViews()

            // 遍历 photos 加载图片
            item.photos?.let { photos ->
                photos.forEachIndexed { index, photoUrl ->
                    val imageView = ImageView(mActivity).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }

                    // Only index 0 gets the wide slot; with three photos the strip needs 167 + 8 +
                    // 65 + 8 + 65 + 8 = 321 dp of width.
                    val layoutParams = if (index == 0) {
                        // 第一张图片
                        LinearLayout.LayoutParams(
                            firstImageWidth,
                            imageHeight
                        ).apply {
                            rightMargin = imageMargin
                        }
                    } else {
                        // 其他图片
                        LinearLayout.LayoutParams(
                            imageWidth,
                            imageHeight
                        ).apply {
                            rightMargin = imageMargin
                        }
                    }

                    // Each photo starts loading into its own new ImageView before that view is
                    // added to the strip.
                    GlideUtils.loadRoundImage(mActivity, photoUrl, imageView, 8f, R.drawable.shape_place_holder)
                    binding.layoutTag.addView(imageView, layoutParams)
                }
            }

            RxView.clicks(binding.layoutTag)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { openDetailFromTags(item)  }
        }
        /**
         * Passes the whole item, while both detail paths pass only its id.
         */
        private fun openConfirmOrder(item: ZhItemBean) {
            ZhConfirmOrderActivity.start(mActivity, item)
        }

        private fun openDetailOnItemClick(item: ZhItemBean) {
            ZuHaoDetailActivity.start(mActivity, item.id)
        }

        /**
         * Opens the same screen with the same id as a tap on the card itself.
         */
        private fun openDetailFromTags(item: ZhItemBean) {
            ZuHaoDetailActivity.start(mActivity, item.id)
        }
    }


}

/*
 * Shows image URLs and opens a full-screen viewer when one is tapped. Each click rebuilds the
 * viewer's list from every current item. The viewer gets the whole gallery and starts from the
 * tapped row's position.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.photoviewer.ImageBean
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemUpResDetailsImageBinding
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class UpResDetailsImageAdapter(activity: Activity) : BaseVBAdapter<String>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ImageHolder(getBinding(parent, R.layout.item_up_res_details_image))
    }

    inner class ImageHolder(val binding: ItemUpResDetailsImageBinding) : HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item = getItem(position)
            GlideUtils.displayImage(mActivity, item, binding.ivImage)
            // throttleFirst passes only the first click in each 500 ms window, so rapid taps open
            // the viewer once.
            RxView.clicks(itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    val items = ArrayList<ImageBean>()
                    for (str in getItems()) {
                        // Null entries are skipped. Each URL is used as both the full image and
                        // its thumbnail.
                        str?.let {
                            val imageBean = ImageBean()
                            imageBean.setImgUrl(it)
                            imageBean.setThumbUrl(it)
                            items.add(imageBean)
                        }
                    }
                    // adapterPosition is read when the click fires, so it gives the row's current
                    // position, not the one it was bound at.
                    ImageViewerActivity.start(mActivity, binding.ivImage, items, adapterPosition)
                }
        }
    }
}

/*
 * Shows screenshot URLs, each row sized to the decoded bitmap's aspect ratio for a width of half
 * the screen. PicHolder loads each URL as a Bitmap into a custom target, ignores results that
 * arrive after the holder was rebound to another URL, and opens ImageViewerActivity on tap.
 * CustomRequestListener is a separate Glide listener that replaces a finished load with one
 * resized to the ImageView's laid-out size.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemGamePicBinding
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class GamePicAdapter(activity: Activity) : BaseVBAdapter<String>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return PicHolder(getBinding(parent, R.layout.item_game_pic))
    }

    class CustomRequestListener(private val imageView: ImageView) : RequestListener<Drawable> {
        private val mHandler = Handler(Looper.getMainLooper())
        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
        ): Boolean {
            // Returning false lets Glide handle the failure as usual, including any error drawable
            // set on the request.
            return false
        }

        override fun onResourceReady(
            resource: Drawable, model: Any, target: Target<Drawable>?,
            dataSource: DataSource, isFirstResource: Boolean
        ): Boolean {
            // Posted to the main looper so the view's size is read on the UI thread.
            mHandler.post {
                val width = imageView.width
                val height = imageView.height
                if (width > 0 && height > 0) {
                    Glide.with(imageView).load(model).override(width, height)
                        .into(imageView)
                } else {
                    // Not laid out yet: load once the view has been measured
                    imageView.viewTreeObserver.addOnPreDrawListener(object :
                        ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            // The listener removes itself first so it runs only once, and
                            // returning true lets this frame draw. If the measured size is still
                            // zero, no reload happens.
                            imageView.viewTreeObserver.removeOnPreDrawListener(this)
                            val mWidth = imageView.measuredWidth
                            val mHeight = imageView.measuredHeight
                            if (mWidth > 0 && mHeight > 0) {
                                Glide.with(imageView).load(model).override(mWidth, mHeight)
                                    .into(imageView)
                            }
                            return true
                        }
                    })
                }
            }
            // Returning true tells Glide the event is handled, so it does not set this resource
            // itself. The reload above supplies the image, and because that request has no
            // listener it does not come back into this method.
            return true
        }

    }

    inner class PicHolder(val binding: ItemGamePicBinding) : HMBaseViewHolder(binding.root) {
        private var mBoundUrl: String? = null
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            val picUrl = getItem(position)
            mBoundUrl = picUrl

            Glide.with(mActivity)
                .asBitmap()
                .load(GlideUtils.toLoadModel(picUrl)).placeholder(R.drawable.shape_place_holder)
                .error(R.drawable.shape_place_holder)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        bitmap: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // The bitmap arrives asynchronously, so if this recycled holder now shows
                        // a different URL, the old result is dropped.
                        if (mBoundUrl != picUrl) return
                        try {
                            // The division is done in float: an 800×600 bitmap on a 1080-px-wide
                            // screen gives 600/800×1080/2 = 405 px of row height.
                            val height=bitmap.height.toFloat()/bitmap.width*ScreenUtils.getScreenWidth()/2
                            DisplayUtils.setHeight(itemView,height.toInt())
                            binding.imageview.setImageBitmap(bitmap)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            // throttleFirst lets through one tap per 500 ms, so a quick double tap opens the
            // viewer only once.
            RxView.clicks(binding.root)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { ImageViewerActivity.start(mActivity, binding.imageview, picUrl) }

        }

    }
}

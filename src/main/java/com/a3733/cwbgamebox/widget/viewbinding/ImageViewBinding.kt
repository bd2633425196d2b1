/*
 * Lets layouts load image URLs through the Glide helpers via data binding, optionally with a
 * corner radius; a null URL is passed on as an empty string.
 */
package com.a3733.cwbgamebox.widget.viewbinding

import android.app.Activity
import android.widget.ImageView
import androidx.databinding.BindingAdapter

import cn.luhaoming.libraries.glide.GlideUtils

object ImageViewBinding {

    @JvmStatic
    @BindingAdapter(value = ["glideRoundSrc", "radius"])
    fun setGlideRoundSrc(view: ImageView, url: String?, radius: Float) {
        // The view's context must be an Activity for this cast to succeed.
        GlideUtils.loadRoundImage(view.context as Activity, url ?: "", view, radius, 0)
    }

    @JvmStatic
    @BindingAdapter(value = ["glideSrc"])
    fun setGlideSrc(view: ImageView, url: String?) {
        GlideUtils.displayImage(view.context as Activity, url ?: "", view)
    }
}

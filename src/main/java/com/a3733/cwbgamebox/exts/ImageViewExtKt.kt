/*
 * Shows the image at url in this ImageView through GlideUtils; the view's context must be an
 * Activity, or the cast throws.
 */
package com.a3733.cwbgamebox.exts

import android.app.Activity
import android.widget.ImageView
import cn.luhaoming.libraries.glide.GlideUtils

fun ImageView.loadImage(url: String) {
    GlideUtils.displayImage(context as Activity, url, this)
}

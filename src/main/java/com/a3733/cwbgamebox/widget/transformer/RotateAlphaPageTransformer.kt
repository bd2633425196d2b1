/*
 * Animates banner pages by their offset from the centre: a page leaving to the left stays opaque
 * and tilts by up to 15 degrees, while a page on the right is pinned in place by a negative
 * translation and fades in as it nears the centre.
 */
package com.a3733.cwbgamebox.widget.transformer

import android.view.View

import com.blankj.utilcode.util.ScreenUtils
import com.youth.banner.transformer.BasePageTransformer

class RotateAlphaPageTransformer : BasePageTransformer() {

    override fun transformPage(view: View, position: Float) {
        if (position in -1.0f..1.0f) {
            when {
                position <= 0 -> { // [-1,0]
                    view.alpha = 1.0f
                    view.translationX = 0f
                    // At exactly -1 the tilt resets to zero; for example, -0.5 tilts by -7.5
                    // degrees.
                    view.rotation = if (position == -1.0f) 0f else position * 15
                    view.visibility = View.VISIBLE
                }

                else -> { // (0,1]
                    view.visibility = View.VISIBLE
                    view.alpha = 1 - position
                    view.translationX = screenWidth * -position
                    view.rotation = 0f
                    if (position == 1f) {
                        view.visibility = View.GONE
                    }
                }
            }
        } else { // (-1,-∞]和(1,+∞）
            view.alpha = 0.0f
        }
    }


    var screenWidth = ScreenUtils.getScreenWidth()
}

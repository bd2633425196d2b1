/*
 * Acts as a drop target at the bottom of the screen. Its rect holds the target area in app-screen
 * coordinates, and check tints the icon and label orange while a point is inside that area and
 * white otherwise. The rect is computed after construction and again after configuration changes,
 * so a rotation moves the area along with the screen.
 */
package com.a3733.cwbgamebox.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater

import cn.luhaoming.libraries.widget.BaseView

import com.a3733.gamebox.databinding.ViewFloatRemoveBinding
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

class FloatRemoveView : BaseView {

    val binding: ViewFloatRemoveBinding =
        ViewFloatRemoveBinding.inflate(LayoutInflater.from(context))

    var rect = RectF()

    constructor(context: Context) : super(context) {
        setContentView(binding.root)
        postRectUpdate()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setContentView(binding.root)
        postRectUpdate()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setContentView(binding.root)
        postRectUpdate()
    }

    /**
     * Returns whether the point is inside; x and y must use the same screen coordinates as rect.
     */
    fun check(x: Float, y: Float): Boolean {
        val inRect = rect.contains(x, y)
        if (inRect) {
            binding.ivRemove.setColorFilter(Color.parseColor("#fe6600"))
            binding.tvRemove.setTextColor(Color.parseColor("#fe6600"))
        } else {
            binding.ivRemove.setColorFilter(Color.WHITE)
            binding.tvRemove.setTextColor(Color.WHITE)
        }
        return inRect
    }

    fun postRectUpdate() {
        val screenWidth = ScreenUtils.getAppScreenWidth()
        val screenHeight = ScreenUtils.getAppScreenHeight()
        // 删除区域：屏幕底部水平居中
        post {
            // The area is 200dp wide and centred: on a 1080px-wide screen at density 3, 600px
            // gives left 240 and right 840, and the top sits 170dp above the bottom.
            rect.left = (screenWidth - SizeUtils.dp2px(200f)) / 2f
            rect.top = screenHeight - SizeUtils.dp2px(170f).toFloat()
            rect.right = (screenWidth + SizeUtils.dp2px(200f)) / 2f
            rect.bottom = screenHeight.toFloat()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        postRectUpdate()
    }
}

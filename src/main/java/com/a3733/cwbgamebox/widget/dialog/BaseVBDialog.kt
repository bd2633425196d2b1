/*
 * A Dialog base that inflates a subclass layout through data binding and sizes its window.
 * onCreate runs init, then initView, then initListener, so binding is available in those hooks but
 * not before onCreate. init sets no title, inflates the layout, sets it as content, and then
 * applies gravity, width and height via setStyle. The gravity follows the style: DialogStyleBottom
 * gives bottom, and any other style gives center.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.a3733.gamebox.R
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

abstract class BaseVBDialog<D : ViewDataBinding> constructor(
    private val activity: Activity,
    val style: Int = R.style.DialogStyleCenter
) :
    Dialog(activity, style) {

    lateinit var binding: D;

    /**
     * 返回所需显示位置
     */
    open fun getGravity(): Int {
        return if (style == R.style.DialogStyleBottom)
            Gravity.BOTTOM
        else
            Gravity.CENTER
    }

    /**
     * 返回所需显示宽
     */
    open fun getWidth(): Int {
        // Subtracts the margin on both sides. For example, a 1080 px screen with 30dp at density 3
        // (90 px) gives 1080 - 180 = 900 px.
        return ScreenUtils.getScreenWidth() - (SizeUtils.dp2px(getHorizontalMargin()) * 2)
    }

    /**
     * 获取 dialog 两侧距离
     */
    open fun getHorizontalMargin(): Float {
        return 30f
    }

    /**
     * 返回所需显示高
     */
    open fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    fun init() {
        // This must come before setContentView, because Android rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(activity), getLayoutRes(), null, false)
        setContentView(binding.root)
        setStyle()
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun initView()

    abstract fun initListener();


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        initView()
        initListener()
    }

    /**
     * Reads the overridable getters, so subclasses change the placement by overriding getGravity,
     * getWidth, getHeight or getHorizontalMargin.
     */
    open fun setStyle() {
        val params = window?.attributes
        params?.gravity = getGravity()
        params?.width = getWidth()
        params?.height = getHeight()
        window?.attributes = params
    }
}

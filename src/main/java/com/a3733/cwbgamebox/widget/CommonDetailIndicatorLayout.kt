/*
 * Shows a row of tab-like TextViews in llContainer and highlights one of them by child index,
 * starting at index 0 when the view is built. After setDataAndUI, a tap on tvThumb or tvAlbum
 * reports 0 or 1 to the callback, then moves the highlight to that index.
 */
package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.widget.BaseView
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.LayoutCommonDetailIndicatorBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class CommonDetailIndicatorLayout : BaseView {

    /**
     * Initialized before the init block below, so setContentView and setCheckPos there can already
     * use it.
     */
    val binding: LayoutCommonDetailIndicatorBinding = LayoutCommonDetailIndicatorBinding.inflate(LayoutInflater.from(context))

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        setContentView(binding.root)
        selectDefaultPos()
        initListeners()
    }

    fun initListeners() {

    }

    fun selectDefaultPos() {
        setCheckPos(0)
    }

    /**
     * pos counts every llContainer child, including the non-TextViews that are skipped. For pos 1,
     * the child at index 1 turns white, bold and selected, while other TextViews become
     * translucent white and normal; an out-of-range pos selects none.
     */
    fun setCheckPos(pos: Int) {
        for (i in 0..<binding.llContainer.childCount) {
            val child = binding.llContainer.getChildAt(i)
            if (child !is TextView) continue
            child.setTextColor(if (pos == i) context.resources.getColor(R.color.white) else Color.parseColor("#99ffffff"))
            child.isSelected = pos == i
            child.typeface = Typeface.defaultFromStyle(
                if (pos == i) Typeface.BOLD else Typeface.NORMAL
            )
        }
    }

    @SuppressLint("CheckResult")
    fun setDataAndUI(
        mActivity: Activity,
        onClickListener: ((Int) -> Unit)?,
    ) {
        if (ActivityUtils.isInvalid(mActivity)) {
            return
        }

        val time = 1000L
        // throttleFirst lets the first tap through and drops later ones within 1000 ms; the
        // callback fires before the highlight moves.
        RxView.clicks(binding.tvThumb)
            .throttleFirst(time, TimeUnit.MILLISECONDS)
            .subscribe {
                onClickListener?.invoke(0)
                setCheckPos(0)
            }

        RxView.clicks(binding.tvAlbum)
            .throttleFirst(time, TimeUnit.MILLISECONDS)
            .subscribe {
                onClickListener?.invoke(1)
                setCheckPos(1)
            }
    }

}

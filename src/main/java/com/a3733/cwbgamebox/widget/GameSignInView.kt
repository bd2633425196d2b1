package com.a3733.cwbgamebox.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.bean.BeanSignInList
import com.a3733.gamebox.R

/**
 * 福利中心的游戏签到: 一排签到游戏的图标, 选中的那个交给回调去显示
 */
class GameSignInView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var list: List<BeanSignInList> = emptyList()
    private var onSelect: ((BeanSignInList?) -> Unit)? = null

    /**
     * Kept across setData, so a refresh keeps the same position chosen while the new list still
     * has it.
     */
    var selectedIndex = 0
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setData(data: List<BeanSignInList>?, onSelect: (BeanSignInList?) -> Unit) {
        list = data ?: emptyList()
        this.onSelect = onSelect
        removeAllViews()
        val size = DisplayUtils.dp2px(48f)
        val margin = DisplayUtils.dp2px(10f)
        list.forEachIndexed { index, item ->
            val iv = ImageView(context)
            val lp = LayoutParams(size, size)
            if (index > 0) lp.marginStart = margin
            iv.layoutParams = lp
            GlideUtils.loadRoundImage(context, item.game_titlepic, iv, 8f, R.drawable.shape_place_holder)
            iv.setOnClickListener { select(index) }
            addView(iv)
        }
        // An index past the end of the new list falls back to 0. An empty list still calls
        // onSelect, with null.
        select(if (selectedIndex < list.size) selectedIndex else 0)
    }

    fun select(index: Int) {
        selectedIndex = index
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.isSelected = i == index
            // Unchosen icons are shown at half alpha.
            child.alpha = if (i == index) 1f else 0.5f
        }
        // getOrNull turns an index out of range into null instead of throwing.
        onSelect?.invoke(list.getOrNull(index))
    }
}

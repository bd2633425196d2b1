/*
 * Text chip used by OptionSelectView. setOptionText sets the text, padding and size in the
 * unselected colour, and setSelectedStatus swaps the text colour and rounded background between
 * the selected and unselected looks.
 */
package com.a3733.cwbgamebox.widget

import android.content.Context
import android.graphics.Color
import androidx.appcompat.widget.AppCompatTextView
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.gamebox.R

class OptionView(context: Context) : AppCompatTextView(context) {
    private val selectedColor: Int = Color.parseColor("#5ABF73")
    private val unselectedColor: Int = Color.parseColor("#555555")

    fun setOptionText(text: String) {
        this.text = text
        setPadding(
            DisplayUtils.dp2px(12f),
            DisplayUtils.dp2px(5f),
            DisplayUtils.dp2px(12f),
            DisplayUtils.dp2px(5f)
        )
        // The single-argument setTextSize takes sp units.
        setTextSize(14f)
        setTextColor(unselectedColor)
    }

    fun setSelectedStatus(select: Boolean) {
        val background: Int
        if (select) {
            setTextColor(selectedColor)
            background = R.drawable.button_select_gray_rp50
        } else {
            setTextColor(unselectedColor)
            background = R.drawable.button_unselect_gray_rp50
        }
        setBackgroundResource(background)
    }

}

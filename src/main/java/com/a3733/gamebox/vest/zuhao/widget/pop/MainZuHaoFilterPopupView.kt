package com.a3733.gamebox.vest.zuhao.widget.pop

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.a3733.gamebox.R
import com.lxj.xpopup.core.BasePopupView

/**
 * The drop-down under the account list's sort entry: newest, price ascending, price descending, the
 * chosen one marked; choosing one hands its index to onSelected and closes the drop-down.
 */
@SuppressLint("ViewConstructor")
class MainZuHaoFilterPopupView(
    activity: Activity,
    private var selectedIndex: Int,
    private val onSelected: (Int) -> Unit
) : BasePopupView(activity) {

    private val options: List<TextView>

    init {
        LayoutInflater.from(activity).inflate(R.layout.layout_zh_main_filter_popup, this, true)
        // This order fixes the indexes handed to onSelected: 0 newest, 1 price ascending, 2 price
        // descending.
        options = listOf(findViewById(R.id.tvRecent), findViewById(R.id.tvPriceAsc), findViewById(R.id.tvPriceDesc))
        options.forEachIndexed { index, option ->
            option.setOnClickListener {
                selectedIndex = index
                markSelected()
                // Dismisses before the callback runs, so the callback sees the drop-down already
                // closing.
                dismiss()
                onSelected(index)
            }
        }
        // Marks the starting choice; an index outside 0..2 leaves no option marked.
        markSelected()
    }

    private fun markSelected() {
        options.forEachIndexed { index, option ->
            option.setTextColor(ContextCompat.getColor(context, if (index == selectedIndex) R.color.zh_main else R.color.zh_text))
        }
    }
}

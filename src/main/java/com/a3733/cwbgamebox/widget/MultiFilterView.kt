package com.a3733.cwbgamebox.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll
import com.a3733.gamebox.R

/**
 * The filters of a class page: a row of choices for each category of [dataBean] that has classes (全部 first,
 * choosing none of that row), then a row of the sort orders and a row of the size filters. A row holds one
 * choice; together they make the game list's request: `ids` (the chosen classes, comma separated), `sort_id`
 * and `size_id`. [key] and [value] choose a class beforehand: value is the id of a class of the category whose
 * key (or id) is key.
 */
class MultiFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Read only while building. Set key and value before dataBean, since assigning dataBean builds
     * the rows at once.
     */
    var key: String? = null
    var value: String? = null

    /** Called with the request of the first choices once the rows are built. */
    private var finishInflateListener: ((HashMap<String, String>) -> Unit)? = null

    /** Called with the new request each time the user changes a choice. */
    private var selectListener: ((HashMap<String, String>) -> Unit)? = null

    private val classRows = ArrayList<Row>()
    private var sortRow: Row? = null
    private var sizeRow: Row? = null

    /**
     * Each assignment rebuilds every row and resets the choices.
     */
    var dataBean: BeanClassifyCateAll? = null
        set(bean) {
            field = bean
            build(bean)
        }

    init {
        orientation = VERTICAL
    }

    fun setOnFinishInflateListener(listener: (HashMap<String, String>) -> Unit) {
        finishInflateListener = listener
    }

    fun setOnSelectListener(listener: (HashMap<String, String>) -> Unit) {
        selectListener = listener
    }

    /** The request of the current choices. */
    fun getParams(): HashMap<String, String> {
        val map = HashMap<String, String>()
        // A class row on 全部 gives "" and is left out. Chosen classes 3 and 7 give "3,7"; with none
        // chosen, "ids" is still sent as "".
        map["ids"] = classRows.mapNotNull { it.chosenId() }.filter { it.isNotEmpty() }.joinToString(",")
        // sort_id and size_id are present only when their row exists.
        sortRow?.chosenId()?.let { map["sort_id"] = it }
        sizeRow?.chosenId()?.let { map["size_id"] = it }
        return map
    }

    private fun build(bean: BeanClassifyCateAll?) {
        // Old rows are cleared first, so a rebuild never keeps stale choices in the request.
        removeAllViews()
        classRows.clear()
        sortRow = null
        sizeRow = null
        val data = bean?.data
        data?.list?.forEach { category ->
            val items = category.list
            // A category with no classes gets no row.
            if (items.isNullOrEmpty()) return@forEach
            val options = ArrayList<Pair<String, String>>()
            // Option 0 is 全部 with an empty id, so class i sits at option i + 1.
            options.add("" to context.getString(R.string.multi_filter_all))
            items.forEach { options.add(it.id.toString() to it.title) }
            var chosen = 0
            if (key != null && (key == category.key || key == category.id.toString())) {
                val index = items.indexOfFirst { it.id.toString() == value }
                // The + 1 skips 全部. A value that matches no class leaves 全部 chosen.
                if (index >= 0) chosen = index + 1
            }
            val row = Row(category.title ?: category.name, options, chosen) { index ->
                items.forEachIndexed { i, item -> item.isChecked = i == index - 1 }
            }
            // Sets isChecked for the first choice the same way the callback does on later choices.
            items.forEachIndexed { i, item -> item.isChecked = i == chosen - 1 }
            classRows.add(row)
            addView(row.view)
        }
        data?.sort_list?.takeIf { it.isNotEmpty() }?.let { list ->
            sortRow = Row(context.getString(R.string.multi_filter_sort), list.map { it.id to it.title }, 0, null)
            addView(sortRow!!.view)
        }
        data?.size_list?.takeIf { it.isNotEmpty() }?.let { list ->
            sizeRow = Row(context.getString(R.string.multi_filter_size), list.map { it.id to it.title }, 0, null)
            addView(sizeRow!!.view)
        }
        // Fires during build, so a listener set after dataBean misses the first request.
        finishInflateListener?.invoke(getParams())
    }

    /** A row: its title and its choices (id, title), one of them chosen. */
    private inner class Row(
        title: String,
        private val options: List<Pair<String, String>>,
        private var chosen: Int,
        private val onChosen: ((Int) -> Unit)?
    ) {
        val view = LinearLayout(context)
        private val chips = ArrayList<TextView>()

        init {
            val space = DisplayUtils.dp2px(10f)
            view.orientation = HORIZONTAL
            view.gravity = Gravity.CENTER_VERTICAL
            view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(40f))
            val tvTitle = TextView(context)
            tvTitle.text = title
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_999))
            tvTitle.setPadding(0, 0, space, 0)
            view.addView(tvTitle)
            val scrollView = HorizontalScrollView(context)
            scrollView.isHorizontalScrollBarEnabled = false
            val line = LinearLayout(context)
            line.orientation = HORIZONTAL
            line.gravity = Gravity.CENTER_VERTICAL
            options.forEachIndexed { index, option ->
                val chip = TextView(context)
                chip.text = option.second
                chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                chip.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_filter_text))
                chip.setPadding(space, space / 2, space, space / 2)
                chip.isSelected = index == chosen
                chip.setOnClickListener { choose(index) }
                chips.add(chip)
                line.addView(chip)
            }
            scrollView.addView(line)
            view.addView(scrollView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }

        /**
         * An index out of range gives null, and getParams skips null ids.
         */
        fun chosenId(): String? = options.getOrNull(chosen)?.first

        private fun choose(index: Int) {
            // Tapping the chosen option does nothing and calls no listener.
            if (index == chosen) return
            chosen = index
            chips.forEachIndexed { i, chip -> chip.isSelected = i == index }
            // onChosen runs before selectListener, so the items' isChecked is already updated when
            // the request goes out.
            onChosen?.invoke(index)
            selectListener?.invoke(getParams())
        }
    }
}

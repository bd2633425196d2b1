/*
 * Builds a horizontally scrolling row of OptionView chips from a category: an optional leading
 * chip for the category name, then one chip per list item. The selection is held as chip text in
 * selectText and mapped to an item id in selectId by matching titles in dataBean, so titles act as
 * keys. A tap updates both, notifies onOptionSelectListener and restyles every chip, and
 * getOpSelectId reports the id under the category key. addOptionString has to run before taps or
 * cleanSelect, since both read dataBean.
 */
package com.a3733.cwbgamebox.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll

class OptionSelectView(context: Context) :
    HorizontalScrollView(context), IOptionSelectView {

    /**
     * Source for every id lookup; only a non-filter call to addOptionString sets it.
     */
    var dataBean: BeanClassifyCateAll.Category? = null
    var filterDataBean: BeanClassifyCateAll.Category? = null

    var selectText: String? = null
    var selectId: String? = null

    var mContentView: LinearLayout
    var onOptionSelectListener: ((id: String?, text: String) -> Unit)? = null

    var key = ""

    init {
        isHorizontalScrollBarEnabled = false
        mContentView = LinearLayout(context)
        mContentView.orientation = LinearLayout.HORIZONTAL
        mContentView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        addView(mContentView)
    }

    /**
     * A filter call rebuilds the chips but keeps the earlier dataBean, so taps still resolve ids
     * from that list. An empty list hides the row and leaves the old chips and dataBean as they
     * were, although key has already been updated.
     */
    fun addOptionString(bean: BeanClassifyCateAll.Category, isFilter: Boolean = false) {
        key = bean.key
        if (bean.list.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        if (!isFilter) {
            this.dataBean = bean
        }
        mContentView.removeAllViews()
        // With no id chosen, the default is the name chip, or the first item when the name is
        // empty. With an id, selectText becomes that item's title, or null if the id is not in
        // this list, which leaves no chip highlighted.
        selectText = if (selectId == null) {
            var text = bean.name
            if (text.isEmpty()) {
                text = bean.list[0].title
            }
            text
        } else {
            bean.list.find {
                it.id.toString() == selectId
            }?.title

        }
        val layoutParams = LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(0, 0, DisplayUtils.dp2px(10f), 0)
        mContentView.setPadding(0, DisplayUtils.dp2px(10f), 0, DisplayUtils.dp2px(10f))
        if (bean.name.isNotEmpty()) {
            val tabV = createOptionView(bean.name)
            mContentView.addView(tabV, layoutParams)
        }
        bean.list.forEach {
            val tabV = createOptionView(it.title)
            mContentView.addView(tabV, layoutParams)
        }
    }

    private fun onOptionClick(view: View) {
        val tab = view as OptionView
        if (selectText == tab.text.toString()) {
            return
        }

        selectText = tab.text.toString()
        // Uses the first item with a matching title, so duplicate titles resolve to the first id.
        // The name chip gives null unless some item shares its title.
        selectId = dataBean?.list?.firstOrNull {
            it.title == selectText
        }?.id?.toString()

        onOptionSelectListener?.invoke(selectId, selectText!!)

        refreshSelectedStatus()
    }

    fun createOptionView(option: String): OptionView {
        val tab = OptionView(context)
        tab.setOptionText(option)
        // Resolves selectId while the chips are built, so a default chosen by name or first-item
        // title gets its id before any tap.
        if (option == selectText) {
            selectId = dataBean?.list?.firstOrNull {
                it.title == selectText
            }?.id?.toString()
        }
        tab.setSelectedStatus(option == selectText)
        tab.setOnClickListener { onOptionClick(it) }

        return tab
    }

    /**
     * Resets the selection to the name chip with a null id.
     */
    fun cleanSelect() {
        selectId = null
        selectText = dataBean?.name
        refreshSelectedStatus()
    }

    //根据选中文字刷新选中状态
    fun refreshSelectedStatus() {
        for (i in 0 until mContentView.childCount) {
            // The cast holds because addOptionString adds only OptionView children.
            val tab = mContentView.getChildAt(i) as OptionView
            tab.setSelectedStatus(tab.text.toString() == selectText)
        }
    }

    fun setFilter(pid: String) {

    }

    /**
     * Returns a one-entry map keyed by the category key; the value is null when no list item is
     * selected.
     */
    override fun getOpSelectId(): MutableMap<String, String?> {
        val map = HashMap<String, String?>()
        map[key] = selectId
        return map
    }

}

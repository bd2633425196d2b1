package com.a3733.cwbgamebox.widget

import android.content.Context
import android.util.AttributeSet
import com.a3733.cwbgamebox.bean.OpenAccountClassicBean
import com.a3733.cwbgamebox.bean.OpenAccountClassicFilterData

/**
 * 开局号分类筛选：“全部”加上每个分类的子分类，选“全部”回调 null，选子分类回调该子分类。
 */
class OpenAccountSortFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : OpenAccountFilterLayout(context, attrs) {

    private var groups: List<OpenAccountClassicFilterData> = emptyList()
    private var onSelected: ((OpenAccountClassicBean?) -> Unit)? = null

    fun init(
        groups: List<OpenAccountClassicFilterData>,
        onSelected: (OpenAccountClassicBean?) -> Unit,
        onDismiss: () -> Unit
    ) {
        this.groups = groups
        this.onSelected = onSelected
        this.onDismiss = onDismiss
        bind(null)
    }

    private fun bind(selected: OpenAccountClassicBean?) {
        panel.removeAllViews()
        // “全部” means no subcategory. It is highlighted whenever selected is null, and a tap on it
        // reports null.
        addRows(listOf(option("全部", selected == null) { onSelected?.invoke(null) }), 4)
        for (group in groups) {
            addTitle(group.title)
            addRows((group.dataList ?: emptyList()).map { bean ->
                val isSelected = selected != null && selected.id == bean.id && selected.pid == bean.pid
                bean.isSelected = isSelected
                // A tap only reports the bean. The highlight moves the next time show is called
                // with it.
                option(bean.title, isSelected) { onSelected?.invoke(bean) }
            }, 4)
        }
    }

    /** 展开，标出当前所选 */
    fun show(selected: OpenAccountClassicBean?) {
        bind(selected)
        open()
    }
}

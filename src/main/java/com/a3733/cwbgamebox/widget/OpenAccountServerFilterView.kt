package com.a3733.cwbgamebox.widget

import android.content.Context
import android.util.AttributeSet
import com.a3733.cwbgamebox.bean.OpenAccountClassicServerBean

/**
 * 开局号区服筛选：每行三个区服，选中一个即回调区服名。
 */
class OpenAccountServerFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : OpenAccountFilterLayout(context, attrs) {

    private var servers: List<OpenAccountClassicServerBean> = emptyList()
    private var onSelected: ((String?) -> Unit)? = null

    fun init(
        servers: List<OpenAccountClassicServerBean>,
        onSelected: (String?) -> Unit,
        onDismiss: () -> Unit
    ) {
        this.servers = servers
        this.onSelected = onSelected
        this.onDismiss = onDismiss
        bind()
    }

    private fun bind() {
        // Clears the old rows first, because bind runs again after every tap and would otherwise
        // stack duplicate rows.
        panel.removeAllViews()
        addRows(servers.map { server ->
            option(server.area_text, server.selected == true) {
                // Exactly one server stays marked selected, matched by identity, so the rebind
                // moves the highlight to the tapped one.
                servers.forEach { it.selected = it === server }
                bind()
                onSelected?.invoke(server.area_text)
            }
        }, 3)
    }

    fun show() {
        open()
    }
}

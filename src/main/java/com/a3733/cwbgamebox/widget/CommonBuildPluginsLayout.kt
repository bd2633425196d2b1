package com.a3733.cwbgamebox.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.widget.BaseView
import com.a3733.cwbgamebox.adapter.UpPlugsAdapter
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.LayoutCommonBuildPluginsBinding

/**
 * The detail page's built-in plugins of a game: a titled list of the plugins (icon, name, what it does).
 */
class CommonBuildPluginsLayout : BaseView {

    val binding: LayoutCommonBuildPluginsBinding =
        LayoutCommonBuildPluginsBinding.inflate(LayoutInflater.from(context))

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Both constructors run this after super, and binding is declared above it, so the binding is
     * already inflated here.
     */
    init {
        setContentView(binding.root)
    }

    fun setDataAndUI(activity: Activity, dataBean: JBeanGameDetail.DataBean?) {
        // A new adapter on each call replaces the earlier list instead of adding to it.
        val adapter = UpPlugsAdapter(activity)
        adapter.setEnableFooter(false)
        binding.rvPlugins.layoutManager = LinearLayoutManager(activity)
        // Nested scrolling is off so the list moves with the page rather than scrolling on its
        // own.
        binding.rvPlugins.isNestedScrollingEnabled = false
        binding.rvPlugins.adapter = adapter
        adapter.setItems(dataBean?.extraInfo?.builtInPlugins)
    }
}

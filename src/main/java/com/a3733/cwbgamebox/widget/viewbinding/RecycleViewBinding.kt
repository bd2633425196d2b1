/*
 * Binds a list to a RecyclerView through the submitList attribute by handing it to the attached
 * HMBaseAdapter; nothing happens while no adapter is set.
 */
package com.a3733.cwbgamebox.widget.viewbinding

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import cn.luhaoming.libraries.base.HMBaseAdapter

object RecycleViewBinding {

    @JvmStatic
    @BindingAdapter(value = ["submitList"])
    fun submitList(view: RecyclerView, list: List<Any>?) {
        view.adapter?.let {
            (it as HMBaseAdapter<Any>).addItems(list, true)
        }
    }
}

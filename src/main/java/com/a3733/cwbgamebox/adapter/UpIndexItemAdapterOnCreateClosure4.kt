/*
 * Tab view holder built on SpImageTextTabViewHolder with the style from
 * UpIndexItemAdapterOnCreateClosure5. Each item is inflated from item_image_text_tab_action2 into
 * the binding's ll container through the adapter's getBinding.
 */
package com.a3733.cwbgamebox.adapter

import androidx.databinding.ViewDataBinding
import com.a3733.cwbgamebox.holder.SpImageTextTabViewHolder
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemUpTransverseListBinding

class UpIndexItemAdapterOnCreateClosure4(
    adapter: UpIndexItemAdapter,
    binding: ItemUpTransverseListBinding,
    styleRender: UpIndexItemAdapterOnCreateClosure5
) : SpImageTextTabViewHolder(binding, styleRender, adapter) {

    override fun getItemBinding(): ViewDataBinding {
        return adapter.getBinding(binding.ll, R.layout.item_image_text_tab_action2)
    }
}

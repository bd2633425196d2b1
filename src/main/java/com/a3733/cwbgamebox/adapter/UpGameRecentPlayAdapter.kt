/*
 * Shows a fixed row of recently played game icons. The row size comes from the constructor (10 by
 * default) rather than from the data, and slots without a game show a placeholder. Each bound game
 * gets its icon through Glide and a click handled by clickEventWithContext with
 * UpGameRecentPlayAdapterItemHolderOnBindClosure2.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemUpIndexSandboxBinding

class UpGameRecentPlayAdapter(
    activity: Activity,
    private val itemCount: Int =10
) : BaseVBAdapter<BeanGame>(activity) {

    /**
     * Returns the fixed count even when fewer games are loaded, so positions beyond the data are
     * still bound.
     */
    override fun getItemCount(): Int {
        return itemCount
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        val binding: ItemUpIndexSandboxBinding = getBinding(parent, R.layout.item_up_index_sandbox)
        return ItemHolder(binding)
    }

    inner class ItemHolder(val binding: ItemUpIndexSandboxBinding) : HMBaseViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {

            val item = getItem(position)


            // A null item marks an empty slot.
            if (item != null) {


                // Without titlepic, no image is requested.
                if (item.titlepic != null) {
                    GlideUtils.displayImage(
                        mActivity,
                        item.titlepic,
                        binding.ivIcon,
                        R.drawable.shape_place_holder
                    )
                }


                binding.root.clickEventWithContext(
                    item.click_id,
                    true,
                    onClick = UpGameRecentPlayAdapterItemHolderOnBindClosure2(this@UpGameRecentPlayAdapter, item, this)
                )
            } else {

                // Clears any listener left on a reused row from an earlier bind, so tapping an
                // empty slot does nothing.
                binding.root.setOnClickListener(null)
                binding.ivIcon.setImageResource(R.drawable.ic_up_home_recently_play_list_placeholder)
            }
        }

    }
}

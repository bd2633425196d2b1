/*
 * Binds a game row in the home selection list. When the bean has a game, it stores the row
 * position as the game's section id and hands the layout to UpGameListAdapter. Then, whatever the
 * bean, it restyles the row: the name at size 15, a white content background, and fixed dp margins
 * on the content, icon and download area.
 */
package com.a3733.cwbgamebox.holder

import android.app.Activity
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseDataViewHolder
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.adapter.UpGameListAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.databinding.ItemUpGameListBinding
import com.blankj.utilcode.util.SizeUtils

class SpGameViewHolder(val binding: ItemUpGameListBinding, adapter: HMBaseAdapter<*>?)
    : HMBaseDataViewHolder<UpHomeSelectIndex.DataBean>(binding.root, adapter) {

    override fun onBindData(bean: UpHomeSelectIndex.DataBean?, position: Int) {
        bean?.game?.let {
            // The position is stored as a string (row 4 becomes "4") before the adapter helpers
            // run.
            it.setSection_id(position.toString())
            // The seventh argument is 1 when the bean hides the button and 0 when it shows it.
            UpGameListAdapter.bindGameItem(context as Activity, binding, 9, it, position, 80F, if (!bean.isShowBtn) 1 else 0, true)
            UpGameListAdapter.bindTextInfo(binding, it)
        }

        binding.tvName.setTextSize(15F)
        binding.clContent.setBackgroundResource(R.color.white)
        ViewUtil.setMargins(binding.clContent, SizeUtils.dp2px(12F), 0, SizeUtils.dp2px(12F), 0)
        ViewUtil.setMargins(binding.ivIcon, SizeUtils.dp2px(12F), SizeUtils.dp2px(10F), 0, SizeUtils.dp2px(10F))
        ViewUtil.setMarginEnd(binding.llDownload, SizeUtils.dp2px(12F))
    }
}

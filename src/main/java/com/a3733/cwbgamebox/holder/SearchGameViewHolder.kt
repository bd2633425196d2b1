/*
 * Binds one search-result row. When the bean carries a game, UpGameSearchListAdapter fills the
 * binding with game info and details. A null bean or game leaves the row as it was, and the
 * holder's context must be an Activity.
 */
package com.a3733.cwbgamebox.holder

import android.app.Activity
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseDataViewHolder
import com.a3733.cwbgamebox.adapter.UpGameSearchListAdapter
import com.a3733.gamebox.bean.ComprehensiveBean
import com.a3733.gamebox.databinding.ItemUpSearchListBinding

class SearchGameViewHolder(val binding: ItemUpSearchListBinding, adapter: HMBaseAdapter<*>?)
    : HMBaseDataViewHolder<ComprehensiveBean>(binding.root, adapter) {

    override fun onBindData(bean: ComprehensiveBean?, position: Int) {
        bean?.game?.let {
            UpGameSearchListAdapter.setGameInfo(context as Activity, binding, 0, it, position, 72F, 0, false)
            UpGameSearchListAdapter.bindDetails(context as Activity, binding, it)
        }
    }
}

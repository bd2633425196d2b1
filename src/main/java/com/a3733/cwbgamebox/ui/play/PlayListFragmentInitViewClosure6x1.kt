/*
 * Puts the given game list into the first adapter item whose viewType is 76 and redraws only that
 * row. A null list, a missing adapter or a missing item changes nothing.
 */
package com.a3733.cwbgamebox.ui.play

import com.a3733.gamebox.bean.BeanGame

internal class PlayListFragmentInitViewClosure6x1(private val fragment: PlayListFragment) : (List<BeanGame>?) -> Unit {


    override fun invoke(list: List<BeanGame>?) {
        if (list == null) return

        val item =
            fragment.adapter?.items?.firstOrNull { it.viewType == 76 }
        item?.let {
            val index = fragment.adapter?.items?.indexOf(it)
            if (index != null) {
                it.gameList = list
                fragment.adapter?.notifyItemChanged(index)
            }
        }
    }
}

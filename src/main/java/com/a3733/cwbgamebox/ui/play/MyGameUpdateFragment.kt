/*
 * A play-list fragment that reports an upgrade count to the callback given to newInstance. It
 * reads the count from the first list item whose viewType is 75. It sends the count after every
 * addList and each time the adapter reports operate result 8.
 */
package com.a3733.cwbgamebox.ui.play

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.a3733.gamebox.bean.UpHomeSelectIndex

class MyGameUpdateFragment : PlayListFragment() {

    private var dataResultCallback: ((Int) -> Unit)? = null

    fun updateUpgradeCount() {
        val item = adapter?.items?.firstOrNull { it.viewType == 75 }
        // It sends 0 when there is no adapter, no such item or a null count. With no callback set,
        // nothing happens.
        dataResultCallback?.invoke(item?.upgradeCount ?: 0)
    }

    override fun addList(list: List<UpHomeSelectIndex.DataBean>?, isRefresh: Boolean) {
        super.addList(list, isRefresh)
        updateUpgradeCount()
    }

    override fun initView(
        view: View?,
        viewId: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        super.initView(view, viewId, savedInstanceState)
        adapter?.setOnOperateResult { type ->
            if (type == 8) {
                updateUpgradeCount()
            }
        }
    }

    companion object {
        fun newInstance(
            firstTabId: Int,
            secondTabId: Int = 0,
            getDataResult: (Int) -> Unit
        ): MyGameUpdateFragment {
            val fragment = MyGameUpdateFragment()
            fragment.firstTabId = firstTabId
            fragment.secondTabId = secondTabId
            fragment.dataResultCallback = getDataResult
            return fragment
        }
    }
}

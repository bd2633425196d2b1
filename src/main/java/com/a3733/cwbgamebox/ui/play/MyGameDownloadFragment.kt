package com.a3733.cwbgamebox.ui.play

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.download.DownloadMagic

/**
 * 我的游戏之下载: 本机的下载任务(新的在前), 不分页
 */
class MyGameDownloadFragment : PlayListFragment() {

    companion object {
        fun newInstance(firstTabId: Int, secondTabId: Int = 0): MyGameDownloadFragment {
            val fragment = MyGameDownloadFragment()
            fragment.firstTabId = firstTabId
            fragment.secondTabId = secondTabId
            return fragment
        }
    }

    override fun getData(isRefresh: Boolean) {
        // Tasks whose game cannot be got are dropped.
        val games: MutableList<BeanGame> = DownloadMagic.getInstance().downloadList
            .mapNotNull { DownloadMagic.getGame(it) }
            .toMutableList()
        val section = UpHomeSelectIndex.DataBean().apply {
            viewType = 75
            gameList = games
        }
        // One section holding every game replaces whatever was shown.
        adapter?.addItems(listOf(section), true)
        // Every task is local and comes at once, so there is no next page.
        recyclerView.setLoadMoreEnabled(false)
        recyclerView.onOk(false, "")
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // Each later showing reads the tasks again, since downloads may have changed while the tab
        // was hidden.
        if (isShown && !isFirstShown) {
            onRefresh()
        }
    }
}

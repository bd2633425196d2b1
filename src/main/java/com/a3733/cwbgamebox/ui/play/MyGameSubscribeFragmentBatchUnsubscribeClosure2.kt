/*
 * Handles the reply to a batch unsubscribe. On success it removes the given games from the
 * fragment's edit list and main list, redraws both, taps the edit button and shows a count toast.
 * On failure it only closes the progress dialog.
 */
package com.a3733.cwbgamebox.ui.play

import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.cyan.util.CollectionUtil

internal class MyGameSubscribeFragmentBatchUnsubscribeClosure2(private val games: List<BeanGame>,
                                        private val fragment: MyGameSubscribeFragment,
                                        private val ids: List<String>) : ResponseListener<JBeanBase>() {
    override fun onOk(bean: JBeanBase?) {
        ProgressDialogUtils.dismiss()
        // An empty games list stops here once the dialog is closed, so neither list changes and no
        // toast appears.
        if (CollectionUtil.isEmpty(games)) return

        fragment.editAdapter?.items?.removeAll(games)
        fragment.preGameList.clear()
        // preGameList is rebuilt from the games left in the edit adapter, then passed to the main
        // adapter below.
        fragment.editAdapter?.items?.let { fragment.preGameList.addAll(it) }
        fragment.editAdapter?.notifyDataSetChanged()
        fragment.countSelectedGames()
        fragment.adapter?.items?.let { items ->
            items.forEach {
                if (it.viewType == 75) {
                    if (!CollectionUtil.isEmpty(it.gameList)) {
                        // Matches are collected first and removed after the loop, so gameList is
                        // not changed while forEach is walking it.
                        val gameList = ArrayList<BeanGame>()
                        it.gameList?.forEach { it ->
                            if (ids.contains(it?.id)) {
                                gameList.add(it)
                            }
                        }
                        it.gameList?.removeAll(gameList)
                    }
                }
            }
        }
        fragment.adapter?.setPreGameList(fragment.preGameList)
        fragment.adapter?.notifyDataSetChanged()
        fragment.editButton?.performClick()
        // The count comes from ids, not from games.
        ToastUtils.show(fragment.mActivity, "已从列表删除" + ids.size + "款游戏")
    }

    override fun onNg(errCode: Int, errMsg: String?) {
        ProgressDialogUtils.dismiss()
    }
}

/*
 * An adapter base that adds two steps to the base's handling. When items are added, it fetches
 * extra game info for the BeanGame items on a background thread, and it reports an exposure each
 * time a BeanGame row is bound.
 */
package com.a3733.cwbgamebox.ui.base

import android.app.Activity
import cn.luhaoming.libraries.base.HMBaseAdapter
import cn.luhaoming.libraries.base.HMBaseViewHolder
import com.a3733.gamebox.bean.BeanGame
import com.tencent.wxgame.WeChatGameManager
import kotlin.concurrent.thread

abstract class BaseVBAdapter<T>(activity: Activity) : HMBaseAdapter<T & Any>(activity) {

    override fun addItems(newItems: List<T>?, clear: Boolean) {
        super.addItems(newItems, clear)
        try {
            // A new thread starts on each call, after the base has already stored the items. The
            // try only guards starting that thread; an exception thrown inside the thread is not
            // caught here.
            thread {
                // Null or empty input ends the thread without calling getGameInfoList.
                if (newItems.isNullOrEmpty()) return@thread
                val gameList: MutableList<BeanGame> = ArrayList()
                newItems?.filterIsInstance<BeanGame>()?.map {
                    gameList.add(it)
                }
                // Lists with no BeanGame items make no call.
                if (gameList.isNotEmpty()) {
                    WeChatGameManager.getGameInfoList(activity, gameList)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Exposure is reported on every bind, so a row that is bound again after scrolling reports
     * again.
     */
    override fun onBindViewHolder(holder: HMBaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        if (item is BeanGame) {
            WeChatGameManager.reportExposureGame(item)
        }
    }
}

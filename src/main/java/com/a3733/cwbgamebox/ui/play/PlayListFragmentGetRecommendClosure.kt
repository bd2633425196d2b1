/*
 * Handles the recommended-games reply for PlayListFragment. Success stores the list in
 * recommendList and passes it to the callback; failure passes null instead.
 */
package com.a3733.cwbgamebox.ui.play

import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameList
import com.a3733.gamebox.util.AnimationManager

internal class PlayListFragmentGetRecommendClosure(private val callback: ((List<BeanGame>?) -> Unit)?,
                                private val fragment: PlayListFragment) : ResponseListener<JBeanGameList>() {
    override fun onOk(bean: JBeanGameList?) {
        AnimationManager.getInstance().stop()
        // A reply with no list leaves recommendList unchanged and never calls the callback.
        bean?.data?.list?.let {
            fragment.recommendList = it
            callback?.invoke(it)
        }
    }

    override fun onNg(errCode: Int, errMsg: String?) {
        callback?.invoke(null)
    }
}

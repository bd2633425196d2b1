/*
 * Handles a game-detail response: once the activity is no longer closed, the comment count from
 * extraInfo goes onto the community tab's badge. A missing count or a failed request leaves the
 * badge unchanged.
 */
package com.a3733.cwbgamebox.ui.home.simulator

import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanGameDetail

class SimulatorGameDetailActivityInitRxBusClosure3x1(private val activity: SimulatorGameDetailActivity) : ResponseListener<JBeanGameDetail>() {
    override fun onOk(detail: JBeanGameDetail?) {
        if (activity.isClosed) {
            return
        }
        detail?.data?.extraInfo?.commentCount?.let { commentCount ->
            activity.setCommentBadge(activity.findCommunityTabIndex(), commentCount)
        }
    }

    override fun onNg(errCode: Int, errMsg: String) {}
}

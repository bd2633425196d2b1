/*
 * Response callback that, when game detail arrives with a comment count, shows that count as a
 * badge on the fragment's community tab.
 */
package com.a3733.cwbgamebox.ui.home.cdetail

import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanGameDetail

class CommonGameDetailSimpleFragmentInitRxBusClosure6x1(private val fragment: CommonGameDetailSimpleFragment) :
    ResponseListener<JBeanGameDetail>() {

    override fun onOk(detail: JBeanGameDetail?) {
        detail?.data?.extraInfo?.commentCount?.let {
            fragment.setTabBadge(fragment.findCommunityTabIndex(), it)
        }
    }

    /**
     * Failures are ignored, and so is a response with no comment count, so the badge is left as it
     * was.
     */
    override fun onNg(errCode: Int, errMsg: String) {
    }
}

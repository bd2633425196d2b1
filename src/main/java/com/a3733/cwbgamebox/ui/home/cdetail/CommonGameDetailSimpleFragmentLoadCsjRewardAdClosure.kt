/*
 * Reward-ad listener whose verified and closed callbacks both do nothing, so ad outcomes are
 * ignored.
 */
package com.a3733.cwbgamebox.ui.home.cdetail

import com.a3733.gamebox.ads.csj.TTAdManagerHolder

class CommonGameDetailSimpleFragmentLoadCsjRewardAdClosure : TTAdManagerHolder.OnAwardADListener() {
    override fun onAwardVerified(awarded: Boolean) {
    }

    override fun onAwardClosed() {
    }
}

/*
 * Reward-ad listener whose verified and closed callbacks do nothing, so ad results have no effect
 * here.
 */
package com.a3733.cwbgamebox.ui.home.cdetail

import com.a3733.gamebox.ads.csj.TTAdManagerHolder

class CommonGameDetailAlbumFragmentLoadCsjRewardAdClosure : TTAdManagerHolder.OnAwardADListener() {
    override fun onAwardVerified(verify: Boolean) {}
    override fun onAwardClosed() {}
}

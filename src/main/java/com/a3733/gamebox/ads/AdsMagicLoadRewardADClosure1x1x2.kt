/*
 * Handles reward-video callbacks for an ad held in an AtomicReference: it shows the ad once it is
 * ready and forwards verified rewards and closes to the optional listener.
 */
package com.a3733.gamebox.ads

import com.a3733.gamebox.ads.gdt.GdtAdManager
import com.qq.e.ads.rewardvideo.RewardVideoAD

import java.util.concurrent.atomic.AtomicReference

class AdsMagicLoadRewardADClosure1x1x2(
    private val listener: AdsMagic.LoadAdListener?,
    private val adRef: AtomicReference<RewardVideoAD?>
) : GdtAdManager.OnAwardADListener() {

    override fun onAwardReady() {
        // The ad is shown only if it is present, valid and not yet shown; otherwise control goes
        // to onAwardVerified(false), which calls no listener method.
        if (adRef.get()?.hasShown() == false &&
            adRef.get()?.isValid == true
        ) {
            adRef.get()?.showAD()
        } else {
            onAwardVerified(false)
        }
    }

    override fun onAwardVerified(verify: Boolean) {
        if (verify) {
            listener?.onSuccess()
        }
    }

    override fun onAwardClosed() {
        listener?.onClose()
    }
}

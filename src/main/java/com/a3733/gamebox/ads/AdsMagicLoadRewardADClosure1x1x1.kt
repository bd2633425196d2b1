/*
 * Forwards reward-video callbacks to an optional LoadAdListener: success only when the reward is
 * verified, and close on every close; the ready callback does nothing.
 */
package com.a3733.gamebox.ads

import com.a3733.gamebox.ads.csj.TTAdManagerHolder

class AdsMagicLoadRewardADClosure1x1x1(private val listener: AdsMagic.LoadAdListener?) : TTAdManagerHolder.OnAwardADListener() {

    override fun onAwardReady() {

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

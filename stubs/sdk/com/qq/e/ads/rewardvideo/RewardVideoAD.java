// Stand-in for the GDT (Tencent ads) SDK's RewardVideoAD: a reward video ad. The stand-in serves no ads:
// loadAD answers onError (no ad) on the main thread, and the ad is never valid nor shown.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    /** The SDK's code for "no ad to show". */
    public static final int NO_AD = 5004;

    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(new AdError(NO_AD, "没有广告"));
            }
        });
    }

    /**
     * Does nothing here; the real call plays the loaded ad.
     */
    public void showAD() {
    }

    public boolean hasShown() {
        return false;
    }

    public boolean isValid() {
        return false;
    }
}

// Stand-in for the Pangle (CSJ, ByteDance ads) SDK's TTAdSdk. The stand-in serves no ads: every load answers onError (no ad) on the main thread.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {

    /** The SDK's code for "no ad to show". */
    public static final int NO_AD = 20001;

    private static final TTAdNative NO_FILL = new TTAdNative() {
        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            post(() -> listener.onError(NO_AD, "没有广告"));
        }

        @Override
        public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            post(() -> listener.onError(NO_AD, "没有广告"));
        }
    };

    private static final TTAdManager MANAGER = context -> NO_FILL;

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

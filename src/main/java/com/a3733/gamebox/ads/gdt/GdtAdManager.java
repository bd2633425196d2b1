package com.a3733.gamebox.ads.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

/**
 * The app's hold on the GDT (Tencent) ads: its ad ids, whether the SDK is set up, and the loading of a
 * reward video ad (the caller shows it when it is ready) or an express ad. An ad that does not come ends
 * the listener's turn as a failure, so that the caller goes on without it.
 */
public class GdtAdManager {

    /** Whether the SDK was set up with the app's ids; until then no ad is asked for. */
    public static boolean isInitialized;
    /** The position id of the express ads (the splash of the sandbox games). */
    public static String posId;
    /** The position id of the reward video ads (before a download from a game's detail page). */
    public static String rewardPosId;

    /** What a reward video ad reports: ready (to be shown), whether the reward was earned, closed. */
    public static abstract class OnAwardADListener {
        public void onAwardReady() {
        }

        public void onAwardVerified(boolean verify) {
        }

        public void onAwardClosed() {
        }
    }

    /** What an express ad reports. */
    public interface OnGetGdtADListener {
        void onNativeExpressAdLoaded(NativeExpressADView adView);

        void onAdClose();

        void onAdFailed();
    }

    /** Loads the reward video ad posId; the caller shows the returned ad once the listener hears it is ready. */
    public static RewardVideoAD loadRewardVideoAd(Activity activity, String posId, OnAwardADListener listener) {
        RewardVideoAD ad = new RewardVideoAD(activity, posId, new RewardVideoADListener() {
            // Kept per ad: onReward sets it and the close reads it, because GDT reports the reward
            // and the close separately.
            private boolean rewarded;

            @Override
            public void onADLoad() {
                // Loaded means ready. This method never shows the ad; the caller shows the
                // returned RewardVideoAD.
                if (listener != null) {
                    listener.onAwardReady();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // Only remembered here. The listener hears it at close, so verified always comes
                // right before closed.
                rewarded = true;
            }

            @Override
            public void onADClose() {
                if (listener != null) {
                    // Verified comes before closed, the same order as the CSJ holder, so both
                    // networks look alike to AdsMagic.
                    listener.onAwardVerified(rewarded);
                    listener.onAwardClosed();
                }
            }

            @Override
            public void onError(AdError error) {
                // A failed load or show ends the turn like a close without reward.
                if (listener != null) {
                    listener.onAwardVerified(false);
                    listener.onAwardClosed();
                }
            }
        });
        // Loading starts here; the returned ad is the one the caller shows once the listener hears
        // it is ready.
        ad.loadAD();
        return ad;
    }

    /** Loads the express ad posId into container, as wide as it is. */
    public static void loadExpressAd(Activity activity, String posId, ViewGroup container, OnGetGdtADListener listener) {
        // FULL_WIDTH and AUTO_HEIGHT: as wide as the container allows, as high as the ad needs.
        NativeExpressAD ad = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), posId,
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> views) {
                        // An empty list is reported as no ad, so the listener hears failed rather
                        // than nothing.
                        if (views == null || views.isEmpty()) {
                            onNoAD(null);
                            return;
                        }
                        // Only the first view is used; loadAD(1) below asks for a single ad.
                        NativeExpressADView view = views.get(0);
                        // The container holds one ad at a time; whatever it held before is
                        // removed.
                        if (container != null) {
                            container.removeAllViews();
                            container.addView(view);
                        }
                        view.render();
                        if (listener != null) {
                            listener.onNativeExpressAdLoaded(view);
                        }
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        if (listener != null) {
                            listener.onAdFailed();
                        }
                    }

                    @Override
                    public void onADClosed(NativeExpressADView view) {
                        // Closing empties the whole container, not just this ad's view.
                        if (container != null) {
                            container.removeAllViews();
                        }
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }
                });
        // Asks for exactly one ad.
        ad.loadAD(1);
    }
}

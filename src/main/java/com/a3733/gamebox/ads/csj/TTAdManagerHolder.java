package com.a3733.gamebox.ads.csj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.List;

/**
 * The app's hold on the Pangle (CSJ) ads: its ad ids, whether the SDK is set up, and the loading of a
 * reward video ad or an express ad. An ad that does not come ends the listener's turn as a failure, so
 * that the caller goes on without it.
 */
public class TTAdManagerHolder {

    /** Whether the SDK was set up with the app's ids; until then no ad is asked for. */
    public static boolean isInitialized;
    /** The code id of the express ads (the splash of the sandbox games). */
    public static String appId;
    /** The code id of the reward video ads (before a download from a game's detail page). */
    public static String rewardCodeId;

    /** What a reward video ad reports: ready (it shows), whether the reward was earned, closed. */
    public static abstract class OnAwardADListener {
        public void onAwardReady() {
        }

        public void onAwardVerified(boolean verify) {
        }

        public void onAwardClosed() {
        }
    }

    /** What an express ad reports. */
    public interface OnGetADListener {
        void onNativeExpressAdLoaded(TTNativeExpressAd nativeExpressAd);

        void onFullScreenVideoLoaded(TTFullScreenVideoAd ad);

        void onAdClose();

        void onAdFailed();
    }

    /** Loads the reward video ad codeId and shows it once it is ready. */
    public static void loadRewardVideoAd(Activity activity, String codeId, OnAwardADListener listener) {
        // The slot carries only the code id; AdsMagic checks that it is not empty before calling.
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).build();
        // A fresh TTAdNative for each load, made for this activity.
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load ends the turn the way a close without reward does: verified false,
                // then closed. A caller only has to handle onAwardClosed to go on.
                if (listener != null) {
                    listener.onAwardVerified(false);
                    listener.onAwardClosed();
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The interaction listener is set before the show starts, so no close or verify
                // event of the show is missed.
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClose() {
                        if (listener != null) {
                            listener.onAwardClosed();
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify) {
                        if (listener != null) {
                            listener.onAwardVerified(rewardVerify);
                        }
                    }
                });
                // Ready is told before the show starts.
                if (listener != null) {
                    listener.onAwardReady();
                }
                // Nothing is shown on an activity that is already finishing; the listener has
                // already heard ready by then.
                if (!activity.isFinishing()) {
                    ad.showRewardVideoAd(activity);
                }
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    /** Loads the express ad codeId of widthDp x heightDp (0: any height) into container. */
    public static void loadExpressAd(Activity activity, String codeId, int widthDp, int heightDp,
                                     ViewGroup container, OnGetADListener listener) {
        // The sizes are in dp; heightDp 0 lets the SDK choose the height.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(widthDp, heightDp)
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onAdFailed();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty answer is treated as an error, so the listener always hears either
                // loaded or failed.
                if (ads == null || ads.isEmpty()) {
                    onError(0, null);
                    return;
                }
                // Only the first ad is used; any others in the list are dropped.
                TTNativeExpressAd ad = ads.get(0);
                View view = ad.getExpressAdView();
                if (container != null && view != null) {
                    // The container holds one ad at a time; whatever it held before is removed.
                    container.removeAllViews();
                    container.addView(view);
                }
                // Rendering starts after the view is in the container, and also when there was no
                // container to put it in.
                ad.render();
                if (listener != null) {
                    // The listener gets the ad even when it was not put into a container.
                    listener.onNativeExpressAdLoaded(ad);
                }
            }
        });
    }
}

package com.a3733.gamebox.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.a3733.gamebox.ads.csj.TTAdManagerHolder;
import com.a3733.gamebox.ads.gdt.GdtAdManager;
import com.google.gson.annotations.SerializedName;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's reward video ads: the ad ids the index data hands out (Pangle/CSJ and GDT), and one reward ad
 * before a download from whichever network is set up. An ad that does not come closes the turn, so the
 * download goes on without it.
 */
public class AdsMagic {

    /**
     * One instance for the app; init writes the ad ids into the managers' static fields, so this
     * object holds no state of its own.
     */
    private static final AdsMagic INSTANCE = new AdsMagic();

    public static AdsMagic getInstance() {
        return INSTANCE;
    }

    /** What the caller hears: the reward was earned, and the ad's turn is over (shown, closed or not filled). */
    public interface LoadAdListener {
        void onSuccess();

        void onClose();
    }

    /** The ad ids of the index data's ad_config. */
    public static class AdConfig {
        @SerializedName("csj_app_id")
        public String csjAppId;
        @SerializedName("csj_reward_code_id")
        public String csjRewardCodeId;
        @SerializedName("gdt_pos_id")
        public String gdtPosId;
        @SerializedName("gdt_reward_pos_id")
        public String gdtRewardPosId;
    }

    /** Sets the ad networks up with config's ids; with enabled false (or no config) no ad is asked for. */
    public void init(Activity activity, AdConfig config, boolean enabled) {
        // Folds the switch and the config into one flag; the && below keeps config from being read
        // when it is null.
        boolean on = enabled && config != null;
        TTAdManagerHolder.appId = on ? config.csjAppId : null;
        TTAdManagerHolder.rewardCodeId = on ? config.csjRewardCodeId : null;
        // CSJ counts as set up on its app id alone; loadRewardAD checks the reward code id again
        // before asking for an ad.
        TTAdManagerHolder.isInitialized = on && !TextUtils.isEmpty(config.csjAppId);
        GdtAdManager.posId = on ? config.gdtPosId : null;
        GdtAdManager.rewardPosId = on ? config.gdtRewardPosId : null;
        // GDT counts as set up on its reward position id alone, so a config with only gdt_pos_id
        // leaves GDT off.
        GdtAdManager.isInitialized = on && !TextUtils.isEmpty(config.gdtRewardPosId);
    }

    /** Shows a reward ad (CSJ first, else GDT); with no network set up the turn ends at once. */
    public void loadRewardAD(Activity activity, LoadAdListener listener) {
        // CSJ wins whenever both networks are set up; GDT is asked only when CSJ is off or has no
        // reward code id.
        if (TTAdManagerHolder.isInitialized && !TextUtils.isEmpty(TTAdManagerHolder.rewardCodeId)) {
            TTAdManagerHolder.loadRewardVideoAd(activity, TTAdManagerHolder.rewardCodeId,
                    new AdsMagicLoadRewardADClosure1x1x1(listener));
        } else if (GdtAdManager.isInitialized && !TextUtils.isEmpty(GdtAdManager.rewardPosId)) {
            // The holder exists before the ad, so the closure can be handed it; it holds the ad
            // only once loadRewardVideoAd has returned.
            AtomicReference<RewardVideoAD> adRef = new AtomicReference<>();
            adRef.set(GdtAdManager.loadRewardVideoAd(activity, GdtAdManager.rewardPosId,
                    new AdsMagicLoadRewardADClosure1x1x2(listener, adRef)));
        } else if (listener != null) {
            // With no network set up the caller hears only onClose, never onSuccess, so the
            // download goes on without a reward; a null listener hears nothing.
            listener.onClose();
        }
    }
}

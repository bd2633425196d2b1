// Stand-in for the GDT (Tencent ads) SDK's RewardVideoADListener: what a reward video ad reports.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onReward(Map<String, Object> map);

    void onADClose();

    void onError(AdError error);
}

// Stand-in for the Pangle (CSJ, ByteDance ads) SDK's TTNativeExpressAd: a loaded express ad.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();

    void destroy();
}

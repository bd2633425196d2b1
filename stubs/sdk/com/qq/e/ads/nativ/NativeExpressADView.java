// Stand-in for the GDT (Tencent ads) SDK's NativeExpressADView: the view of an express ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Empty here; the real view renders its ad.
     */
    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}

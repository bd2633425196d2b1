// Stand-in for the GDT (Tencent ads) SDK's PortraitADActivity (the activity its portrait ads show in); the stand-in shows no ads.
package com.qq.e.ads;

import android.app.Activity;

public class PortraitADActivity extends Activity {
}

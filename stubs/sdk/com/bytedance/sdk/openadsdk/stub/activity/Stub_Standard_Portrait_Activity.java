// Stand-in for the Pangle ad SDK's Stub_Standard_Portrait_Activity (the activity its full-screen ads show in); the stand-in shows no ads.
package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;

public class Stub_Standard_Portrait_Activity extends Activity {
}

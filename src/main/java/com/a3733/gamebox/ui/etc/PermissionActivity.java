/*
 * Requests the runtime permissions passed in the permissions extra and closes itself once the
 * request resolves, whether the permissions are granted or denied.
 */
package com.a3733.gamebox.ui.etc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.PermissionListener;
import cn.luhaoming.libraries.util.PermissionUtils;

public class PermissionActivity extends Activity {

    public static final String EXTRA_PERMISSIONS = "permissions";

    public static void start(Context context, String[] permissions) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityUtils.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps this window out of screenshots and the recent-apps preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);

        // With no permissions extra or an empty array, no request is made and this code does not
        // finish the activity.
        if (permissions != null && permissions.length > 0) {
            PermissionUtils.requestPermissions(this, permissions, new PermissionListener() {
                @Override
                public void onGranted(boolean allGranted) {
                    finish();
                }

                @Override
                public void onDenied() {
                    finish();
                }
            });
        }
    }
}

package cn.luhaoming.libraries.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Runtime permissions: checks, requests answered through a listener, and the tip shown after a refusal.
 */
public class PermissionUtils {

    private static final String FRAGMENT_TAG = "PermissionUtils";
    /**
     * Checked and asked together; both must be granted.
     */
    private static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCalendarPermission(Context context) {
        for (String permission : CALENDAR) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static void requestCalendarPermission(Activity activity, PermissionListener listener) {
        requestPermissions(activity, CALENDAR, listener);
    }

    public static void requestPermissions(Activity activity, String[] permissions, PermissionListener listener) {
        requestPermissions(activity, permissions, null, listener);
    }

    /** Asks for {@code permissions}, showing {@code tip} first when some are missing. */
    public static void requestPermissions(Activity activity, String[] permissions, String tip, PermissionListener listener) {
        boolean granted = true;
        // Stops at the first missing permission. An empty array counts as granted.
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                granted = false;
                break;
            }
        }
        if (granted) {
            // Answers at once without asking and without showing the tip.
            listener.onGranted(true);
            return;
        }
        // The request runs through a support fragment, so a plain Activity is reported as denied
        // without asking.
        if (!(activity instanceof FragmentActivity)) {
            listener.onDenied();
            return;
        }
        if (!TextUtils.isEmpty(tip)) {
            ToastUtils.show(activity, tip);
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.listener = listener;
        // Adds the fragment at once, even after the state is saved. The fragment asks from its
        // onCreate.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    /** Says that a permission was refused and offers the app's settings page. */
    public static void showDeniedDialog(Activity activity, String title, String message) {
        AlertDialogUtils.showDialog(activity, title, message, (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }, null, true);
    }

    /**
     * Headless fragment that makes the request, receives its result, and removes itself once
     * answered.
     */
    public static class RequestFragment extends Fragment {
        /**
         * Results carrying any other code are ignored.
         */
        private static final int REQUEST_CODE = 0x5e;
        String[] permissions;
        PermissionListener listener;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // permissions and listener are plain fields, lost when the system recreates the
            // fragment. Such a recreated fragment removes itself without asking.
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // Empty results, as after an interrupted request, count as denied.
            boolean allGranted = results.length > 0;
            for (int result : results) {
                allGranted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // Removed before the listener runs, so each request leaves no fragment behind.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (allGranted) {
                // Only the all-granted case reaches onGranted here, so its argument is always
                // true.
                listener.onGranted(true);
            } else {
                listener.onDenied();
            }
        }
    }
}

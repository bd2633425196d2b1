package cn.luhaoming.libraries.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state. */
public class NetworkUtils {

    /** Whether a network is connected; when not and toast is true, says so. */
    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context, boolean toast) {
        if (context == null) return false;
        boolean connected;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // getActiveNetworkInfo is null when there is no default network.
            connected = info != null && info.isConnected();
        } catch (SecurityException e) {
            // Without permission to read the network state, the network is taken as connected.
            // Callers go ahead and no toast shows.
            connected = true;
        }
        if (!connected && toast) ToastUtils.show(context, "网络不可用，请检查网络设置");
        return connected;
    }
}

package cn.luhaoming.libraries.util;

/**
 * Told how a runtime permission request ended.
 */
public interface PermissionListener {

    /** @param allGranted true when every asked permission is granted */
    void onGranted(boolean allGranted);

    /**
     * Called when any permission is refused, or when the request can't be made at all.
     */
    void onDenied();
}

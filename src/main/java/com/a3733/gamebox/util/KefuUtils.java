package com.a3733.gamebox.util;

import android.app.Activity;

/**
 * The app's customer service.
 */
public class KefuUtils {

    private KefuUtils() {
    }

    /** Opens the customer-service chat. */
    public static void openKefu(Activity activity) {
        // All the work is QiYuServiceUtils's. No checks are added here.
        QiYuServiceUtils.openCustomerService(activity);
    }
}

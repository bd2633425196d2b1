// Stands in for the Qiyu customer-service SDK (com.qiyukf.unicorn): no chat service can be reached.
package com.qiyukf.unicorn.api;

import android.content.Context;

public final class Unicorn {

    private Unicorn() {
    }

    /** Whether the customer-service chat can be opened: never, here. */
    public static boolean isServiceAvailable() {
        return false;
    }

    /** Would open the chat with the consult source; here there is no chat to open. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }

    /** Would drop the SDK's cached files; here it keeps none. */
    public static void clearCache() {
    }

    /** Would start the SDK; here there is nothing to start. */
    public static void initSdk() {
    }
}

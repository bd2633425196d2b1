// Stands in for the SqBox virtual-app engine (com.sqbox.lib): where the engine keeps sandboxed apps' files.
package com.sqbox.lib.core.env;

import android.content.Context;

import com.sqbox.lib.SqBoxCore;

import java.io.File;

/** Paths under the host's data dir ({@code sqbox/data/user/<userId>/<package>}); the stand-in creates none. */
public class BEnvironment {

    private BEnvironment() {
    }

    public static File getDataDir(String packageName, int userId) {
        Context context = SqBoxCore.getContext();
        File root = context == null ? new File("sqbox") : new File(context.getApplicationInfo().dataDir, "sqbox");
        return new File(root, "data/user/" + userId + "/" + packageName);
    }
}

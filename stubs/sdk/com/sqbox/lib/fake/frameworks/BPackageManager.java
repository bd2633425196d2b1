// Stands in for the SqBox virtual-app engine (com.sqbox.lib): the sandbox's package manager.
package com.sqbox.lib.fake.frameworks;

import android.content.pm.PackageInfo;

/** Nothing is installed in the stand-in's sandbox: every package is unknown (null). */
public class BPackageManager {

    public PackageInfo getPackageInfo(String packageName, int flags, int userId) {
        return null;
    }
}

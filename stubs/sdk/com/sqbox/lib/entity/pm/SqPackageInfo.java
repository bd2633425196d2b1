// Stands in for the SqBox virtual-app engine (com.sqbox.lib): a package installed for one sandbox user.
package com.sqbox.lib.entity.pm;

import android.content.pm.PackageInfo;

public class SqPackageInfo {

    public PackageInfo packageInfo;

    public int userId;
}

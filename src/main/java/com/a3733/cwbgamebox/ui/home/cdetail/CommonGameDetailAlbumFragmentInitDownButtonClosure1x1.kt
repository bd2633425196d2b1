/*
 * Permission callback for the album fragment's download button. On grant it calls
 * checkInstallPermissionThenDownload with the flag it was built with; on denial it shows a dialog
 * saying that downloading and installing need the permission.
 */
package com.a3733.cwbgamebox.ui.home.cdetail

import cn.luhaoming.libraries.util.PermissionListener
import cn.luhaoming.libraries.util.PermissionUtils
import com.a3733.gamebox.R

class CommonGameDetailAlbumFragmentInitDownButtonClosure1x1(
    private val fragment: CommonGameDetailAlbumFragment,
    private val flag: Boolean
) : PermissionListener {

    override fun onGranted(alwaysAllow: Boolean) {
        fragment.checkInstallPermissionThenDownload(flag)
    }

    override fun onDenied() {
        PermissionUtils.showDeniedDialog(
            fragment.mActivity,
            fragment.getString(R.string.authorization_denied1),
            "没有权限无法进行下载安装")
    }
}

/*
 * Asks the user to confirm closing cloud play and lets them turn this prompt off. On commit with
 * the box checked, it stores the no-tips flag in SharedPreferMagic. Cancel, or commit with the box
 * unchecked, stores nothing.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import butterknife.BindView
import butterknife.OnClick
import com.a3733.gamebox.R
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.widget.dialog.CommonDialog
import kotlin.jvm.JvmField

class CloudCloseTipDialog(val mActivity: Activity) : CommonDialog(
    mActivity, true
) {
    @BindView(R.id.cbNoTips)
    @JvmField
    var cbNoTips: CheckBox? = null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_cloud_close_tip
    }

    @OnClick(R.id.btnCancel, R.id.btnCommit)
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.btnCommit) {
            if (cbNoTips?.isChecked == true) {
                SharedPreferMagic.getInstance().setCloudPlayCloseNotTips(true)
            }
        }
        // Both buttons then get CommonDialog's own click handling.
        super.onClick(v)
    }
}

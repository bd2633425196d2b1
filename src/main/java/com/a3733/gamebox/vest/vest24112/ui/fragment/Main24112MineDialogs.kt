package com.a3733.gamebox.vest.vest24112.ui.fragment

import android.app.Activity
import cn.luhaoming.libraries.util.ActivityUtils
import com.a3733.cwbgamebox.widget.dialog.NewCommonDialog

/** A two-button NewCommonDialog: onSure runs when 确定 is tapped, onCancel when 取消 is; either closes it. */
fun NewCommonDialog.Companion.create(
    activity: Activity?,
    title: String?,
    htmlMsg: String?,
    onSure: () -> Unit,
    onCancel: () -> Unit
): NewCommonDialog? = if (ActivityUtils.isInvalid(activity)) null else NewCommonDialog(activity!!, title, htmlMsg,
    { dialog, tvCancel -> tvCancel.setOnClickListener { dialog.dismiss(); onCancel() } },
    { dialog, tvSure -> tvSure.setOnClickListener { dialog.dismiss(); onSure() } })

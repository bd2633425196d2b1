/*
 * Lists installed apps (AppInfo) for multi-selection in one of two row layouts chosen by type: 1
 * gives the manage layout, and any other value gives the plain app layout. Both holders fill in
 * the icon and name through SqPluginUtils and show the selection mark only in edit mode,
 * reflecting info.isSelected. Taps are throttled to one per 500 ms and toggle the item through the
 * inherited selectManager, which is set to multi-select at construction. In the plain layout with
 * type 0, a tap that would add another selection while selectCount is 5 is refused with a toast.
 * selectCount is only read here, never changed.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.cwbgamebox.utils.SqPluginUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.adapter.SelectAdapter
import com.a3733.gamebox.databinding.ItemSandboxBinding
import com.a3733.gamebox.databinding.ItemSandboxManageBinding
import com.a3733.gamebox.ui.up.bean.AppInfo
import com.a3733.gamebox.util.select.SelectManager
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class UpLocalAppSelectAdapter(activity: Activity) : SelectAdapter<AppInfo>(activity) {
    /**
     * Returned as the view type for every row, so all rows share one layout at a time.
     */
    var type: Int = 0
    /**
     * When false, the select marks are hidden, though taps still toggle selection.
     */
    var isEdit = false
    /**
     * Compared with 5 in AppHolder to limit new selections.
     */
    var selectCount = 0
    var mPackageManager: PackageManager

    init {
        mPackageManager = activity.packageManager
        // MULTI lets several rows stay selected at once instead of each tap replacing the last
        // choice.
        selectManager.setMode(SelectManager.Mode.MULTI)
    }

    override fun getItemViewType(position: Int, info: AppInfo?): Int {
        return type
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return if (viewType == 1) {
            ManageHolder(
                DataBindingUtil.inflate(
                    mActivity.layoutInflater,
                    R.layout.item_sandbox_manage,
                    parent,
                    false
                )
            )
        } else {
            AppHolder(
                DataBindingUtil.inflate(
                    mActivity.layoutInflater,
                    R.layout.item_sandbox,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Takes the base binding type so both holder bindings can share it; views are found by id.
     * ivSelect is used with safe calls, so a layout without it simply shows no mark.
     */
    fun bindAppItem(binding: ViewDataBinding, info: AppInfo) {
        val ivIcon = binding.root.findViewById<ImageView>(R.id.ivIcon)
        val tvName = binding.root.findViewById<TextView>(R.id.tvName)
        val ivSelect = binding.root.findViewById<ImageView>(R.id.ivSelect)

        val sqPluginUtils = SqPluginUtils
        sqPluginUtils.loadIcon(
            this.mActivity,
            info.packageName,
            info.apkPath,
            ivIcon,
            info.icon
        )
        sqPluginUtils.loadName(
            info.packageName,
            info.apkPath,
            tvName,
            info.appName
        )
        ivSelect?.visibility = (if (isEdit) View.VISIBLE else View.GONE)
        ivSelect?.isSelected = (info.isSelected)
    }



    inner class AppHolder(val binding: ItemSandboxBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val info = getItem(position)
            bindAppItem(binding, info)
            RxView.clicks(binding.root).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { v: Any? ->
                    if (selectCount == 5 && !info.isSelected && type == 0) {
                        ToastUtils.show(mActivity, "一次性最多导入5款应用哦~")
                        return@subscribe
                    }
                    // Toggles from info.isSelected as it is at tap time and leaves the stored
                    // state to selectManager.
                    selectManager.setSelected(position, !info.isSelected)
                }
        }
    }

    inner class ManageHolder(val binding: ItemSandboxManageBinding) :
        HMBaseViewHolder(binding.root) {
        override fun onBind(position: Int) {
            val info = getItem(position)
            bindAppItem(binding, info)
            RxView.clicks(binding.root).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { v: Any? ->
                    selectManager.setSelected(
                        position,
                        !info.isSelected
                    )
                }
        }
    }
}

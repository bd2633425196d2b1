package com.a3733.cwbgamebox.ui.mine.cloudOnHook

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.a3733.cwbgamebox.bean.BeanCloudEquipment
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.LayoutCloudOnHookBinding

/** Cloud on-hook: the user's cloud devices and the game each runs. */
class CloudOnHookActivity : BaseVBActivity<LayoutCloudOnHookBinding>() {

    companion object {
        /**
         * Opens the page with no extras; the page reads the user's devices itself.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CloudOnHookActivity::class.java))
        }
    }

    /**
     * Set in onCreate. The getters and methods below throw if they are used before then, because
     * the property is lateinit.
     */
    lateinit var page: CloudOnHookPage

    val currentEquipment get() = page.currentEquipment
    val data get() = page.data

    override fun getLayoutId() = R.layout.layout_cloud_on_hook

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made before the listener and the first load below, which both use it.
        page = CloudOnHookPage(this, binding)
        binding.tvSelectEquipment.setOnClickListener { clickSelectEquipment(it) }
        // Null means no device is chosen yet, so the first device listed is shown.
        getEquipmentDetails(null)
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar.setTextTitle(getString(R.string.cloud_on_hook))
    }

    fun isHaveEquipment() = page.haveEquipment

    fun getEquipmentDetails(
        equipment: BeanCloudEquipment.EquipmentBean?, msg: String? = "", showLoading: Boolean = false,
        callback: ((BeanCloudEquipment.EquipmentBean?) -> Unit)? = null
    ) = page.getEquipmentDetails(equipment, msg, showLoading, callback)

    fun showTipDialog(msg: String?, button: String?, onClick: (View) -> Unit) = page.showTipDialog(msg, button, onClick)

    fun clickBuyOrRenew() = page.clickBuyOrRenew()

    /**
     * The picked device goes to a callback bound to this activity.
     */
    fun clickSelectEquipment(view: View) = page.showEquipmentPicker(CloudOnHookActivityClickSelectEquipmentClosure1x2(this))
}

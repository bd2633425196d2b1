package com.a3733.cwbgamebox.ui.mine.cloudOnHook

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.a3733.cwbgamebox.bean.BeanCloudEquipment
import com.a3733.cwbgamebox.ui.base.BaseVBFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.LayoutCloudOnHookBinding

/** The cloud on-hook page as a fragment, for a host page's tab. */
class CloudGameViewFragment2 : BaseVBFragment<LayoutCloudOnHookBinding>() {

    /**
     * Set in initView. It is lateinit, so reading currentEquipment or data, or calling any method
     * below before then, throws.
     */
    lateinit var page: CloudOnHookPage

    val currentEquipment get() = page.currentEquipment
    val data get() = page.data

    override fun getLayoutId() = R.layout.layout_cloud_on_hook

    override fun initView(view: View, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        // The page has to exist before the click listener and the first load below, since both go
        // through it.
        page = CloudOnHookPage(mActivity, binding)
        binding.tvSelectEquipment.setOnClickListener { clickSelectEquipment(it) }
        // Null names no device, so the first device the server lists is shown.
        getEquipmentDetails(null)
    }

    fun isHaveEquipment() = page.haveEquipment

    fun getEquipmentDetails(
        equipment: BeanCloudEquipment.EquipmentBean?, msg: String? = "", showLoading: Boolean = false,
        callback: ((BeanCloudEquipment.EquipmentBean?) -> Unit)? = null
    ) = page.getEquipmentDetails(equipment, msg, showLoading, callback)

    fun showTipDialog(msg: String?, button: String?, onClick: (View) -> Unit) = page.showTipDialog(msg, button, onClick)

    fun clickBuyOrRenew() = page.clickBuyOrRenew()

    /**
     * The picked device goes to a callback bound to this fragment.
     */
    fun clickSelectEquipment(view: View) = page.showEquipmentPicker(CloudGameViewFragment2ClickSelectEquipmentClosure1x2(this))
}

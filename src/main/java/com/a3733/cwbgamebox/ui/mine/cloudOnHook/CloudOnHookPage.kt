package com.a3733.cwbgamebox.ui.mine.cloudOnHook

import android.app.Activity
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.adapter.CloudEquipmentSelectAdapter
import com.a3733.cwbgamebox.bean.BeanCloudEquipment
import com.a3733.cwbgamebox.utils.CloudMagic
import com.a3733.cwbgamebox.widget.dialog.CloudEditNameDialog
import com.a3733.cwbgamebox.widget.dialog.CloudSearchGameDialog
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.databinding.LayoutCloudOnHookBinding
import com.a3733.gamebox.ui.etc.ServiceCenterActivity
import com.a3733.gamebox.util.select.SelectManager
import com.a3733.gamebox.widget.dialog.CommonDialog

/**
 * The cloud on-hook page that CloudOnHookActivity and CloudGameViewFragment2 show: the user's devices, the
 * current one with the game it runs; starting a game goes through CloudMagic.startCloudPlayActivity.
 */
class CloudOnHookPage(val activity: Activity, val binding: LayoutCloudOnHookBinding) {

    /**
     * Observable so that watchers follow it. It becomes true only after a read that returned at
     * least one device.
     */
    val haveEquipment = ObservableBoolean(false)
    var data: BeanCloudEquipment.DataBean? = null
    var currentEquipment: BeanCloudEquipment.EquipmentBean? = null

    init {
        binding.tvStart.setOnClickListener {
            // Null when the device runs no game or no device is shown; the search dialog then lets
            // the user add a game.
            val game = currentEquipment?.game
            if (game != null) CloudMagic.startCloudPlayActivity(activity, game) else CloudSearchGameDialog(activity).show()
        }
        binding.tvAddGame.setOnClickListener { CloudSearchGameDialog(activity).show() }
        binding.tvFaq.setOnClickListener { CloudFeedbackActivity.start(activity) }
        binding.tvEditName.setOnClickListener {
            // There is nothing to rename until a device is shown.
            val dialog = CloudEditNameDialog(activity, currentEquipment ?: return@setOnClickListener)
            // After a rename the list is read again, so the shown title matches; the dialog's
            // message is toasted once the read is back.
            dialog.editListener = { equipment, msg -> getEquipmentDetails(equipment, msg) }
            dialog.show()
        }
    }

    /**
     * Reads the user's devices again and shows equipment (the first device when it is gone); msg, when given, is
     * told once they are read; callback gets equipment as read (null when it is gone).
     */
    fun getEquipmentDetails(
        equipment: BeanCloudEquipment.EquipmentBean?, msg: String? = "", showLoading: Boolean = false,
        callback: ((BeanCloudEquipment.EquipmentBean?) -> Unit)? = null
    ) {
        // The dialog is dismissed in onEnd.
        if (showLoading) ProgressDialogUtils.show(activity)
        HttpApi.getInstance().getCloudEquipmentList(activity, object : ResponseListener<BeanCloudEquipment>() {
            override fun onOk(bean: BeanCloudEquipment) {
                // Kept for the device picker, which lists data.list.
                data = bean.data
                val list = bean.data?.list.orEmpty()
                // Looked up by id in the list just read, so the callback gets the server's copy of
                // the device.
                val found = list.firstOrNull { it.id == equipment?.id }
                // An empty list shows the no-device title and clears the current device.
                show(found ?: list.firstOrNull())
                haveEquipment.set(list.isNotEmpty())
                // The default "" shows no toast.
                if (!msg.isNullOrEmpty()) ToastUtils.show(activity, msg)
                // Gets found, not the shown fallback, so a caller can tell that its device is
                // gone.
                callback?.invoke(found)
            }

            override fun onEnd() {
                ProgressDialogUtils.dismiss()
            }
        })
    }

    private fun show(equipment: BeanCloudEquipment.EquipmentBean?) {
        currentEquipment = equipment
        equipment?.isSelected = true
        // Any open picker is closed whenever a device is shown.
        binding.rvEquipment.visibility = View.GONE
        binding.tvEquipmentTitle.text = equipment?.title ?: activity.getString(R.string.cloud_no_equipment)
        binding.tvExpireDesc.text = equipment?.expire_desc
        binding.tvGameTitle.text = equipment?.game?.title
    }

    /** Lists the user's devices under the current one; picking one goes to callback. */
    fun showEquipmentPicker(callback: SelectManager.SelectCallback<BeanCloudEquipment.EquipmentBean>) {
        val adapter = CloudEquipmentSelectAdapter(activity)
        adapter.setEnableFooter(false)
        // If no list has been read yet, there is nothing to pick and the picker stays hidden.
        adapter.setItems(data?.list ?: return)
        adapter.selectManager.setCallback(callback)
        binding.rvEquipment.layoutManager = LinearLayoutManager(activity)
        binding.rvEquipment.adapter = adapter
        binding.rvEquipment.visibility = View.VISIBLE
    }

    fun showTipDialog(msg: String?, button: String?, onClick: (View) -> Unit) {
        val dialog = CommonDialog(activity, true)
        dialog.setMsg(msg)
        dialog.setPositiveBtn(button) { onClick(it) }
        dialog.show()
    }

    /** No page to buy or renew a device is known: the user is sent to customer service. */
    fun clickBuyOrRenew() {
        ServiceCenterActivity.start(activity)
    }
}

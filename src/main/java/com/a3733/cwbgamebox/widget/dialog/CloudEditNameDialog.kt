/*
 * Lets the user rename a cloud device in a bottom input dialog prefilled with its current title.
 * The text watcher enables the confirm button only for non-empty text and strips spaces as they
 * are typed. clickSure sends a rename request only when the name has changed, and it closes the
 * dialog right away. On success the equipment title is updated in place, and editListener receives
 * the equipment and the server message. Every dismissal hides the keyboard first.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import cn.luhaoming.libraries.util.ProgressDialogUtils
import com.a3733.cwbgamebox.bean.BeanCloudEquipment
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.DialogCloudEditNameBinding
import com.blankj.utilcode.util.KeyboardUtils

class CloudEditNameDialog(
    val activity: Activity,
    private val equipment: BeanCloudEquipment.EquipmentBean?
) : Dialog(activity, R.style.DialogStyleBottomInput) {

    lateinit var binding: DialogCloudEditNameBinding

    /**
     * Sets up the window with no title bar, pinned to the bottom, at full width and content
     * height, and the soft keyboard does not resize the layout.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_cloud_edit_name, null, false)
        setContentView(binding.getRoot())
        val window = getWindow()
        val lp = window?.attributes
        lp?.gravity = Gravity.BOTTOM
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // Gives the layout binding a reference to this dialog so layout expressions can call its
        // methods.
        binding.setDialog(this)
        binding.etName.setText(equipment?.title)
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.tvSure.isEnabled = !s?.toString().isNullOrEmpty()
            }

            override fun afterTextChanged(s: Editable?) {
                // Removes one space per call. The deletion changes the text and calls this method
                // again, so "a b c" becomes "ab c" and then "abc".
                if (s != null && s.toString().contains(" ")) {
                    val index = s.toString().indexOf(" ")
                    s.delete(index, index + 1)
                }
            }
        })
    }

    private fun requestRename(name: String?) {
        ProgressDialogUtils.show(activity)
        HttpApi.getInstance().renameCloudEquipment(activity,
            name,
            equipment?.id,
            object : ResponseListener<JBeanBase>() {
                override fun onOk(bean: JBeanBase?) {
                    // Updates the shared equipment object, so the caller sees the new title
                    // through the listener.
                    equipment?.title = name
                    editListener?.invoke(equipment, bean?.msg)
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    ProgressDialogUtils.dismiss()
                }
            })
    }

    fun clickCancel(view: View) {
        dismiss()
    }

    fun clickSure(view: View) {
        val name = binding.etName.text?.toString()
        // Skips the request for an empty or unchanged name; for example, keeping the current title
        // just closes the dialog.
        if (!name.isNullOrEmpty() && name != equipment?.title) {
            requestRename(name)
        }
        dismiss()
    }

    var editListener: ((equipment: BeanCloudEquipment.EquipmentBean?, msg: String?) -> Unit)? =
        null

    override fun dismiss() {
        // Hides the keyboard on every dismissal, including those from clickSure and clickCancel.
        KeyboardUtils.hideSoftInput(binding.etName)
        super.dismiss()
    }
}

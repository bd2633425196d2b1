/*
 * A dialog with a fixed width of 300dp that shows an optional title and an HTML-formatted message.
 * It passes its cancel and confirm TextViews to optional caller callbacks, which set their text,
 * visibility and click handling. initView fills in the title and message first, then runs the
 * callbacks, and only then checks whether the cancel button is still visible.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.text.Html
import android.view.View
import android.widget.TextView
import cn.luhaoming.libraries.util.ActivityUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.DialogNewCommonBinding
import com.blankj.utilcode.util.SizeUtils

class NewCommonDialog(
    val activity: Activity,
    val title: String? = null,
    private val htmlMsg: String? = null,
    private val onCancelView: ((dialog: NewCommonDialog, tvCancel: TextView)->Unit)? = null,
    private val onSureView: ((dialog: NewCommonDialog, tvSure: TextView)->Unit)? = null) :
    BaseVBDialog<DialogNewCommonBinding>(activity) {

    companion object {
        // Returns null when the activity can no longer host a dialog.
        fun create(
            activity: Activity?,
            title: String? = null,
            htmlMsg: String? = null,
            onCancelView: ((dialog: NewCommonDialog, tvCancel: TextView)->Unit)? = null,
            onSureView: ((dialog: NewCommonDialog, tvSure: TextView)->Unit)? = null): NewCommonDialog? =
            if (ActivityUtils.isInvalid(activity)) null
            else NewCommonDialog(activity!!, title, htmlMsg, onCancelView, onSureView)
    }
    override fun getLayoutRes() = R.layout.dialog_new_common

    override fun getWidth() = SizeUtils.dp2px(300f)

    override fun initView() {
        // The title and message are assigned only when non-null, so the layout's default text
        // stays when the caller supplies none.
        title?.let {binding.tvTitle.text = it}
        htmlMsg?.let {  binding.tvMsg.text = Html.fromHtml(it) }
        onCancelView?.invoke(this, binding.tvCancel)
        onSureView?.invoke(this, binding.tvSure)
        // This check must come after the callbacks because a callback may hide tvCancel. Hiding
        // the divider keeps a stray line from sitting beside the lone confirm button.
        if (binding.tvCancel.visibility == View.GONE) {
            binding.vline.visibility = View.GONE
        }
    }

    override fun initListener() {
    }
    /**
     * Unlike htmlMsg, this sets the text as plain text, so any markup in msg is shown literally.
     */
    fun setMsg(msg: String?) {
        binding.tvMsg.text = msg
    }

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }
}

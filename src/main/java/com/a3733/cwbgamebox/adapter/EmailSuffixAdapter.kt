/*
 * Lists email suffixes as single text rows built in code rather than from a layout, and reports
 * the tapped suffix through onItemClick. currentInput is a public field this adapter never writes;
 * its value at bind time decides which rows are highlighted.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView

import cn.luhaoming.libraries.base.HMBaseViewHolder

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import com.mobile.auth.R

import java.util.concurrent.TimeUnit

class EmailSuffixAdapter(val activity: Activity, val onItemClick: (String) -> Unit) :
    BaseVBAdapter<String>(activity) {
    var currentInput: String = ""
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return CardPassHolder(TextView(activity))
    }

    inner class CardPassHolder(val textView: TextView) : HMBaseViewHolder(textView) {
        override fun onBind(position: Int) {
            val suffix = getItem(position)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the full width and is
            // one ellipsized line plus 8dp of padding above and below.
            textView.layoutParams = ViewGroup.LayoutParams(-1, -2)
            val padding = SizeUtils.dp2px(15f)
            val ver = SizeUtils.dp2px(8f)
            textView.setPadding(padding, ver, padding, ver)
            textView.textSize = 15f
            textView.setLines(1)
            textView.ellipsize = TextUtils.TruncateAt.MIDDLE
            textView.setTextColor(
                activity.getColor(if (currentInput.startsWith(suffix, true)) R.color.colorPrimary else com.a3733.gamebox.R.color.text_333)
            )
            textView.text = suffix
            RxView.clicks(textView).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
                onItemClick(suffix!!)
            }

        }

    }
}

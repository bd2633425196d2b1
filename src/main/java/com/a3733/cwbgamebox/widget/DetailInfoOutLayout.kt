/*
 * Fills a game's detail info block from the extraInfo information list. Version, age and
 * networking entries are joined on one line, the record number goes on a second line, and the
 * source goes on a third. A privacy entry reveals the privacy and permission links. Every
 * constructor sets the binding, inflated at field initialization, as content before the init hooks
 * run. setDataAndUI collects text into buffers in one pass over the list, then sets each view's
 * text and visibility and binds throttled clicks on the two links.
 */
package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import cn.luhaoming.libraries.util.ToastUtils
import cn.luhaoming.libraries.widget.BaseView

import com.a3733.cwbgamebox.utils.CommonUtils
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.LayoutDetailInfoOutBinding
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.util.DialogManager
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "SetTextI18n")
class DetailInfoOutLayout : BaseView {

    /**
     * The binding is inflated without a parent during field initialization, which runs before each
     * constructor body calls setContentView.
     */
    val binding: LayoutDetailInfoOutBinding = LayoutDetailInfoOutBinding.inflate(LayoutInflater.from(getContext()))

    constructor(context: Context) : super(context) {
        setContentView(binding.root)
        initViews()
        initData()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setContentView(binding.root)
        initViews()
        initData()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setContentView(binding.root)
        initViews()
        initData()
    }

    fun initViews() {

    }

    fun initData() {
    }

    /**
     * Returns the check-all-info view. Nothing here attaches a click to it, and setDataAndUI only
     * makes it visible.
     */
    fun getCheckAllInfoTv(): View {
        return binding.tvCheckAllInfo
    }

    fun setDataAndUI(
        activity: Activity,
        beanGame: BeanGame?,
        extraInfo: JBeanGameDetail.ExtraInfo
    ) {
        val size = extraInfo.information?.size ?: 0

        binding.tvCheckAllInfo.visibility = View.VISIBLE

        var hasPrivacy = false // 有隐私协议

        val infoText1 = StringBuffer()
        val infoText2 = StringBuffer()
        val infoSource = StringBuffer()
        extraInfo.information?.let {
            for (info in it) {
                // Entries with an empty title are skipped whatever their type, so a privacy entry
                // without a title leaves the links hidden.
                if (TextUtils.isEmpty(info.title)) {
                    continue
                }

                // Types not listed here are ignored. Example: a version entry with title Version
                // and text 1.0, followed by an age entry with title Age and text 12+, yields
                // "Version：1.0   Age：12+". The entries are joined by three spaces and use a
                // full-width colon.
                when (info.type) {
                    "version" -> {
                        if (!TextUtils.isEmpty(infoText1)) {
                            infoText1.append("   ")
                        }
                        infoText1.append("${info.title}：${info.text}")
                    }
                    "age" -> {
                        if (!TextUtils.isEmpty(infoText1)) {
                            infoText1.append("   ")
                        }
                        infoText1.append("${info.title}：${info.text}")
                    }
                    "networking" -> {
                        if (!TextUtils.isEmpty(infoText1)) {
                            infoText1.append("   ")
                        }
                        infoText1.append("${info.title}：${info.text}")
                    }
                    "record_number" -> {
                        // Repeated record_number entries are appended back to back with no
                        // separator.
                        infoText2.append("${info.title}：${info.text}")
                    }
                    "source" -> {
                        // An empty source text is shown as 未知 rather than left blank.
                        infoSource.append(
                            "${info.title}：${
                                if (TextUtils.isEmpty(info.text)) "未知" else info.text
                            }"
                        )
                    }
                    "privacy" -> hasPrivacy = true
                }
            }
        }

        // Lines without content are set to GONE so they take no layout space.
        if (!TextUtils.isEmpty(infoText1)) {
            binding.tvInfoText1.text = infoText1
            binding.tvInfoText1.visibility = View.VISIBLE
        } else {
            binding.tvInfoText1.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(infoText2)) {
            binding.tvInfoText2.text = infoText2
            binding.tvInfoText2.visibility = View.VISIBLE
        } else {
            binding.tvInfoText2.visibility = View.GONE
        }

        // The source view is never hidden. Without a source entry it is emptied, so text from an
        // earlier call does not remain.
        if (!TextUtils.isEmpty(infoSource)) {
            binding.tvInfoSource.text = infoSource
        } else {
            binding.tvInfoSource.text = ""
        }

        // The links appear only when a titled privacy entry exists, and both are underlined before
        // their clicks are bound.
        if (hasPrivacy) {
            binding.llPrivacy.visibility = View.VISIBLE

            CommonUtils.setUnderlineText(binding.tvPrivacy)
            CommonUtils.setUnderlineText(binding.tvPermission)

            RxView.clicks(binding.tvPrivacy)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // beanGame is read when the tap happens. An empty or missing privacy_url shows
                    // a toast instead of opening the web page.
                    if (TextUtils.isEmpty(beanGame?.privacy_url)) {
                        ToastUtils.show(activity, "开发者正在努力完善中...")
                    } else {
                        WebViewActivity.start(activity, beanGame?.privacy_url)
                    }
                }

            RxView.clicks(binding.tvPermission)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // When beanGame is null, a null id is passed to the permission dialog.
                    DialogManager.getInstance().showPermissionDialog(activity, beanGame?.id)
                }
        } else {
            binding.llPrivacy.visibility = View.GONE
        }

    }

}

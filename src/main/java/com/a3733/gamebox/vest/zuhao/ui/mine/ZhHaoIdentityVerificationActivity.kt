/*
 * Screen for viewing or submitting real-name identity verification. init wires the back button and
 * makes the policy phrase in the description open a web page, hides the form, then calls
 * loadUserEx. The fetched user data decides the form's state: either the name and ID fields are
 * filled in and locked, or the submit button gets its click handler. Submission checks that both
 * trimmed inputs are non-empty, calls submitCertification behind a progress dialog, and closes the
 * screen on success.
 */
package com.a3733.gamebox.vest.zuhao.ui.mine

import android.app.Activity
import android.content.Intent
import android.text.method.LinkMovementMethod
import android.view.View

import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanUserEx
import com.a3733.gamebox.bean.JBeanUserCertification
import com.a3733.gamebox.bean.JBeanUserEx
import com.a3733.gamebox.databinding.ActivityZhHaoIdentityVerificationBinding
import com.a3733.gamebox.magic.ConfigsMagic
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.vest.zuhao.utils.TextImageUtils

/**
 * 实名认证
 */
class ZhHaoIdentityVerificationActivity : BaseVBActivity<ActivityZhHaoIdentityVerificationBinding>() {

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, ZhHaoIdentityVerificationActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_zh_hao_identity_verification
    }

    override fun initView() {
        
    }

    override fun init() {
        initStatusBar()
        binding.back.setOnClickListener {
            onBackClick(this, it)
        }
        // LinkMovementMethod lets the clickable span built below receive taps; without it the
        // policy phrase is drawn but does not react.
        binding.desc.movementMethod = LinkMovementMethod.getInstance()
        binding.desc.text = TextImageUtils.getInstance()
            .makeClickable("1、应国家未成年防沉迷政策要求，将限制未成年人每日游戏时间、充值等，详情请查看《防沉迷政策》\n" +
                    "2、实名认证通过之后，不可更改，请如实填写", object : TextImageUtils.MyClickSpan {
                override fun text(): String {
                    return "《防沉迷政策》"
                }

                // Opens the anti-addiction URL from ConfigsMagic in WebViewActivity.
                override fun onClick() {
                    val url = ConfigsMagic.getInstance().getAntiAddictionUrl()
                    WebViewActivity.start(mActivity, url)
                }

                override fun getColor(): Int {
                    return 0xffff4052.toInt()
                }
            })
        // The form stays hidden until loadUserEx answers, so an editable form is never shown
        // before the status is known.
        binding.contentLayout.visibility = View.GONE
        loadUserEx();
    }

    fun loadUserEx() {
        ProgressDialogUtils.show(mActivity)
        HttpApi.getInstance().getUserEx(mActivity, object : ResponseListener<JBeanUserEx>() {
            override fun onOk(ex: JBeanUserEx?) {
                ProgressDialogUtils.dismiss()
                // A null response or null data falls back to a default BeanUserEx, which leads
                // into the else branch below and leaves the form submittable.
                val user = ex?.data ?: BeanUserEx()
                binding.contentLayout.visibility = View.VISIBLE
                ProgressDialogUtils.dismiss()

                // In this branch the fields are filled straight from ex.data and disabled, and no
                // click listener is set on ok, so tapping it does nothing.
                if (user.authStatus == 2) {
                    binding.contentLayout.visibility = View.VISIBLE
                    binding.name.isEnabled = false
                    binding.idNumber.isEnabled = false
                    binding.ok.setGradientColor(0xffe0e0e0.toInt())
                    binding.ok.text = "已实名"
                    binding.name.text = ex?.data?.realName
                    binding.idNumber.text = ex?.data?.idCard
                } else {
                    binding.contentLayout.visibility = View.VISIBLE
                    // This is the only place the submit handler is attached, so the button only
                    // reacts after a successful load in this branch.
                    binding.ok.setOnClickListener {
                        onSubmitClick(this@ZhHaoIdentityVerificationActivity, it)
                    }
                }
            }

            // On failure the content stays GONE and only a toast is shown; nothing retries the
            // load.
            override fun onNg(errCode: Int, errMsg: String) {
                ProgressDialogUtils.dismiss()
                ToastUtils.show(mActivity, errMsg)
            }
        })
    }

    private fun onBackClick(activity: ZhHaoIdentityVerificationActivity, view: View) {
        activity.finish()
    }

    private fun onSubmitClick(activity: ZhHaoIdentityVerificationActivity, it: View) {
        val name = binding.name.text.toString().trim()
        val idCard = binding.idNumber.text.toString().trim()

        // The name is checked before the ID number, and only for emptiness; the ID format is not
        // checked here.
        if (name.isEmpty()) {
            ToastUtils.show(mActivity, "请填写真实姓名~")
            return
        }

        if (idCard.isEmpty()) {
            ToastUtils.show(mActivity, "请填写身份证号码~")
            return
        }

        ProgressDialogUtils.show(mActivity)
        HttpApi.getInstance().submitCertification(name, idCard, mActivity, object : ResponseListener<JBeanUserCertification>() {
            override fun onOk(certification: JBeanUserCertification?) {
                ProgressDialogUtils.dismiss()
                ToastUtils.show(mActivity, "实名认证已提交~")
                // The screen closes right after a successful submit, without reloading the status.
                finish()
            }

            override fun onNg(errCode: Int, errMsg: String) {
                ProgressDialogUtils.dismiss()
                ToastUtils.show(mActivity, errMsg)
            }
        })
    }
}

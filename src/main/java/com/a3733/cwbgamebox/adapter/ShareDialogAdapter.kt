/*
 * Shows share targets, given as ShareSDK platform names plus a copy-link label, each bound to its
 * own icon and label. A tap on copy-link puts the link text on the clipboard. A tap on a platform
 * runs fetchShareInfoAndShare, then checkClientAndShare, then either shareToPlatform or a dialog
 * saying the client app is missing. Share progress goes out on RxBus as MobShareResultEvent with a
 * platform code and a state code, set in postShareResult. shareInfo is mutable and is read when
 * the tap happens, not when the row is bound.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.MixUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.favorite.WechatFavorite
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.a3733.cwbgamebox.event.MobShareResultEvent
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanShareInfo
import com.a3733.gamebox.databinding.ItemShareDialogBinding
import com.a3733.gamebox.util.DrawableUtil
import com.a3733.gamebox.util.share.ShareInfo
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.jakewharton.rxbinding2.view.RxView

import java.util.HashMap
import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 0)
class ShareDialogAdapter(
    var activity: Activity,
    var shareInfo: ShareInfo?,
    val onItemClickListener: () -> Unit,
    val onItemClickCallback: (String) -> Unit
) : BaseVBAdapter<String>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return Holder(getBinding(
            parent, R.layout.item_share_dialog
        ) as ItemShareDialogBinding)
    }

    inner class Holder(val binding: ItemShareDialogBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // A null item returns here, so its row gets no icon, no label and no click handler.
            val item = getItem(position) as String?
            if (item == null) return

            when (item) {
                QQ.NAME -> {
                    binding.shareIcon.setImageResource(R.mipmap.share_qq)
                    binding.shareName.setText("QQ好友")
                }

                QZone.NAME -> {
                    binding.shareIcon.setImageResource(R.mipmap.share_qq_zone)
                    binding.shareName.setText("QQ空间")
                }

                Wechat.NAME -> {
                    binding.shareIcon.setImageResource(R.mipmap.share_wechat)
                    binding.shareName.setText("微信好友")
                }

                WechatMoments.NAME -> {
                    binding.shareIcon.setImageResource(R.mipmap.share_wechat_moments)
                    binding.shareName.setText("微信朋友圈")
                }

                WechatFavorite.NAME -> {
                    binding.shareIcon.setImageResource(R.mipmap.share_wechat_favorite)
                    binding.shareName.setText("微信收藏")
                }

                else -> {
                    if (item == activity.getString(R.string.copy_link)) {
                        binding.shareIcon.setImageResource(R.mipmap.share_copy_link)
                        binding.shareName.setText(item)
                    }
                }
            }

            // throttleFirst lets the first tap through and drops any further taps within 500 ms.
            // For example, taps at 0, 200 and 600 ms give two handled clicks, at 0 and 600 ms.
            RxView.clicks(binding.getRoot())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The callback gets the displayed text, such as the QQ label, not the platform
                    // key.
                    val name = binding.shareName.getText().toString()
                    onItemClickCallback(name)
                    if (item == activity.getString(R.string.copy_link)) {
                        onItemClickListener()
                        // If share_text is empty, the clipboard gets the url alone. Otherwise it
                        // gets share_text, a space, then the url, so "Play" with url "u" becomes
                        // "Play u".
                        MixUtils.copyToClipboard(
                            activity,
                            if (TextUtils.isEmpty(shareInfo?.share_text)) shareInfo?.url
                            else shareInfo?.share_text + " " + shareInfo?.url
                        )
                        ToastUtils.show(
                            activity,
                            activity.getString(R.string.link_copied_to_clipboard)
                        )
                        // The copy-link event (platform 0, state 0) is posted only when the share
                        // has an id.
                        if (!TextUtils.isEmpty(shareInfo?.mId)) {
                            RxBus.getDefault().post(MobShareResultEvent(mActivity, 0, 0))
                        }
                    } else {
                        fetchShareInfoAndShare(item)
                        // State 0 is posted as soon as the share flow starts, not when it ends.
                        // The outcome comes later from the platform listener as state 1, 2 or 3.
                        postShareResult(item, 0)
                    }
                }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun shareToPlatform(platformName: String) {
        // Builds web-page share parameters from the current shareInfo. Fields left null in
        // shareInfo are passed on as null.
        val sp = Platform.ShareParams()
        sp.title = shareInfo?.title
        sp.titleUrl = shareInfo?.url
        sp.url = shareInfo?.url
        sp.text = shareInfo?.text
        // With no icon URL, the launcher icon is sent as bitmap data. Otherwise the icon URL is
        // sent and no bitmap is attached.
        if (TextUtils.isEmpty(shareInfo?.icon)) {
            sp.imageData = DrawableUtil.drawableToBitmap(mActivity.getDrawable(R.mipmap.ic_launcher))
        } else {
            sp.imageUrl = shareInfo?.icon
        }
        sp.site = activity.getString(R.string.app_name)
        sp.siteUrl = "http://app.sharesite.example"
        sp.shareType = Platform.SHARE_WEBPAGE

        val plat = ShareSDK.getPlatform(platformName)
        // Each callback moves to the UI thread with runOnUiThread before it shows a toast or posts
        // an event. The cancel, success and failure handlers post states 3, 1 and 2.
        plat.setPlatformActionListener(object : PlatformActionListener {
            private fun handleCancel() {
                ToastUtils.show(mActivity, "分享已取消")
                postShareResult(platformName, 3)
            }

            private fun handleSuccess() {
                // Success also posts the plain string "share_success", apart from the typed
                // MobShareResultEvent.
                RxBus.getDefault().post("share_success")
                ToastUtils.show(mActivity, "分享成功")
                postShareResult(platformName, 1)
            }

            private fun handleFailure() {
                ToastUtils.show(mActivity, "分享失败")
                postShareResult(platformName, 2)
            }

            override fun onCancel(platform: Platform?, i: Int) {
                if (mActivity != null) {
                    mActivity.runOnUiThread { handleCancel() }
                }
            }

            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any?>?) {
                if (mActivity != null) {
                    mActivity.runOnUiThread { handleSuccess() }
                }
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                if (mActivity != null) {
                    mActivity.runOnUiThread { handleFailure() }
                }
            }
        })
        plat.share(sp)
    }

    fun fetchShareInfoAndShare(platformName: String) {
        // The server request runs only when the share has an id. Its response is ignored: onOk and
        // onNg both close the progress dialog and go on to the client check. Without an id, the
        // client check runs at once.
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo?.mId)) {
            ProgressDialogUtils.show(mActivity)
            HttpApi.getInstance()
                .getShareInfo(mActivity, shareInfo?.mType, shareInfo?.mId, 1, object : ResponseListener<JBeanShareInfo?>() {
                    override fun onOk(info: JBeanShareInfo?) {
                        ProgressDialogUtils.dismiss()
                        checkClientAndShare(activity, platformName)
                    }

                    override fun onNg(errCode: Int, errMsg: String) {
                        ProgressDialogUtils.dismiss()
                        checkClientAndShare(activity, platformName)
                    }
                })
        } else {
            checkClientAndShare(activity, platformName)
        }
    }

    fun checkClientAndShare(context: Context, platformName: String) {
        val plat = ShareSDK.getPlatform(platformName)
        // isClientValid reports through a callback, and handleClientValid then either shares or
        // explains why it cannot.
        plat.isClientValid { valid -> handleClientValid(valid, platformName, context, plat) }
    }

    private fun handleClientValid(
        valid: Boolean,
        platformName: String,
        context: Context,
        plat: Platform?
    ) {
        // On a valid client, the share starts first and onItemClickListener runs next. On an
        // invalid client, onItemClickListener is never called.
        if (valid) {
            shareToPlatform(platformName)
            onItemClickListener()
        } else {
            val dialog = CommonDialog(context, false)
            // The three WeChat platforms, matched by name, get the WeChat message. Any other
            // platform gets the QQ message.
            val tip: String = if (plat!!.name == ShareSDK.getPlatform(Wechat.NAME).name
                || plat.name == ShareSDK.getPlatform(WechatMoments.NAME).name
                || plat.name == ShareSDK.getPlatform(WechatFavorite.NAME).name
            ) {
                context.getString(R.string.ssdk_wechat_client_inavailable)
            } else {
                "目前您的QQ版本过低或未安装QQ，\n需要安装QQ才能使用"
            }
            dialog.setMsg(tip)
            dialog.setMsgTextColor(context.resources.getColor(R.color.ysf_black_222222))
            // The confirm button only closes the dialog. Nothing is shared and no event is posted.
            dialog.setPositiveBtn(context.getString(R.string.confirm_2)) { v -> dismissDialog(dialog, v) }
            dialog.show()
        }
    }

    private fun dismissDialog(dialog: CommonDialog, v: View?) {
        dialog.dismiss()
    }

    /**
     * Maps platforms to codes: QQ 1, QZone 2, WeChat 3, Moments 4, Favorite 5. Any other name,
     * copy-link included, posts nothing here. States used in this class are 0 on tap, 1 on
     * success, 2 on failure and 3 on cancel.
     */
    fun postShareResult(platformName: String, state: Int) {
        if (platformName == QQ.NAME) {
            RxBus.getDefault().post(MobShareResultEvent(mActivity, 1, state))
        } else if (platformName == QZone.NAME) {
            RxBus.getDefault().post(MobShareResultEvent(mActivity, 2, state))
        } else if (platformName == Wechat.NAME) {
            RxBus.getDefault().post(MobShareResultEvent(mActivity, 3, state))
        } else if (platformName == WechatMoments.NAME) {
            RxBus.getDefault().post(MobShareResultEvent(mActivity, 4, state))
        } else if (platformName == WechatFavorite.NAME) {
            RxBus.getDefault().post(MobShareResultEvent(mActivity, 5, state))
        }
    }
}

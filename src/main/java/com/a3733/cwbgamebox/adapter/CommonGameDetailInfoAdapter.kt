/*
 * Shows one game-detail information row in one of three modes, chosen by the bean's url collection
 * and its upInfo. An empty url with no upInfo shows plain text. An empty url with upInfo shows an
 * uploader row with avatar and nickname. A non-empty url shows the privacy and permission links
 * instead. Each bind sets the title, underlines both links and attaches 500 ms throttled click
 * streams. Those handlers read the adapter-level beanGame for the privacy URL and game id, and the
 * bound item for the uploader id.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.upRes.UpUserPageActivity
import com.a3733.cwbgamebox.utils.CommonUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.ItemSimulatorGameDetailInfoBinding
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.util.DialogManager
import com.blankj.utilcode.util.CollectionUtils
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class CommonGameDetailInfoAdapter(val activity: Activity, val beanGame: BeanGame) : BaseVBAdapter<JBeanGameDetail.InformationBean>(activity) {

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_simulator_game_detail_info) as ItemSimulatorGameDetailInfoBinding)
    }

    inner class ItemHolder(val binding: ItemSimulatorGameDetailInfoBinding) : HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult", "NotifyDataSetChanged", "SetTextI18n")
        override fun onBind(position: Int) {
            // A position whose item is not an InformationBean binds nothing and leaves the
            // holder's previous views as they were.
            val item = getItem(position) as? JBeanGameDetail.InformationBean ?: return

            binding.tvTitle.text = item.title

            // Every branch sets all four of tvContent, tvPrivacy, tvPermission and llUpInfo, so a
            // recycled holder never keeps visibility from an earlier mode.
            if (CollectionUtils.isEmpty(item.url)) {
                if (item.upInfo == null) {
                    binding.tvContent.visibility = View.VISIBLE
                    binding.tvPrivacy.visibility = View.GONE
                    binding.tvPermission.visibility = View.GONE
                    binding.llUpInfo.visibility = View.GONE
                    binding.tvContent.text = item.text
                } else {
                    binding.tvContent.visibility = View.GONE
                    binding.tvPrivacy.visibility = View.GONE
                    binding.tvPermission.visibility = View.GONE
                    binding.llUpInfo.visibility = View.VISIBLE
                    item.upInfo?.let { upInfoData ->
                        if (TextUtils.isEmpty(upInfoData.avatar)) {
                            binding.ivUpIcon.visibility = View.GONE
                        } else {
                            binding.ivUpIcon.visibility = View.VISIBLE
                            GlideUtils.displayImage(mActivity, upInfoData.avatar, binding.ivUpIcon)
                        }


                        if (!TextUtils.isEmpty(upInfoData.nickname)) {
                            binding.tvUpNickname.text = upInfoData.nickname
                        } else {
                            // Clearing the nickname stops a recycled holder from showing the
                            // previous uploader's name.
                            binding.tvUpNickname.text = ""
                        }

                        Unit
                    }
                }
            } else {
                binding.tvContent.visibility = View.GONE
                binding.tvPrivacy.visibility = View.VISIBLE
                binding.tvPermission.visibility = View.VISIBLE
                binding.llUpInfo.visibility = View.GONE
            }

            // Both links are underlined on every bind, even when the url branch keeps them hidden.
            CommonUtils.setUnderlineText(binding.tvPrivacy)
            CommonUtils.setUnderlineText(binding.tvPermission)

            // throttleFirst passes only the first click in each 500 ms window, so a double tap
            // opens one page or dialog.
            RxView.clicks(binding.tvPrivacy).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { onPrivacyClick(it) }
            RxView.clicks(binding.tvPermission).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { onPermissionClick(it) }
            RxView.clicks(binding.llUpInfo).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { onUpInfoClick(item, it) }
        }

        private fun onPrivacyClick(v: Any?) {
            // With no privacy URL on the game, a toast is shown and no web page is opened.
            if (TextUtils.isEmpty(beanGame.privacy_url)) {
                ToastUtils.show(activity, "开发者正在努力完善中...")
                return
            }

            WebViewActivity.start(
                activity,
                beanGame.privacy_url
            )
        }

        private fun onPermissionClick(v: Any?) {
            // The permission dialog is keyed only by the game's id; the row's own data is not
            // used.
            DialogManager.getInstance().showPermissionDialog(activity, beanGame.id)
        }

        private fun onUpInfoClick(item: JBeanGameDetail.InformationBean, v: Any?) {
            // When upInfo or its userId is null, the page is started with the literal string
            // "null" as the id.
            UpUserPageActivity.start(mActivity, item.upInfo?.userId?.toString() ?: "null")
        }
    }
}

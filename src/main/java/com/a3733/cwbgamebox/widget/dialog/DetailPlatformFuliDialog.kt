/*
 * Bottom-sheet dialog showing a game's platform benefits in three blocks: an SVIP banner, a list
 * of exclusive benefits, and a free-text features description. initListener sends a tap on the
 * SVIP banner to onSvipClick, which routes to login or the SVIP page. initView fills the first two
 * blocks from mDataBean.extraInfo and the third from mDataBean.detail. Each block hides both its
 * content and its title when the data is missing or empty.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.adapter.GameDetailOnlyWelfareAdapter
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.DialogDetailPlatformFuliBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.util.CollectionUtils
import com.a3733.gamebox.util.DrawableUtil
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class DetailPlatformFuliDialog(val mActivity: Activity, val mDataBean: JBeanGameDetail.DataBean) :
    BaseVBDialog<DialogDetailPlatformFuliBinding>(mActivity, R.style.DialogStyleBottom) {
    override fun getLayoutRes(): Int
        = R.layout.dialog_detail_platform_fuli

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun initListener() {
        // Only the first tap in each 1000 ms window reaches onSvipClick, which stops repeated
        // screen launches.
        RxView.clicks(binding.svipLayout).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(Consumer { v: Any? ->
                onSvipClick(
                    this
                )
            })
    }

    override fun initView() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        val constraintLayoutParams: ConstraintLayout.LayoutParams =
            binding.llContainer.getLayoutParams() as ConstraintLayout.LayoutParams
        constraintLayoutParams.matchConstraintMaxHeight = (ScreenUtils.getScreenHeight() * 0.6f).toInt()

        binding.topBar.setBackground(
            DrawableUtil.createRoundDrawable(mActivity.resources.getColor(R.color.color_D5D5DD), DisplayUtils.dp2px(4f))
        )
        // If extraInfo is null, this whole block is skipped. The SVIP and exclusive-benefit views
        // then keep their layout-defined visibility, and rvOnlyWelfare never gets an adapter.
        mDataBean.extraInfo?.apply {
            // A non-empty icon URL is loaded through Glide with a placeholder shape. Otherwise,
            // including when svipText is null, the bundled default icon is shown.
            if (svipText != null && !TextUtils.isEmpty(svipText!!.icon)) {
                svipText?.icon?.let {
                    GlideUtils.displayImage(mActivity, it, binding.ivSvipLeft, R.drawable.shape_place_holder_f0_10)
                }
            } else {
                binding.ivSvipLeft.setImageResource(R.mipmap.ic_detail_svip_left)
            }
            // A missing or empty SVIP text hides both the banner and its title. The icon set above
            // is then still assigned but not visible.
            if (svipText == null || TextUtils.isEmpty(svipText!!.text)) {
                binding.svipLayout.visibility = View.GONE
                binding.tvTitleSvip.visibility = View.GONE
            } else {
                binding.svipLayout.visibility = View.VISIBLE
                binding.tvTitleSvip.visibility = View.VISIBLE
                binding.ivSvipText.text = svipText!!.text
            }

            // 绑定独家福利数据
            val adapter: GameDetailOnlyWelfareAdapter = GameDetailOnlyWelfareAdapter(mActivity)
            // Kotlin's toString on a nullable value turns a null detail or id into the text
            // "null".
            adapter.gameId = (mDataBean.detail?.id).toString()
            adapter.setEnableFooter(false)
            binding.rvOnlyWelfare.apply {
                for (i in 0 until itemDecorationCount) {
                    removeItemDecorationAt(i)
                }
                // Adds a RecycleViewItemDecoration built with 12dp converted to pixels.
                addItemDecoration(RecycleViewItemDecoration(SizeUtils.dp2px(12f), 0, true))
                setLayoutManager(
                    LinearLayoutManager(mActivity)
                )
                // Nested scrolling is turned off so the list does not act as a nested-scrolling
                // child of its parent.
                setNestedScrollingEnabled(false)
                setAdapter(adapter)
            }
            // The app's CollectionUtils decides emptiness. An empty benefit list hides the section
            // title together with the list, and items are set only when the section is shown.
            if (CollectionUtils.isEmpty(exclusiveBenefits)) {
                binding.tvTitleOnlyWelfare.visibility = View.GONE
                binding.rvOnlyWelfare.visibility = View.GONE
            } else {
                binding.tvTitleOnlyWelfare.visibility = View.VISIBLE
                binding.rvOnlyWelfare.visibility = View.VISIBLE
                adapter.setItems(exclusiveBenefits)
            }
        }

        // 绑定说明数据
        var fuli: String? = ""
        // fuli keeps its initial value unless fuFeatures is non-null. A null detail or null
        // features therefore ends in the empty branch and hides the features section.
        if (mDataBean.detail?.fuFeatures != null) {
            fuli = mDataBean.detail?.fuFeatures
        }
        if (TextUtils.isEmpty(fuli)) {
            binding.clOnlineFuli.visibility = View.GONE
            binding.tvOnlineFuli.visibility = View.GONE
        } else {
            binding.clOnlineFuli.visibility = View.VISIBLE
            binding.tvOnlineFuli.visibility = View.VISIBLE
            binding.tvFuliContent.text = fuli
        }
    }

    companion object {
        /**
         * Unlike the open-server dialog, a logged-out user gets LoginActivity.start rather than
         * startForResult. The method then returns without opening SVIP.
         */
        fun onSvipClick(dialog: DetailPlatformFuliDialog) {
            if (!UserMagic.getInstance().isLoggedIn()) {
                LoginActivity.start(dialog.mActivity)
                return
            }
            ActionUtils.openSvip(dialog.mActivity)
        }
    }
}

/*
 * Shows a full-width bottom dialog that lists the notices from a game detail's
 * extraInfo.fuliNotice. initView caps the list container at 60% of the screen height and draws the
 * rounded top bar. It also sets the adapter's isFuLi flag from the game type and hides the list
 * when there are no notices. The back key and touches outside close the dialog.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.adapter.CommonAnnouncementDialogAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.DialogDetailAnnouncementBinding
import com.a3733.gamebox.magic.SimulatorPluginMagic
import com.a3733.gamebox.util.CollectionUtils
import com.a3733.gamebox.util.DrawableUtil
import com.blankj.utilcode.util.ScreenUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class DetailAnnouncementDialog(val mActivity: Activity, val mDataBean: JBeanGameDetail.DataBean) :
    BaseVBDialog<DialogDetailAnnouncementBinding>(mActivity, R.style.DialogStyleBottom) {
    override fun getWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getLayoutRes() = R.layout.dialog_detail_announcement

    override fun initListener() {
        RxView.clicks(binding.root).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onRootClick(it) }
    }

    override fun initView() {
        val cp = binding.llContainer.layoutParams as ConstraintLayout.LayoutParams
        // Example: with a screen height of 2000 px, the container can grow to at most 1200 px.
        cp.matchConstraintMaxHeight = (ScreenUtils.getScreenHeight() * 0.6f).toInt()

        binding.topBar.background = DrawableUtil.createRoundDrawable(mActivity.resources.getColor(R.color.color_D5D5DD),
            DisplayUtils.dp2px(4f))

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // A classid of "40" or a simulator game counts as custom, which sets isFuLi to false.
        val isCustomGame = mDataBean.detail?.classid == "40" || SimulatorPluginMagic.isSimulatorGame(mDataBean.detail)

        val adapter = CommonAnnouncementDialogAdapter(mActivity)
        adapter.isFuLi = !isCustomGame
        adapter.setEnableFooter(false)
        binding.rvAnnouncement.layoutManager = LinearLayoutManager(mActivity)
        // Nested scrolling is turned off so the list does not hand its scroll gestures to an outer
        // scrolling parent.
        binding.rvAnnouncement.isNestedScrollingEnabled = false
        binding.rvAnnouncement.adapter = adapter

        val data = mDataBean.extraInfo?.fuliNotice
        // Null and empty lists both hide the list and skip setItems.
        binding.rvAnnouncement.isVisible = !CollectionUtils.isEmpty(data)
        if (!CollectionUtils.isEmpty(data)) {
            adapter.setItems(data)
        }
    }

    private fun onRootClick(it: Any?) {
        // 不要做任何处理
    }

}

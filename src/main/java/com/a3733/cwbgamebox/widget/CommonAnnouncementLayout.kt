package com.a3733.cwbgamebox.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.widget.BaseView
import com.a3733.cwbgamebox.adapter.CommonAnnouncementAdapter
import com.a3733.cwbgamebox.widget.dialog.DetailAnnouncementDialog
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.LayoutCommonAnnouncementBinding
import com.a3733.gamebox.magic.SimulatorPluginMagic
import com.a3733.gamebox.util.CollectionUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 详情页的福利公告: 列出前几条公告, 公告多于能列出的条数时点"更多"弹出全部公告
 */
@SuppressLint("CheckResult")
class CommonAnnouncementLayout : BaseView {

    val binding: LayoutCommonAnnouncementBinding = LayoutCommonAnnouncementBinding.inflate(LayoutInflater.from(getContext()))

    private var moreClick: Disposable? = null

    constructor(context: Context) : super(context) {
        setContentView(binding.root)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setContentView(binding.root)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setContentView(binding.root)
    }

    fun setDataAndUI(mActivity: Activity, bean: JBeanGameDetail.DataBean?) {
        val notices = bean?.extraInfo?.fuliNotice
        // With no bean or no notices the block hides and nothing below is bound.
        if (bean == null || CollectionUtils.isEmpty(notices)) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        // 网游和模拟器游戏的公告用另一种标签底色
        val isCustomGame = bean.detail?.classid == "40" || SimulatorPluginMagic.isSimulatorGame(bean.detail)

        val adapter = CommonAnnouncementAdapter(mActivity)
        // Class id "40" and simulator games turn isFuLi off; all other games keep it on.
        adapter.isFuLi = !isCustomGame
        adapter.setEnableFooter(false)
        binding.rvAnnouncement.layoutManager = LinearLayoutManager(mActivity)
        binding.rvAnnouncement.isNestedScrollingEnabled = false
        binding.rvAnnouncement.adapter = adapter
        // Only the first MAX_SHOW notices are listed. For example, with 5 notices 2 are listed and
        // "more" shows.
        adapter.setItems(notices!!.take(MAX_SHOW))

        val hasMore = notices.size > MAX_SHOW
        binding.tvMore.visibility = if (hasMore) View.VISIBLE else View.GONE
        // The subscription from an earlier bind is disposed, so rebinding never opens the dialog
        // twice per tap.
        moreClick?.dispose()
        // Taps within one second of the first are dropped, so a quick double tap opens one dialog.
        moreClick = RxView.clicks(binding.tvMore)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { DetailAnnouncementDialog(mActivity, bean).show() }
    }

    companion object {
        /** 详情页上最多列出的公告条数 */
        const val MAX_SHOW = 2
    }
}

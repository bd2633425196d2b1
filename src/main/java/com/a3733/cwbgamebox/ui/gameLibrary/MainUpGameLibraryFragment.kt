/*
 * Hosts a search header and a child UpIndexFragment in a tab page, and passes lifecycle,
 * back-to-top and visibility calls on to that child. When the view is built, it looks for old
 * sandbox packages. If it finds any, it migrates them on a background thread and shows progress in
 * an import banner. The banner is hidden one second after migration is done and the page is
 * visible. A guide popup with a video opens either when the child asks for it or when a
 * GuideViewEvent arrives while the stored guide flag is set, and opening it clears that flag.
 */
package com.a3733.cwbgamebox.ui.gameLibrary

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.CommonPopupWindowUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.event.GuideViewEvent
import com.a3733.cwbgamebox.ui.home.UpIndexFragment
import com.a3733.cwbgamebox.ui.main.BaseMainSearchViewFragment
import com.a3733.cwbgamebox.utils.FloatingImageAdManager
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentMainUpGameLibraryBinding
import com.a3733.gamebox.databinding.IncludeUpHomeTabSearchNewBinding
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.ui.maintab.MainTabBackTopView
import com.a3733.sandbox.SandBoxOld
import com.blankj.utilcode.util.FragmentUtils
import com.jakewharton.rxbinding2.view.RxView
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerHM2
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class MainUpGameLibraryFragment : BaseMainSearchViewFragment<FragmentMainUpGameLibraryBinding>(),
    MainTabBackTopView {
    companion object {
        fun newInstance(): MainUpGameLibraryFragment {
            return MainUpGameLibraryFragment()
        }
    }

    /**
     * Built on the first guide display, and set back to null by its dismiss listener, so the next
     * display builds a new popup.
     */
    private var popupWindowUtils: CommonPopupWindowUtils? = null
    /**
     * Released in onDestroyView.
     */
    private var rxBusDisposable: Disposable? = null
    /**
     * Assigned in initView; onPause, onResume, backToTop and onShownChanged all read it, so they
     * rely on initView having already run.
     */
    private lateinit var upIndexFragment: UpIndexFragment

    override fun initView() {
        binding.searchView.apply {
            ivMessageCenter.visibility = View.GONE
            ivMyGame.visibility = View.GONE
            clService.visibility = View.VISIBLE
            ivSandBoxManage.visibility = View.VISIBLE
        }
        initRxBus()
        upIndexFragment = UpIndexFragment.newInstance("100")
        // Guide requests from the child go to postSandBoxUserGuide without checking the stored
        // guide flag, unlike the RxBus path.
        upIndexFragment.onShowSandBoxUserGuidePopWindow = { guideImg, thumbUrl ->
            postSandBoxUserGuide(guideImg, thumbUrl)
        }
        // The child goes into the fl container, whose height later sets the popup height.
        FragmentUtils.add(childFragmentManager, upIndexFragment, R.id.fl)
        checkDataImport()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_up_game_library
    }

    override fun getFragmentName(): String {
        return "辅助空间"
    }

    override fun getPageName(): String {
        return "game_helper_space_pageView"
    }

    override fun getEventId(eventId: String?): String? {
        return "M3_$eventId"
    }

    override fun isLazyLoad(): Boolean {
        return true
    }

    /**
     * 监听用户指引引导页打开
     */
    @SuppressLint("CheckResult")
    private fun initRxBus() {
        // Events only show the guide while the stored flag is true, and showSandBoxUserGuide sets
        // it to false, so events after the first display are ignored.
        rxBusDisposable =
            RxBus.getDefault().toObservable(GuideViewEvent::class.java).subscribe { e: GuideViewEvent ->
                if (SharedPreferMagic.getInstance().isShowAssistSpaceNewGuide) {
                    postSandBoxUserGuide(e.guideImg, e.thumbUrl)
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.unsubscribe(rxBusDisposable)
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // If migration finished while the page was hidden, the banner is hidden here once the page
        // shows; hideImportLayoutDelayed does nothing if the banner is already gone.
        if (isShown && SharedPreferMagic.getInstance().isAssistSpaceDataMigrateDone) {
            hideImportLayoutDelayed()
        }
        // On every show except the first, posts whether the child's list has its back-to-top
        // control visible, sending false while the child has no RecyclerView.
        if (isShown && !isFirstShown) {
            val recyclerView = upIndexFragment.recyclerView
            RxBus.getDefault().post(
                RxBusBaseMessage(
                    10010,
                    recyclerView != null && recyclerView.isBackToTopVisible
                )
            )
        }
        val floatingImageAdManager: FloatingImageAdManager = FloatingImageAdManager
        // The ad manager is told about every visibility change, but dismiss only happens on a hide
        // that is not the first callback.
        floatingImageAdManager.showAd(
            mActivity,
            isShown,
            binding.flContainer,
            "2"
        )
        if (!isFirstShown && !isShown) floatingImageAdManager.dismiss("2")
    }

    override fun onPause() {
        super.onPause()
        upIndexFragment.onPause()
    }

    override fun onResume() {
        super.onResume()
        upIndexFragment.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 销毁的时候释放视频，避免继续播放。
        JCVideoPlayer.releaseAllVideos()
    }

    override fun backToTop() {
        upIndexFragment.backToTop()
    }

    override fun getSearchViewBinding(): IncludeUpHomeTabSearchNewBinding {
        return binding.searchView
    }

    /**
     * 检查是否需要进行数据迁移
     */
    @SuppressLint("SetTextI18n")
    private fun checkDataImport() {
        // 检查是否有旧包可导入
        val oldPackages = SandBoxOld.getInstance().getOldSandBoxPackages(mActivity)
        // A null or empty package list hides the banner and starts no migration thread.
        if (oldPackages != null && oldPackages.size > 0) {
            // 找到旧包，显示导入提示
            binding.llShowDataImport.visibility = View.VISIBLE
            binding.dataImportProgressBar.visibility = View.VISIBLE
            // Migration runs off the main thread, and the callback methods below switch back with
            // runOnUiThread before touching views.
            Thread { runDataMigrate(this) }.start()
        } else {
            // 未找到旧包，隐藏导入提示
            binding.llShowDataImport.visibility = View.GONE
        }
    }

    /**
     * 导入旧包数据，并在界面上显示进度
     */
    private fun runDataMigrate(fragment: MainUpGameLibraryFragment) {
        SandboxMagic.upgradeOldPackages(fragment.mActivity, object : SandBoxOld.ProgressCallback {
            override fun onProgress(current: Int, total: Int) {
                fragment.activity?.runOnUiThread {
                    // A progress update that arrives after the fragment is detached or its view is
                    // destroyed is dropped; otherwise current 3 and total 10 show as 3/10.
                    if (!fragment.isAdded || fragment.view == null) return@runOnUiThread
                    fragment.binding.tvImportProgress.text = "进度：$current/$total"
                    fragment.binding.tvImportDesc.visibility = View.VISIBLE
                }
            }

            override fun onComplete() {
                val activity = fragment.activity
                // With no activity, only the done flag is saved, so the next visible show hides
                // the banner; the completion message is not posted in this case.
                if (activity == null) {
                    SharedPreferMagic.getInstance().setAssistSpaceDataMigrateDone(true)
                    return
                }
                activity.runOnUiThread {
                    if (fragment.isAdded && fragment.view != null) {
                        fragment.binding.tvImportDesc.visibility = View.GONE
                        fragment.binding.dataImportProgressBar.visibility = View.GONE
                        fragment.binding.tvImportProgress.text = "辅助空间历史应用已导入成功"
                        ToastUtils.show(activity, "辅助空间历史应用导入成功")
                        // The banner is hidden now only if the page is visible; otherwise
                        // onShownChanged hides it on the next show.
                        if (fragment.isVisible) {
                            fragment.hideImportLayoutDelayed()
                        }
                    }
                    // The message and the done flag are sent even when the view is gone, as long
                    // as the activity still exists.
                    RxBus.getDefault().post(RxBusBaseMessage(10007))
                    SharedPreferMagic.getInstance().setAssistSpaceDataMigrateDone(true)
                }
            }
        })
    }

    /**
     * 延迟隐藏数据导入布局
     */
    private fun hideImportLayoutDelayed() {
        // Schedules the hide only while the banner is visible, so repeated calls after it is
        // hidden do nothing.
        if (binding.llShowDataImport.visibility == View.VISIBLE) {
            binding.llShowDataImport.postDelayed({ hideImportLayout(this) }, 1000)
        }
    }

    private fun hideImportLayout(fragment: MainUpGameLibraryFragment) {
        // The hide is skipped if the activity is finishing when the delayed action runs.
        if (!fragment.requireActivity().isFinishing) {
            fragment.binding.llShowDataImport.visibility = View.GONE
        }
    }

    /**
     * 显示辅助空间新用户指引
     *
     * @param guideImg 指引视频的URL地址
     * @param thumbUrl 视频封面图片的URL地址
     */
    fun postSandBoxUserGuide(guideImg: String?, thumbUrl: String?) {
        // Runs the display through the container's message queue, after pending layout work,
        // because the popup height is taken from fl's height.
        binding.fl.post { showSandBoxUserGuide(this, guideImg, thumbUrl) }
    }

    @SuppressLint("CheckResult")
    private fun showSandBoxUserGuide(fragment: MainUpGameLibraryFragment, guideImg: String?, thumbUrl: String?) {
        if (fragment.popupWindowUtils == null) {
            fragment.popupWindowUtils = CommonPopupWindowUtils.Builder(fragment.mActivity)
                .setView(R.layout.popup_sandbox_user_guide)
                .setWidthAndHeight(-1, fragment.binding.fl.height)
                .setAnimationStyle(R.style.AnimDown)
                .setBackGroundLevel(1.0f)
                .setViewOnclickListener { view, _ ->
                    val tvSkip = view.findViewById<TextView>(R.id.tv_skip)
                    val videoPlayer = view.findViewById<JCVideoPlayerHM2>(R.id.videoPlayer)
                    // With no video URL, the player is never set up, and only the skip button is
                    // wired.
                    if (guideImg != null) {
                        videoPlayer.setUp(guideImg, 2)
                        if (!TextUtils.isEmpty(thumbUrl) && thumbUrl != null) {
                            GlideUtils.displayImage(fragment.requireActivity(), thumbUrl, videoPlayer.thumbImageView)
                        }
                        videoPlayer.startVideo()
                    }
                    // After one skip click, throttleFirst ignores further clicks for 500 ms.
                    RxView.clicks(tvSkip).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
                        fragment.popupWindowUtils?.dismiss()
                    }
                }
                .setOutsideTouchable(true)
                .create()
        }
        // The flag is cleared before showing, so a failed show still counts as shown.
        SharedPreferMagic.getInstance().setShowAssistSpaceNewGuide(false)
        // Set on every display; on dismiss it stops all videos and clears the field, so a later
        // call rebuilds the popup.
        fragment.popupWindowUtils?.setOnDismissListener {
            JCVideoPlayer.releaseAllVideos()
            fragment.popupWindowUtils = null
        }
        // Anchored just below the search header.
        fragment.popupWindowUtils?.showAsDropDown(fragment.binding.searchView.root)
    }
}

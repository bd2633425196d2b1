/*
 * Game library tab of the main screen: a search bar sits above an embedded UpIndexFragment that
 * holds the content. initView creates that child and adds it to the fl container. backToTop,
 * onPause and onResume are then forwarded to it, so none of them may run before initView. When the
 * tab is shown again after its first display, it reports through RxBus whether the child's list
 * currently shows its back-to-top control.
 */
package com.a3733.cwbgamebox.ui.classify

import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.widget.HMRecyclerView

import com.a3733.cwbgamebox.ui.home.UpIndexFragment
import com.a3733.cwbgamebox.ui.main.BaseMainSearchViewFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentMainClassifyBinding
import com.a3733.gamebox.databinding.IncludeUpHomeTabSearchNewBinding
import com.a3733.gamebox.ui.maintab.MainTabBackTopView
import com.blankj.utilcode.util.FragmentUtils

/**
 * 功能作用说明：主页 - 游戏库
 */
class MainClassifyFragment : BaseMainSearchViewFragment<FragmentMainClassifyBinding>(),
    MainTabBackTopView {

    /**
     * Set in initView; any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var upIndexFragment: UpIndexFragment

    companion object {
        fun newInstance(): MainClassifyFragment {
            return MainClassifyFragment()
        }
    }

    override fun backToTop() {
        upIndexFragment.backToTop()
    }

    override fun getEventId(eventId: String?): String {
        // Prefixes ids for this tab, so "click" becomes "M9_click"; a null id yields "M9_null"
        // through Kotlin's string template.
        return "M9_$eventId"
    }

    override fun getFragmentName(): String {
        return "游戏库"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_classify
    }

    override fun getPageName(): String {
        return "game_library_page_view"
    }

    override fun getSearchViewBinding(): IncludeUpHomeTabSearchNewBinding {
        return binding.llTop
    }

    override fun initView() {
        upIndexFragment = UpIndexFragment.createWithArguments("30", "3", false, 0)
        FragmentUtils.add(
            childFragmentManager,
            upIndexFragment,
            R.id.fl
        )
    }

    override fun isSearchVisible(): Boolean {
        return true
    }

    override fun onPause() {
        super.onPause()
        // Forwarded by hand, in addition to the child fragment's own lifecycle handling.
        upIndexFragment.onPause()
    }

    override fun onResume() {
        super.onResume()
        upIndexFragment.onResume()
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        if (isShown && !isFirstShown) {
            val recyclerView: HMRecyclerView? = upIndexFragment.getRecyclerView()
            // A missing recycler view counts as not visible, so in that case the message carries
            // false.
            val visible = recyclerView != null && recyclerView.isBackToTopVisible()
            RxBus.getDefault().post(RxBusBaseMessage(10009, visible))
        }
    }
}

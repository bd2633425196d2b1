/*
 * Base class for main tab fragments that share a top search bar. It pads the bar below the status
 * bar and wires its icons to search, the game list, messages, QR code, customer service and
 * sandbox management. RxBus events keep an unread-message dot in sync. A flipping hint view shows
 * the default search words and starts or stops flipping as the tab is shown or hidden. Subclasses
 * supply the bar binding, a mapper that turns keys into event ids for click statistics, and their
 * own initView, which runs last.
 */
package com.a3733.cwbgamebox.ui.main

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.ViewDataBinding

import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.DisplayUtils

import com.a3733.cwbgamebox.exts.clickEventWithContext
import com.a3733.cwbgamebox.ui.base.BaseVBTabFragment
import com.a3733.cwbgamebox.ui.gameLibrary.SandBoxManageActivity
import com.a3733.cwbgamebox.utils.SensorsDataMagic
import com.a3733.gamebox.R
import com.a3733.gamebox.api.ApiDomain
import com.a3733.gamebox.bean.DefaultSearchBean
import com.a3733.gamebox.bean.homepage.BeanUnReadCount
import com.a3733.gamebox.bean.rxbus.LogoutEvent
import com.a3733.gamebox.cyan.util.CollectionUtil
import com.a3733.gamebox.databinding.IncludeUpHomeTabSearchNewBinding
import com.a3733.gamebox.magic.ConfigsMagic
import com.a3733.gamebox.magic.StatisticsMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.QRCodeActivity
import com.a3733.gamebox.ui.game.SearchActivity
import com.a3733.gamebox.ui.manage.AppManagerActivity
import com.a3733.gamebox.ui.user.MessageCenterActivity
import com.a3733.gamebox.util.QiYuServiceUtils
import com.a3733.gamebox.util.ViewUtil
import com.blankj.utilcode.util.CollectionUtils

import io.reactivex.disposables.Disposable

/**
 * 主页通用搜索框view
 */
@StabilityInferred(parameters = 0)
abstract class BaseMainSearchViewFragment<T : ViewDataBinding> : BaseVBTabFragment<T>() {
    /**
     * Assigned in initView, so any use before that throws.
     */
    private lateinit var searchViewBinding: IncludeUpHomeTabSearchNewBinding
    private lateinit var logoutDisposable: Disposable
    private lateinit var readCountDisposable: Disposable
    /**
     * Holds the hint words in display order. startSearch looks up a word by the flipper's
     * displayed child index.
     */
    private val defaultSearchList: MutableList<DefaultSearchBean> = ArrayList()
    protected abstract fun initView()
    /**
     * Maps a key such as "SEARCH" to the event id that is reported for that click.
     */
    protected abstract fun getEventId(eventId: String?): String?
    protected abstract fun getSearchViewBinding(): IncludeUpHomeTabSearchNewBinding
    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        // This must be assigned before any listener or RxBus subscriber below touches the bar.
        searchViewBinding = getSearchViewBinding()
        // The top padding equals the status bar height, so the bar's content sits below the status
        // bar.
        cn.luhaoming.libraries.util.ViewUtil.setPaddingTop(
            searchViewBinding.root,
            DisplayUtils.getStatusBarHeight(resources)
        )
        searchViewBinding.llSearch.clickEventWithContext(getEventId("SEARCH")) { startSearch() }
        searchViewBinding.ivMyGame.clickEventWithContext(getEventId("GAMELIST")) {
            AppManagerActivity.start(
                mActivity,
                0
            )
        }
        // A user who is not logged in is sent to login for a result instead of the message centre.
        searchViewBinding.ivMessage.clickEventWithContext(getEventId("MSG"), true) {
            if (!UserMagic.getInstance().isLoggedIn()) {
                LoginActivity.startForResult(mActivity)
            } else {
                MessageCenterActivity.start(mActivity, true)
            }
        }
        searchViewBinding.ivQrCode.clickEventWithContext(getEventId("QRCODE")) {
            QRCodeActivity.start(
                mActivity
            )
        }
        searchViewBinding.clService.clickEventWithContext(getEventId("SERVICE")) {
            QiYuServiceUtils.openCustomerService(
                mActivity
            )
        }
        searchViewBinding.ivSandBoxManage.clickEventWithContext(getEventId("SANDBOX_MANAGE")) {
            SandBoxManageActivity.start(
                mActivity
            )
        }

        // A logout event hides the unread dot.
        logoutDisposable = RxBus.getDefault().toObservable(LogoutEvent::class.java)
            .subscribe { acceptLogoutEvent(it) }

        readCountDisposable = RxBus.getDefault().toObservable(BeanUnReadCount.DataBean::class.java)
            .subscribe { acceptUnReadCount(it) }
        // The hint words are loaded before the subclass's initView runs.
        refreshDefaultSearch()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases both subscriptions made in initView.
        RxBus.unsubscribe(logoutDisposable)
        RxBus.unsubscribe(readCountDisposable)
    }

    private fun acceptLogoutEvent(it: LogoutEvent?) {
        searchViewBinding.tvRedMessagePoint.visibility = View.GONE
    }

    /**
     * Null events are ignored. The dot is shown for any non-zero sum and hidden for zero. For
     * example, a sum of 5 shows it and a sum of 0 hides it.
     */
    private fun acceptUnReadCount(it: BeanUnReadCount.DataBean?) {
        if (it != null) {
            if (it.sum <= 99) {
                it.sum.toString()
            }
            searchViewBinding.tvRedMessagePoint.visibility =
                if (it.sum == 0) View.GONE else View.VISIBLE
        }
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // Any exception thrown while flipping is swallowed by runCatching.
        runCatching {
            // The first show is left alone. Only later show and hide changes start or stop
            // flipping.
            if (isFirstShown) return@runCatching
            // With zero or one word there is nothing to flip, so the flipper is not touched.
            if (CollectionUtils.isEmpty(defaultSearchList)
                || defaultSearchList.size <= 1
            ) return@runCatching
            if (isShown) {
                searchViewBinding.vst.startFlipping()
            } else {
                searchViewBinding.vst.stopFlipping()
            }
        }
    }

    /**
     * If the displayed index is valid, that word is searched; otherwise search opens with the
     * generic search_for_it phrase. For example, with three words and child 2 showing, the third
     * word is used. The click is always reported to both statistics trackers.
     */
    private fun startSearch() {
        val index = searchViewBinding.vst.displayedChild
        if (CollectionUtil.isValidIndex(defaultSearchList, index)) {
            SearchActivity.start(mActivity, defaultSearchList[index], null, null)
        } else {
            SearchActivity.startOutWord(mActivity, getString(R.string.search_for_it))
        }
        StatisticsMagic.getInstance().reportEvent(mActivity, getEventId("SEARCH"))
        SensorsDataMagic.trackEvent("search_click")
    }

    /**
     * Test environments A and C show a single label coloured green or red. Otherwise the
     * configured list is used, or a single search_for_it entry when that list is null or empty.
     * Every branch adds at least one word.
     */
    private fun refreshDefaultSearch() {
        defaultSearchList.clear()

        var textColor = Color.parseColor("#93999F")

        val apiDomain = ApiDomain.getInstance()
        if (apiDomain.isTestA()) {
            defaultSearchList.add(DefaultSearchBean("a环境"))
            textColor = Color.GREEN
        } else if (apiDomain.isTestC()) {
            defaultSearchList.add(DefaultSearchBean("c环境"))
            textColor = Color.RED
        } else {
            // 更新为配置中默认搜索词
            val list: List<DefaultSearchBean>? = ConfigsMagic.getInstance().getDefaultSearchList()
            if (!CollectionUtils.isEmpty(list)) {
                defaultSearchList.addAll(list!!)
            } else {
                defaultSearchList.add(DefaultSearchBean(getString(R.string.search_for_it)))
            }
        }
        // The flipper receives the list, the text colour, a size of 12f and a callback for item
        // clicks.
        searchViewBinding.vst.setData(
            mActivity,
            defaultSearchList,
            textColor,
            12f
        ) { integer: Int? -> onFlipClick(integer) }
    }

    /**
     * The index passed in is not used. startSearch reads the displayed child itself, after fast
     * repeat taps are dropped.
     */
    private fun onFlipClick(index: Int?) {
        if (ViewUtil.isFastClick()) {
            return
        }
        startSearch()
    }
}

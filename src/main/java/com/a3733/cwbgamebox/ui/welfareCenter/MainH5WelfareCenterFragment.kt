/*
 * Hosts the welfare center web page as a main tab, adding pull-to-refresh, back-to-top reporting,
 * and delivery of tab actions into page scripts. Web view scroll changes feed updateBackTopState,
 * which posts message 10011 with a boolean on RxBus whenever the scroll crosses one screen height.
 * onShownChanged reposts that state when the fragment is shown again. After a page load finishes,
 * one MainTabCheckEvent subscription is made; events for position 3 with an action call the page's
 * onAction with the action as JSON, then onResume. onDestroy disposes the subscription and clears
 * the sticky MainTabCheckEvent.
 */
package com.a3733.cwbgamebox.ui.welfareCenter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.GsonUtils
import com.a3733.cwbgamebox.event.MainTabCheckEvent
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.ui.MainWebViewFragment
import com.a3733.gamebox.util.WebViewUtils
import com.blankj.utilcode.util.ScreenUtils
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class MainH5WelfareCenterFragment : MainWebViewFragment() {

    var mH5Disposable: Disposable? = null

    var isShowBackTop = false
    var scrollBackTopHeight = 0

    var isFirstLoad = true

    companion object {
        /**
         * The arguments carry the page url and is_full set to true.
         */
        fun newInstance(url: String?): MainH5WelfareCenterFragment {
            val fragment = MainH5WelfareCenterFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putBoolean("is_full", true)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getFragmentName(): String {
        return "福利中心"
    }

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun backToTop() {
        webView?.scrollTo(0, 0)
    }

    override fun initView(view: View?, binding: ViewGroup?, bundle: Bundle?) {
        super.initView(view, binding, bundle)
        // The back-to-top threshold is one screen height. On a 2000 px screen, a scrollY of 2001
        // turns it on.
        scrollBackTopHeight = ScreenUtils.getScreenHeight()

        emptyView.setVisibility(View.VISIBLE)
        emptyView.startLoading(true)

        webView?.viewTreeObserver?.addOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener {
            updateBackTopState()
        })

        WebViewUtils.bindSwipeRefresh(
            webView,
            swipeRefreshLayout
        )
    }

    // posts whether the back-to-top button should show, only when that state flips
    private fun updateBackTopState() {
        // Posts only on a change. Example with a threshold of 2000: scrolling from 1500 to 2500
        // flips the state to true and posts it, and a further scroll to 2600 posts nothing.
        if (webView?.let { isShowBackTop != it.scrollY > scrollBackTopHeight } == true) {
            isShowBackTop = webView.scrollY > scrollBackTopHeight
            RxBus.getDefault().post(RxBusBaseMessage(10011, isShowBackTop))
        }
    }

    override fun onPageLoadFinished() {
        swipeRefreshLayout?.setEnabled(true)
        swipeRefreshLayout?.setRefreshing(false)

        // Subscribes only once. Later load finishes, such as after a pull-to-refresh, keep the
        // existing subscription because mH5Disposable stays non-null.
        if (mH5Disposable == null) {
            mH5Disposable = RxBus.getDefault().toObservable(MainTabCheckEvent::class.java)
                .subscribe(object : Consumer<MainTabCheckEvent> {
                    @Throws(Exception::class)
                    override fun accept(mainTabCheckEvent: MainTabCheckEvent) {
                        // Events for other positions, and events without an action, are ignored.
                        if (mainTabCheckEvent.position == 3) {
                            val action: BeanAction? = mainTabCheckEvent.action
                            if (action != null) {
                                try {
                                    val actionStr: String = GsonUtils.getGson().toJson(action)
                                    // The action is passed to onAction as a JSON object literal,
                                    // and onResume is called after it. An exception from
                                    // serialization or loadUrl is printed and not rethrown.
                                    webView?.loadUrl("javascript:onAction($actionStr)")
                                    webView?.loadUrl("javascript:onResume()")
                                    isFirstLoad = false
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.unsubscribe(mH5Disposable)
        // Also clears the stored sticky MainTabCheckEvent.
        RxBus.getDefault().removeStickyEvent(MainTabCheckEvent::class.java)
    }

    override fun onShownChanged(isShown: Boolean, isFirstShow: Boolean) {
        super.onShownChanged(isShown, isFirstShow)
        // Skipped on the first show. The same screen-height test is applied to the current scroll,
        // but isShowBackTop is not updated here.
        if (isShown && !isFirstShow && webView != null) {
            RxBus.getDefault().post(
                RxBusBaseMessage(
                    10011,
                    webView.scrollY > ScreenUtils.getScreenHeight()
                )
            )
        }
    }
}

/*
 * Shows one home tab as a paged RecyclerView list, loading sections from the HttpApi endpoint
 * chosen by the "type" argument. The first show calls onRefresh, which calls requestData. The
 * shared responseListener then decides the full-screen top background on page 1 and passes the
 * sections to parseData, which flattens them into adapter rows and advances mPage. After the
 * adapter reports a "change more" click, onLoadMore pages through requestMoreGames instead, and
 * falls back to normal paging when that returns nothing or fails. The isLoading flag blocks
 * overlapping requests, lastScrollY drives the header alpha, and RxBus subscriptions made in
 * initView are disposed in onDestroyView.
 */
package com.a3733.cwbgamebox.ui.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.ApkUtils
import com.a3733.cwbgamebox.adapter.UpIndexItemAdapter
import com.a3733.cwbgamebox.bean.BeanSandboxSdkInfo.BeanInfo
import com.a3733.cwbgamebox.event.HomeGameLibEvent
import com.a3733.cwbgamebox.event.NewBieGuideRxEvent
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.ui.classify.MainClassifyFragment
import com.a3733.cwbgamebox.ui.gameLibrary.MainUpGameLibraryFragment
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.cwbgamebox.widget.dialog.SandboxExtDialog
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGameList
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.bean.UpHomeSelectIndex.DataBean
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentUpRecyclerIndexBinding
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.okserver.download.DownloadInfo
import com.a3733.gamebox.ui.MainActivity
import com.a3733.gamebox.ui.maintab.MainTabFullPageView
import com.a3733.gamebox.ui.maintab.OnScrollListener
import com.a3733.gamebox.ui.up.bean.AppInfo
import com.a3733.gamebox.util.AppUtils
import com.a3733.gamebox.util.CheckHasDialogUtil
import com.a3733.gamebox.util.NewNewIndexDialogController
import com.a3733.gamebox.util.NewbieGuideManager
import com.blankj.utilcode.util.ThreadUtils
import io.reactivex.disposables.Disposable
import kotlin.math.min

open class UpIndexFragment : BaseVBRecyclerFragment<FragmentUpRecyclerIndexBinding>(), MainTabFullPageView {

    companion object {
        /**
         * Builds a fragment with an empty extra id, not full screen, and height 0.
         */
        fun newInstance(type: String?): UpIndexFragment {
            return newInstanceWithOptions(type, false, 0)
        }

        /**
         * Only the "type" and "extra_id" keys are read back in this class, by readArguments.
         */
        fun createWithArguments(type: String?, extraId: String?, isFull: Boolean, height: Int): UpIndexFragment {
            val fragment = UpIndexFragment()
            val args = Bundle()
            args.putString("type", type)
            args.putString("extra_id", extraId)
            args.putBoolean("is_full_screen", isFull)
            args.putInt("height", height)
            fragment.arguments = args
            return fragment
        }

        fun newInstanceWithOptions(type: String?, isFull: Boolean, height: Int): UpIndexFragment {
            return createWithArguments(type, "", isFull, height)
        }
    }

    // --- 状态变量 ---
    var sandBoxItemIsUnfold = false
    /**
     * Receives the header alpha computed in setMainHeaderViewAlpha.
     */
    var scrollListener: OnScrollListener? = null
    /**
     * Running sum of onScrolled dy values, in pixels. It is reset to 0 when the list reaches the
     * top, on onRefresh and in autoRefresh, so it approximates the distance scrolled from the top.
     */
    var lastScrollY = 0
    /**
     * Called from the adapter's user-guide listener with the guide image and the thumb url.
     */
    var onShowSandBoxUserGuidePopWindow: ((String, String) -> Unit)? = null
    /**
     * Captured in initRxBus, and afterwards only ever set to false by a logged-out UserEvent.
     * onShownChanged compares it with the live login state to spot a login that happened after
     * subscription.
     */
    private var loggedIn = false
    var mOpenTopBg = false
    /**
     * Shared guard for onRefresh and onLoadMore. Every response callback clears it, so a request
     * that never answers blocks all further loads.
     */
    var isLoading = false

    var type: String? = null
    var extraId: String? = null
    var mAdapter: UpIndexItemAdapter? = null

    // RxBus 订阅管理
    var subscribe: Disposable? = null
    var subscribe1: Disposable? = null
    var subscribe2: Disposable? = null
    var subscribe3: Disposable? = null
    var subscribe4: Disposable? = null
    var assistDisposable: Disposable? = null
    private var newbieGuideSubscribe: Disposable? = null

    /**
     * When true, onLoadMore calls requestMoreGames for moreBean instead of the next tab page. It
     * is set only by the adapter's change-more listener and cleared by resetMoreState.
     */
    private var changedMore = false
    private var moreBean: DataBean? = null
    /**
     * Page number for requestMoreGames. It starts at 2 and returns to 2 whenever the more-state is
     * reset.
     */
    private var moreGamePage = 2
    /**
     * Stays true until the first successful response. While true, type "0" and "30" requests send
     * 1 instead of 0 as their flag argument.
     */
    private var firstPage = true
    /**
     * Lets the window-focus listener in initView ignore its first callback.
     */
    private var firstFocus = true
    /**
     * Filled by the adapter's ext-sdk listener. While it is null, showSandboxExtSdkDialogIfNeeded
     * does nothing.
     */
    var extSdkBean: BeanInfo? = null

    /**
     * Handed to the adapter once in initRecyclerView, so it must be assigned before the view is
     * created to have any effect.
     */
    var getSearchList: ((List<String>) -> Unit)? = null

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_PACKAGE_REMOVED == intent.action) {
                val magic = SandboxMagic
                // Acts only while the SandboxMagic flag is on and the fragment is shown. Clearing
                // the flag first means one removal opens at most one dialog.
                if (!magic.isEnabled() || !isShown) return
                magic.setEnabled(false)

                if ("com.smartcoreworkshop.game.ext" == intent.data?.schemeSpecificPart) {
                    // The dialog appears only when the removed package is the extension package,
                    // and only after a 500 ms delay.
                    recyclerView?.postDelayed({ showSandboxExtSdkDialogIfNeeded() }, 500)
                }
            }
        }
    }

    /**
     * Shared by every tab endpoint in requestData, so page handling is the same for all tab types.
     */
    private val responseListener = object : ResponseListener<UpHomeSelectIndex?>() {
        override fun onOk(bean: UpHomeSelectIndex?) {
            firstPage = false
            isLoading = false
            if (bean == null) {
                // A null body is reported to the list as a failure with code 0 and an empty
                // message.
                recyclerView?.onNg(0, "")
                return
            }

            // Only page 1 decides the top background: any section with bgColorOpen "1" switches
            // full-screen mode on.
            if (mPage == 1) {
                val activeData = bean.getData().find { it.bgColorOpen == "1" }
                setTopBgOpen(activeData != null)
            }
            parseData(bean.getData())
        }

        override fun onNg(code: Int, msg: String) {
            isLoading = false
            recyclerView?.onNg(code, msg)
        }
    }

    // --- 核心逻辑方法 ---

    fun setTopBgOpen(openTopBg: Boolean) {
        // In full-screen mode the root gets no top padding, so the list draws under the header.
        // Otherwise it is padded by height.
        this.mOpenTopBg = openTopBg

        isFullScreen = openTopBg // 统一控制全屏状态
        mAdapter?.setFullScreen(openTopBg)

        binding.getRoot().setPadding(0, (if (openTopBg) 0 else height), 0, 0)
        setMainHeaderViewAlpha()
    }

    /**
     * The alpha grows linearly and reaches 1 after scrolling 20% of height. For example, with
     * height 500 the threshold is 100, so lastScrollY 50 gives 0.5 and 300 is capped at 1.0. When
     * not full screen, 1.0 is always sent.
     */
    override fun setMainHeaderViewAlpha() {
        if (!isShown) return

        // Returning when height is 0 keeps the divisor below from being zero.
        if (this.recyclerView == null || height == 0) return
        // 计算透明度逻辑
        val alpha = lastScrollY * 1.0f / (height * 0.2f)
        val realAlpha = min(alpha, 1.0f)

        scrollListener?.onScrollChanged(if (isFullScreen) realAlpha else 1.0f, 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_up_recycler_index
    }

    /**
     * If arguments are null the fields are left unchanged. A missing extra_id becomes "".
     */
    override fun readArguments() {
        arguments?.let {
            type = it.getString("type")
            extraId = it.getString("extra_id") ?: ""
        }
    }

    /**
     * initRecyclerView creates mAdapter, which the RxBus handlers then use. initListener reads
     * type, so type must already be set for the type "0" focus listener to be registered.
     */
    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)
        initRecyclerView()
        initRxBus()
        initListener()
        // 窗口焦点监听
        view?.viewTreeObserver?.addOnWindowFocusChangeListener { hasFocus ->
            if (!firstFocus && hasFocus) {
                val magic = SandboxMagic
                if (magic.isEnabled() && isShown) {
                    magic.setEnabled(false)
                    if (!ApkUtils.isInstalled(context, "com.smartcoreworkshop.game.ext")) {
                        recyclerView?.postDelayed({ showSandboxExtSdkDialogIfNeeded() }, 500)
                    }
                }
            }
            // Cleared after every callback, so only the very first focus event is skipped.
            firstFocus = false
        }
    }

    /**
     * Only the type "0" tab re-checks its auto-slide dialog each time the window regains focus
     * while shown.
     */
    private fun initListener() {
        if (type == "0") {
            rootView.viewTreeObserver.addOnWindowFocusChangeListener { hasFocus: Boolean ->
                if (isShown && hasFocus) {
                    showDialogIfNeeded()
                }
            }
        }
    }

    open fun getAdapter(): UpIndexItemAdapter {
        return UpIndexItemAdapter(mActivity, this)
    }

    override fun getBgRes(): Int {
        return R.color.color_F7F8FA
    }

    /**
     * The RxBus code posted for back-to-top visibility depends on the parent fragment type. Under
     * any other parent, no visibility listener is set.
     */
    fun initRecyclerView() {
        // 设置按回首页按钮监听
        val parent = this.parentFragment
        if (parent is MainUpHomeFragment) {
            recyclerView.setOnScrollToTopVisibleListener { visible: Boolean ->
                if (isShown) RxBus.getDefault().post(RxBusBaseMessage(10008, visible))
            }
        } else if (parent is MainUpGameLibraryFragment) {
            recyclerView.setOnScrollToTopVisibleListener { visible: Boolean ->
                if (isShown) RxBus.getDefault().post(RxBusBaseMessage(10010, visible))
            }
        } else if (parent is MainClassifyFragment) {
            recyclerView.setOnScrollToTopVisibleListener { visible: Boolean ->
                if (isShown) RxBus.getDefault().post(RxBusBaseMessage(10009, visible))
            }
        }

        // Automatic scroll-to-top is turned off when the host activity is MainActivity.
        if (this.activity is MainActivity) recyclerView.setAutoScrollToTop(false)

        swipeRefreshLayout.setBackgroundResource(R.color.transparent)
        mAdapter = getAdapter().apply {
            setTabType(type.toString())
            setExtraId(extraId.toString()) // 设置tabID
            setIsHomeTab(true)                       //是首页的Tab
            // Picking another "more" section switches onLoadMore to requestMoreGames for that
            // bean, starting again at page 2.
            setChangeMoreListener { dataBean: DataBean ->
                moreBean = dataBean
                changedMore = true
                moreGamePage = 2
            }
            // Unfolding pins the item at the top, then turns off scrolling, nested scrolling and
            // pull-to-refresh. Folding turns them back on but leaves the scroll position as it is.
            setSandBoxUnfoldListener { isUnfold: Boolean, position: Int ->
                recyclerView.setNotScroll(isUnfold)
                if (isUnfold) {
                    if (recyclerView.layoutManager is LinearLayoutManager) {
                        (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                    } else {
                        recyclerView.scrollToPosition(position)
                    }
                }
                recyclerView.setNestedScrollingEnabled(!isUnfold) // 禁止滑动
                recyclerView.requestLayout()
                swipeRefreshLayout.setNestedScrollingEnabled(!isUnfold)
                recyclerView.setRefreshEnabled(!isUnfold)
            }
            setSandBoxExtSdkInfoListener { extSdkBean: BeanInfo -> this@UpIndexFragment.extSdkBean = extSdkBean }
            setUserGuideListener { _, guideImg, thumbUrl ->
                onShowSandBoxUserGuidePopWindow?.invoke(guideImg, thumbUrl)
            }
            setGetSearchList(getSearchList)
        }

        recyclerView.setItemAnimator(null)

        // Child views can never take focus, so focus changes cannot move the list.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
        recyclerView.setAdapter(mAdapter)
        // Keeps up to 200 off-screen row views in the cache instead of rebinding them.
        recyclerView.setItemViewCacheSize(200)

        mAdapter?.setTopHeight(height)
        mAdapter?.setFullScreen(isFullScreen)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reaching the top clears the accumulated offset, so errors in the dy sum do not
                // carry over.
                if (!recyclerView.canScrollVertically(-1)) { // 判断是否到顶
                    lastScrollY = 0
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is positive when scrolling down, so lastScrollY grows as content moves up.
                this@UpIndexFragment.lastScrollY += dy
                if (isShown) setMainHeaderViewAlpha()
            }
        })
    }

    open fun initRxBus() {
        loggedIn = UserMagic.getInstance().isLoggedIn()
        subscribe = RxBus.getDefault().toObservable(UserMagic.UserEvent::class.java).subscribe { aBoolean ->
            if (!aBoolean.isLogin()) loggedIn = aBoolean.isLogin()
            autoRefresh()
        }

        // An AppInfo event only notifies the first rows of view types 34 and 17 so they rebind;
        // nothing scrolls.
        subscribe2 = RxBus.getDefault().toObservable(AppInfo::class.java).subscribe {
            scrollToViewType(34)
            scrollToViewType(17)
        }

        // Being sticky, the last posted event is delivered even if it was posted before this
        // subscription. onDestroyView removes it so it is not replayed to the next view.
        subscribe3 = RxBus.getDefault().toObservableSticky(HomeGameLibEvent::class.java)
            .subscribe { event ->
                if ("2" == event.id) {
                    sandBoxItemIsUnfold = false
                    mAdapter?.setSandBoxIsUnfold(sandBoxItemIsUnfold)
                    val position = scrollToViewType(34)
                    if (position >= 0) {
                        recyclerView.scrollToPosition(position)
                    }
                }
            }

        subscribe4 = RxBus.getDefault().toObservable(DownloadInfo::class.java).subscribe { downloadInfo ->
            if (downloadInfo.isCompleted && downloadInfo.status == 7) {
                scrollToViewType(34)
                scrollToViewType(17)
            }
        }

        assistDisposable = RxBus.getDefault().toObservable(RxBusBaseMessage::class.java).subscribe { message ->
            if (message.code == 10007) {
                onRefresh()
            }
        }

        // 新手引导
        if (type == "30" && extraId == "1") {
            newbieGuideSubscribe = RxBus.getDefault().toObservable(NewBieGuideRxEvent::class.java).subscribe { event ->
                event?.let { onNewbieGuideStep(0) }
            }
        }
    }

    private fun showSandboxExtSdkDialogIfNeeded() {
        extSdkBean?.let { SandboxExtDialog(mActivity, it).show() }
    }

    override fun onResume() {
        super.onResume()
        // Clears the SandboxMagic flag one second after resume. Focus or package-removal callbacks
        // that arrive within that second can still see it set.
        recyclerView?.postDelayed({ SandboxMagic.setEnabled(false) }, 1000)
    }

    override fun onShownChanged(isShown: Boolean, isFirstShow: Boolean) {
        super.onShownChanged(isShown, isFirstShow)
        // isAutoRefreshFirstTime returns false, so the first load happens here on first show, not
        // in the base class.
        if (isFirstShow) {
            onRefresh()
        }

        if (isShown && !isFirstShow) {
            when (type) {
                "100" -> scrollToViewType(34)
                "0" -> {
                    scrollToViewType(17)
                    showDialogIfNeeded()
                }
            }
            val parentFragment: Fragment? = this.parentFragment
            if (parentFragment is MainUpHomeFragment) {
                // When reshown under the home parent, the current back-to-top visibility is posted
                // again with code 10008.
                RxBus.getDefault().post(RxBusBaseMessage(10008, recyclerView?.isBackToTopVisible == true))
            }
        }

        // 新手引导检测
        if (type == "30" && extraId == "1" && !loggedIn && UserMagic.getInstance().isLoggedIn()) {
            if (isShown) onNewbieGuideStep(1)
        }

        if (isShown && type == "100") {
            NewNewIndexDialogController.getInstance().refreshUserAndShow(mActivity, 2)
        }
    }

    override fun isAutoRefreshFirstTime(): Boolean {
        return false
    }

    override fun isFullScreened(): Boolean {
        return isFullScreen
    }

    /**
     * Disposes every RxBus subscription made in initRxBus and drops the sticky HomeGameLibEvent.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.unsubscribe(subscribe)
        RxBus.unsubscribe(subscribe1)
        RxBus.unsubscribe(subscribe2)
        RxBus.unsubscribe(subscribe3)
        RxBus.unsubscribe(subscribe4)
        RxBus.unsubscribe(assistDisposable)
        RxBus.unsubscribe(newbieGuideSubscribe)
        RxBus.getDefault().removeStickyEvent(HomeGameLibEvent::class.java)
    }

    override fun backToTop() {
        recyclerView?.backToTop()
    }

    override fun onLoadMore() {
        if (isLoading) return
        isLoading = true

        // The choice between the "more" section and normal paging depends on changedMore at the
        // moment of the call.
        if (changedMore) {
            requestMoreGames()
        } else {
            requestData()
        }
    }

    /**
     * Page 1 replaces the adapter items in parseData. Nested scrolling is switched back on in case
     * an unfolded sandbox item had turned it off.
     */
    override fun onRefresh() {
        if (isLoading) return // 加载中则不重复刷新

        isLoading = true
        recyclerView?.setNestedScrollingEnabled(true)
        swipeRefreshLayout?.setNestedScrollingEnabled(true)
        mPage = 1
        lastScrollY = 0
        resetMoreState()
        requestData()
    }

    override fun isOpenTopBg(): Boolean {
        return mOpenTopBg
    }

    override fun setOnScrollListener(scrollListener: OnScrollListener?) {
        this.scrollListener = scrollListener
    }

    // --- 请求数据 ---
    fun requestData() {
        // Reads the arguments again if a request runs before type has been set.
        if (type == null) {
            readArguments()
        }
        // Types "0" and "30" also send the firstPage flag, and "30" sends extraId. Any unlisted
        // type goes through getUpIndexByType.
        when (type) {
            "0" -> HttpApi.getInstance().getUpHomeIndex(activity, mPage, if (firstPage) 1 else 0, responseListener)
            "3" -> HttpApi.getInstance().getUpGameLibIndex(activity, mPage, responseListener)
            "100" -> HttpApi.getInstance().getUpSandboxIndex(activity, mPage, responseListener)
            "7" -> HttpApi.getInstance().getUpCreatorIndex(activity, mPage, responseListener)
            "101" -> HttpApi.getInstance().getUpGiftIndex(activity, mPage, responseListener)
            "30" -> HttpApi.getInstance().getUpEssentialIndex(activity, extraId, if (firstPage) 1 else 0, mPage, responseListener)
            else -> HttpApi.getInstance().getUpIndexByType(mActivity, type, mPage, responseListener)
        }
    }

    fun resetMoreState() {
        changedMore = false
        moreGamePage = 2
        moreBean = null
    }

    /**
     * Sends moreBean's id, which may be null, together with moreGamePage.
     */
    fun requestMoreGames() {
        HttpApi.getInstance().getUpIndexMoreGames(mActivity, moreBean?.id, moreGamePage, object : ResponseListener<BeanGameList?>() {
            override fun onOk(bean: BeanGameList?) {
                isLoading = false
                // On an empty or missing list, the more-state is reset and onLoadMore is called
                // again. isLoading was cleared first, so that call passes the guard and continues
                // normal paging through requestData.
                if (bean?.data?.gameList.isNullOrEmpty()) {
                    resetMoreState()
                    onLoadMore()
                    return
                }

                // The same moreBean object gets the new game list and is appended as a single row,
                // without clearing existing items.
                moreBean?.setGameList(bean?.data?.gameList)

                val list = listOfNotNull(moreBean)

                mAdapter?.addItems(list, false)
                recyclerView?.onOk(true, null)
                moreGamePage++
            }

            override fun onNg(code: Int, msg: String) {
                isLoading = false
                resetMoreState()
                onLoadMore()
            }
        })
    }

    /**
     * Rows of view types 24, 83, 28 and 25 are dropped when AppUtils.isFilteredOut is true.
     */
    fun parseData(data: List<DataBean>?) {
        val list = ArrayList<DataBean>()

        if (data != null) {
            for (bean in data) {
                // 过滤逻辑
                val viewType = bean.viewType
                val isFilterType = (viewType == 24 || viewType == 83 ||
                        viewType == 28 || viewType == 25)

                if (isFilterType && AppUtils.isFilteredOut(mActivity)) {
                    continue
                }

                // Flattens a view type 18 section. For example, a section with 3 games becomes a
                // -100 row (the original bean with its list cleared), then three type 18 rows with
                // real_position 0, 1 and 2 and the section's header title, then a -101 row
                // carrying the section id.
                if (bean.viewType == 18) {
                    val gameList = bean.gameList
                    val list1 = gameList?.toMutableList()

                    bean.viewType = -100
                    bean.setGameList(null)

                    list.add(bean)

                    list1?.forEachIndexed { index, game ->
                        val dataBean = DataBean().apply {
                            this.viewType = 18
                            setIsShowBtn(bean.isShowBtn)
                            this.game = game
                            this.game?.setReal_position(index)
                            this.game?.setSection_name(bean.headerTitle)
                        }
                        list.add(dataBean)
                    }
                    list.add(DataBean().apply {
                        this.viewType = -101
                        this.id = bean.id
                    })
                } else {
                    list.add(bean)
                }
            }
        }

        // Adapter 更新
        mAdapter?.addItems(list, mPage == 1)
        recyclerView?.onOk(list.isNotEmpty(), null)
        mPage++
    }

    /**
     * Does not scroll. It notifies the first row with the given view type and returns its index.
     * It returns -1 when no row matches, and 0 when the adapter is null.
     */
    fun scrollToViewType(vt: Int): Int {
        if (mAdapter == null) return 0
        var index = -1
        mAdapter?.items?.let { items ->
            items.find { it.viewType == vt }?.let { dataBean ->
                index = items.indexOf(dataBean)
                ThreadUtils.runOnUiThread { mAdapter?.notifyItemChanged(index) }
            }
        }
        return index
    }

    /**
     * Removes only the first row with the given view type, on the UI thread.
     */
    fun removeItemByViewType(vt: Int) {
        mAdapter?.items?.let { items ->
            items.find { it.viewType == vt }?.let { dataBean ->
                val index = items.indexOf(dataBean)
                ThreadUtils.runOnUiThread {
                    mAdapter?.removeItem(dataBean)
                    mAdapter?.notifyItemRemoved(index)
                }
            }
        }
    }

    // --- 引导逻辑 ---

    fun onNewbieGuideStep(step: Int) {
        // Runs only for the type "30" tab with extra id "1", and only when the manager allows the
        // home guide. Step 0 sets the pending-new-index flag and step 1 clears it.
        if ("30" == type && extraId == "1" && NewbieGuideManager.getInstance().canShowHomeGuide()) {
            val manager = NewbieGuideManager.getInstance()
            manager.setPendingNewIndex(step == 0)
            showNewbieGuide()
        }
    }

    fun showNewbieGuide() {
        // Shows the home dialog only while the activity is valid.
        if ("30" == type && extraId == "1" && !ActivityUtils.isInvalid(mActivity))
            NewbieGuideManager.getInstance().showHome648Dialog(mActivity)
    }

    fun showDialogIfNeeded() {
        // Needs the auto-sliding preference on and no dialog already showing. It then rebinds the
        // view type 24 row.
        if (!SharedPreferMagic.getInstance().isHomeTabAutomaticSliding) return
        if (!CheckHasDialogUtil.hasDialog(mActivity)) {
            scrollToViewType(24)
        }
    }

    /**
     * Does nothing if the views are gone or a refresh or load is already running. Otherwise it
     * scrolls to the top, shows the refresh spinner, marks the list as loading and then calls
     * onRefresh.
     */
    open fun autoRefresh() {
        val recycler = this.recyclerView ?: return
        val refresh = this.swipeRefreshLayout ?: return
        if (refresh.isRefreshing) return
        if (recycler.isLoading) return
        recycler.scrollToPosition(0)
        lastScrollY = 0
        refresh.isRefreshing = true
        recycler.setLoading(true)
        onRefresh()
    }

}

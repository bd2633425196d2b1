/*
 * Shows one tab of a "my games" list by requesting pages of sections from getMyGameList for the
 * pair firstTabId/secondTabId and feeding them into a MyGameItemAdapter. initView builds the
 * adapter and its callbacks. initData then sets the per-tab empty state, may register a package
 * add/remove receiver, and starts the first onRefresh. onRefresh resets mPage to 1 and calls
 * getData, whose result goes through addList, which fills the adapter and advances mPage. The
 * installed-app list is sent only after the user accepts the dialog in showApplyPermissionDialog,
 * and needApplyPermission carries an unresolved request across visibility changes.
 */
package com.a3733.cwbgamebox.ui.play

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import cn.luhaoming.libraries.bean.BeanApkInfo
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ApkUtils
import com.a3733.cwbgamebox.adapter.MyGameItemAdapter
import com.a3733.cwbgamebox.bean.BeanMyGameEmpty
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerFragment
import com.a3733.cwbgamebox.ui.home.NewAppManagerActivity
import com.a3733.cwbgamebox.utils.BroadcastActionUtils
import com.a3733.cwbgamebox.widget.SkeletonLoadLayout
import com.a3733.cwbgamebox.widget.dialog.NewCommonDialog
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.cyan.util.CollectionUtil
import com.a3733.gamebox.databinding.FragmentPlayRecyclerBinding
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.util.AnimationManager
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 我的游戏之游戏列表
 */
open class PlayListFragment : BaseVBRecyclerFragment<FragmentPlayRecyclerBinding>() {

    companion object {
        /**
         * The ids must be set before initView runs, because the adapter, the empty state and the
         * receiver choice all read them there. secondTabId defaults to 0 here, while the field
         * itself starts at 1.
         */
        fun newInstance(firstTabId: Int, secondTabId: Int = 0): PlayListFragment {
            return PlayListFragment().apply {
                this.firstTabId = firstTabId
                this.secondTabId = secondTabId
            }
        }
    }

    var adapter: MyGameItemAdapter? = null
    /**
     * Sent with every getMyGameList request. It stays null until getLocalApkList runs with the
     * stored consent flag set.
     */
    var apkList: List<BeanApkInfo>? = null
    var recommendList: List<BeanGame>? = null
    /**
     * Marks a permission request that is still pending. onShownChanged clears it and reloads once
     * consent has been stored.
     */
    private var needApplyPermission: Boolean = false
    /**
     * Assigned only when the host is NewAppManagerActivity, so onDestroyView must check
     * isInitialized before unsubscribing.
     */
    lateinit var subscribe: Disposable

    var firstTabId:Int = 1
    var secondTabId:Int = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_play_recycler
    }

    override fun getBgRes(): Int {
        return R.color.transparent
    }

    var preGameList = ArrayList<BeanGame>()
    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)

        // Skips the very first focus event. On a later regain of focus it reloads only if a listed
        // game is no longer installed, for example after the user uninstalls it outside the app
        // and comes back.
        val focusListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
            if (!firstFocus && hasFocus) {
                if (hasUninstalledGames()) {
                    onRefresh()
                }
            }
            firstFocus = false
        }
        // Attaching and detaching the listener with the window keeps it on the current
        // ViewTreeObserver and removes it before the view leaves.
        view?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = v.viewTreeObserver.addOnWindowFocusChangeListener(focusListener)
            override fun onViewDetachedFromWindow(v: View) = v.viewTreeObserver.removeOnWindowFocusChangeListener(focusListener)
        })

        // In any other host, user events do not trigger a reload.
        if(mActivity is NewAppManagerActivity) {
            subscribe = RxBus.getDefault().toObservable(UserMagic.UserEvent::class.java)
                .subscribe {
                    onRefresh()
                }
        }

        swipeRefreshLayout.setBackgroundResource(R.color.transparent)
        recyclerView.setAutoScrollToTop(false)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.setItemAnimator(null)
        adapter = MyGameItemAdapter(mActivity, firstTabId, secondTabId).apply {
            // Tab 3 shows everything on one page, so load-more is disabled and the footer is
            // hidden.
            if(firstTabId == 3) {
                recyclerView.setLoadMoreEnabled(false)
                setFooterVisible(View.GONE)
            }
            setApplyPermission {
                showApplyPermissionDialog()
            }
            setOnRefreshData {
                recyclerView.emptyLayout.startLoading(true)
                onRefresh()
            }
            setShowApplyPermission {
                needApplyPermission = true
            }
            // Recommendations are fetched again through getRecommend, with a closure bound to this
            // fragment that receives the result.
            setOnRecommendChange {
                getRecommend(PlayListFragmentInitViewClosure6x1(this@PlayListFragment))
            }
        }
        recyclerView.adapter = adapter

        // Order matters here: the skeleton loader needs the adapter, and initData needs the empty
        // layout ready before its first refresh.
        initEmptyLayout()
        initData()
    }

    fun initEmptyLayout() {
        recyclerView?.emptyLayout?.setEmptyIcon(R.mipmap.ic_my_game_empty)
        // Placeholder rows built from item_play_list_skeleton are shown as the progress view while
        // a load runs.
        val loadLayout = SkeletonLoadLayout(mActivity, R.layout.item_play_list_skeleton, recyclerView, adapter)
        recyclerView?.emptyLayout?.setProgressView(loadLayout)
        recyclerView?.emptyLayout?.setOnRetryListener {
            recyclerView.emptyLayout.startLoading(true)
            onRefresh()
        }
    }

    open fun initData() {
        // The empty state must exist before onRefresh, which reads its isApplyPermission flag to
        // decide whether to collect installed apps.
        adapter?.empty = buildEmptyState()

        if (isRegisterReceiver()) {
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_PACKAGE_ADDED)
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
            // Package broadcasts carry a package: URI, so without this data scheme the filter
            // would not match them.
            filter.addDataScheme("package")
            BroadcastActionUtils.registerReceiver(mActivity, packageReceiver, filter)
        }

        onRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 仅在 NewAppManagerActivity 中才会订阅
        if (::subscribe.isInitialized) {
            RxBus.unsubscribe(subscribe)
        }
        AnimationManager.getInstance().release()

        // Uses the same condition as registration, so only fragments that registered the receiver
        // unregister it.
        if (isRegisterReceiver()) {
            mActivity.unregisterReceiver(packageReceiver)
        }

    }

    override fun onRefresh() {
        val beanList: List<UpHomeSelectIndex.DataBean>? = adapter?.items
        // Finds the section with viewType 75 and takes its sandbox list on tab 2, or its game list
        // on other tabs.
        val ddi = beanList?.firstOrNull { it.viewType == 75 }
        val list = if(firstTabId == 2) ddi?.sandboxList else ddi?.gameList
        // The full loader appears only when that list is empty and pull-to-refresh is not already
        // spinning, so the two indicators never show together.
        if ((list == null || list.isEmpty()) && !swipeRefreshLayout.isRefreshing()) {
            recyclerView.emptyLayout.startLoading(true)
        }
        val empty = adapter?.empty

        // Rereads installed apps on each refresh when the empty state asks for them. apkList stays
        // null while consent is not stored.
        if (empty != null && empty.isApplyPermission) {
            getLocalApkList()
        }
        mPage = 1
        getData()
    }

    /**
     * Passes false so addList appends instead of replacing, and mPage already points at the next
     * page.
     */
    override fun onLoadMore() {
        getData(false)
    }

    override fun onResume() {
        super.onResume()
        // After at least one page has loaded, tabs 5, 6 and 7 reload every time the fragment
        // resumes.
        if (mPage != 1) {
            if (firstTabId == 5 || firstTabId == 6 || firstTabId == 7) {
                onRefresh()
            }
        }
    }

    /**
     * Returns false so the base class does not start its own load; the first load comes from
     * initData.
     */
    override fun isAutoRefreshFirstTime(): Boolean {
        return false
    }

    /**
     * Both tab ids go as strings, together with apkList and mPage. A successful call with a null
     * body changes nothing, and errors are passed to recyclerView.onNg.
     */
    open fun getData(isRefresh: Boolean = true) {
        HttpApi.getInstance().getMyGameList(mActivity, firstTabId.toString(), secondTabId.toString(),
            apkList, mPage, object : ResponseListener<UpHomeSelectIndex>() {
                override fun onOk(index: UpHomeSelectIndex?) {
                    if (index != null) {
                        addList(index.data, isRefresh)
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    recyclerView.onNg(errCode, errMsg)
                }
            })
    }

    open fun addList(list: List<UpHomeSelectIndex.DataBean>?, isRefresh: Boolean) {
        adapter?.addItems(list, isRefresh)
        // A null or empty page reports that no more data came. mPage still increases, so after
        // page 1 on refresh the next load-more asks for page 2.
        recyclerView.onOk(!(list.isNullOrEmpty()), "")
        mPage++
    }

    fun getLocalApkList() {
        // Left null when consent is not stored, so requests then carry no local app list.
        apkList =
            if (SharedPreferMagic.getInstance().isAppManagerGetInstalledApp) ApkUtils.getInstalledApkList(mActivity) else null
    }

    fun getRecommend(listener: ((List<BeanGame>?) -> Unit)?) {
        HttpApi.getInstance().getMyGameRecommend(mActivity, firstTabId.toString(), secondTabId.toString(), PlayListFragmentGetRecommendClosure(listener, this))
    }

    private var firstFocus: Boolean = true


    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        // The dialog opens automatically on first display only if no shared dialog exists yet, the
        // empty state asks for permission, and consent is not stored.
        if (isFirstShown) {
            if (MainPlayFragment.commonDialog == null) {
                val empty = adapter?.empty
                if (empty != null && empty.isApplyPermission && !SharedPreferMagic.getInstance().isAppManagerGetInstalledApp) {
                    showApplyPermissionDialog()
                }
            }

        }

        // Each later show completes a pending request. If consent was stored in the meantime, for
        // example from another tab's dialog, it reads apps and reloads once.
        if (isShown) {
            if (needApplyPermission) {
                val empty = adapter?.empty
                if (empty != null && empty.isApplyPermission && SharedPreferMagic.getInstance().isAppManagerGetInstalledApp
                ) {
                    needApplyPermission = false
                    getLocalApkList()
                    onRefresh()
                }
            }
        }
    }

    /**
     * 是否注册应用变化广播
     */
    open fun isRegisterReceiver(): Boolean {
        // Only sub-tabs of tab 1 other than 4 listen for app installs and removals.
        return firstTabId == 1 && secondTabId != 4
    }

    @SuppressLint("CheckResult")
    fun showApplyPermissionDialog() {
        // Set first, so closing the dialog without accepting leaves the request pending for the
        // next onShownChanged.
        needApplyPermission = true
        // The dialog is stored in MainPlayFragment's shared field, so other list fragments can see
        // that one already exists and skip opening their own.
        MainPlayFragment.commonDialog = (NewCommonDialog.create(mActivity, getString(R.string.application_management), getString(
                R.string.application_management_needs_to_obtain_the_installed_list_of_devices),
            { dialog, tvCancel ->
                tvCancel.text = getString(R.string.not_required_for_the_time_being)
                // throttleFirst ignores repeat taps within 500 ms.
                RxView.clicks(tvCancel).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        dialog.dismiss()
                    }
            }, { dialog, tvSure ->
                tvSure.text = getString(R.string.sure)
                RxView.clicks(tvSure).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        // On accept it stores consent, reads the apps, clears the old items, shows
                        // the loader and reloads page 1, so the request now carries apkList.
                        needApplyPermission = false
                        SharedPreferMagic.getInstance().isAppManagerGetInstalledApp = true
                        getLocalApkList()
                        adapter?.clear()
                        recyclerView.emptyLayout.startLoading(true)
                        onRefresh()
                        dialog.dismiss()
                    }
            }))
        MainPlayFragment.commonDialog?.show()
    }

    /**
     * By default it reloads and ignores the package name and whether the app was installed or
     * removed.
     */
    open fun receiveAppChange(packageName: String?, isInstall: Boolean) {
        onRefresh()
    }

    private val packageReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The scheme-specific part of a package URI is the package name; for example,
            // package:com.example.game gives com.example.game.
            val packageName = intent.data?.schemeSpecificPart
            when (intent.action) {
                Intent.ACTION_PACKAGE_REMOVED -> {
                    receiveAppChange(packageName, false)
                }
                Intent.ACTION_PACKAGE_ADDED -> {
                    receiveAppChange(packageName, true)
                }
            }
        }
    }

    /**
     * Maps the tab pair to hint text, button title, click action and download flags. The defaults
     * are a generic hint, no button, showDownload true and showDownloadButton false. For example,
     * tab 1 with sub-tab 2 gives the "all up to date" hint, showDownloadButton true and
     * showDownload false.
     */
    fun buildEmptyState(): BeanMyGameEmpty {
        var hint = "暂无数据"
        var buttonTitle = ""
        var onClick: (() -> Unit)? = null
        var shouldShow = false
        var showDownload = true

        when (firstTabId) {
            1 -> {
                when (secondTabId) {
                    1 -> {
                        hint = "暂无已装的游戏"
                        shouldShow = true
                        showDownload = false
                    }

                    2 -> {
                        hint = "太棒啦，你的游戏都是最新版"
                        shouldShow = true
                        showDownload = false
                    }

                    3 -> {
                        hint = "暂无下载任务"
                        showDownload = false
                    }

                    4 -> {
                        hint = "暂无已预约的游戏"
                    }

                    5 -> {
                        hint = "暂无正在玩的游戏"
                        showDownload = false
                    }

                    else -> {}
                }
            }
            3 -> {
                hint = "还未添加游戏到云挂机哦"
            }

            4 -> {
                hint = "暂无玩过的PC云游戏"
            }

            5 -> {
                hint = "暂无玩过的模拟器游戏"
                buttonTitle = "去游戏库逛逛"
                onClick =
                    { ActionUtils.handleAction(mActivity, BeanAction(42)) }
            }

            6 -> {
                hint = "暂无玩过的小游戏"
                buttonTitle = "去游戏库逛逛"
                onClick = { ActionUtils.handleAction(mActivity, BeanAction(26)) }
            }

            7 -> {
                hint = "暂无玩过的h5游戏"
                buttonTitle = "去游戏库逛逛"
                onClick = {
                    ActionUtils.handleAction(
                        mActivity,
                        BeanAction(1, null, getString(R.string.play_online), null)
                    )
                }
            }

            else -> {}
        }


        // shouldShow is passed as showDownloadButton, and only tabs 5, 6 and 7 get an onClick
        // action.
        return BeanMyGameEmpty(
            dataType = firstTabId,
            hint = hint,
            leftDrawableResId = R.mipmap.ic_my_game_empty,
            buttonTitle = buttonTitle,
            showDownload = showDownload,
            showDownloadButton = shouldShow,
            onClick = onClick
        )
    }

    /**
     * Applies only to sub-tabs 1 and 2. It scans the game lists of sections with viewType 75 and
     * returns true if any game with a non-empty package name is not installed; games without a
     * package name are skipped.
     */
    fun hasUninstalledGames(): Boolean {
        if (!(secondTabId == 1 || secondTabId == 2)) {
            return false
        }
        val items = adapter?.items
        if (CollectionUtil.isEmpty(items)) return false
        var hasUninstalled = false
        items?.forEach { dataBean ->
            if (!CollectionUtil.isEmpty(dataBean?.gameList)) {
                if (dataBean?.viewType == 75) {
                    dataBean.gameList?.forEach { game ->
                        if (!TextUtils.isEmpty(game.packageName) && !ApkUtils.isInstalled(
                                mActivity, game.packageName
                            )
                        ) {
                            hasUninstalled = true
                        }
                    }
                }
            }
        }
        return hasUninstalled
    }


}

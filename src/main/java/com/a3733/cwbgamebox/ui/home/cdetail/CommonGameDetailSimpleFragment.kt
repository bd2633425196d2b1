/*
 * Shows the detail screen for one game: a header with icon, titles, score, tags and an image
 * album, a pager of sub-fragment tabs chosen from the server's tab flags, and a bottom bar with
 * download, H5, GM, UC, cloud and welfare buttons. The response must be placed in thisBean before
 * initView runs. initView splits it into gbBean (its data) and game (gbBean.detail), and
 * refreshGameView renders all three. loadGameDetail, pay and comment events and the retry button
 * fetch or apply new data and call refreshGameView again, while needTabSetup makes sure the tabs
 * are built only once. Download taps pass through zip-package permission checks and, when video
 * ads are enabled, a rewarded ad before the download button's own click runs. RxBus subscriptions
 * and a broadcast receiver keep favorite, pay, login and comment state in sync, and onDestroy
 * releases them.
 */
package com.a3733.cwbgamebox.ui.home.cdetail

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.ViewPager
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.photoviewer.ImageBean
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.AlertDialogUtils
import cn.luhaoming.libraries.util.ApkUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.PermissionUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.event.GamePaySuccessEvent
import com.a3733.cwbgamebox.event.MobShareResultEvent
import com.a3733.cwbgamebox.event.PostCommentSuccessEvent
import com.a3733.cwbgamebox.ui.base.BaseVBTabFragment
import com.a3733.cwbgamebox.ui.gamedetail.GameDetailToolBoxFragment
import com.a3733.cwbgamebox.ui.gamedetail.UpGameDetailCollectionList2Fragment
import com.a3733.cwbgamebox.ui.home.simulator.GameCommentNewFragment
import com.a3733.cwbgamebox.utils.BroadcastActionUtils
import com.a3733.cwbgamebox.utils.CommentUtils
import com.a3733.cwbgamebox.utils.CommonUtils
import com.a3733.cwbgamebox.utils.HmyCloudMagic
import com.a3733.cwbgamebox.utils.SensorsDataMagic
import com.a3733.cwbgamebox.widget.dialog.SignTaskDoneDialog
import com.a3733.cwbgamebox.widget.vp.AutoHeightPagerAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.adapter.CommonGameScreenshotsAdapter
import com.a3733.gamebox.ads.csj.TTAdManagerHolder
import com.a3733.gamebox.ads.gdt.GdtAdManager
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.DetailTypeBean
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.bean.JBeanGameDetailExtraInfo
import com.a3733.gamebox.bean.NewImageBean
import com.a3733.gamebox.bean.RowBean
import com.a3733.gamebox.bean.cy.JBeanCommentList
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.cyan.util.StringUtil
import com.a3733.gamebox.databinding.FragmentCommonGameDetailSimpleBinding
import com.a3733.gamebox.download.DownloadButton
import com.a3733.gamebox.download.DownloadMagic
import com.a3733.gamebox.magic.AdHostMagic
import com.a3733.gamebox.magic.ConfigsMagic
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.magic.UmengMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.MainActivity
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.GMWebViewActivity
import com.a3733.gamebox.ui.etc.H5GamePipActivity
import com.a3733.gamebox.ui.etc.photo.ImageViewerNewActivity
import com.a3733.gamebox.ui.game.BtGameDetailActivity
import com.a3733.gamebox.ui.game.CwbGameDetailGiftFragment
import com.a3733.gamebox.ui.game.GameDetailTradeFragment
import com.a3733.gamebox.ui.game.GameDetailUpGamesFragment
import com.a3733.gamebox.ui.game.gift.GameDetailGiftDialog
import com.a3733.gamebox.ui.manage.AppManagerActivity
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.util.AppUtils
import com.a3733.gamebox.util.CollectionUtils
import com.a3733.gamebox.util.DialogManager
import com.a3733.gamebox.util.DrawableUtil
import com.a3733.gamebox.util.MobUtils
import com.a3733.gamebox.util.ViewUtil
import com.a3733.gamebox.util.jk.MyOnTabSelectedListener
import com.a3733.gamebox.widget.dialog.Common3Dialog
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.qq.e.ads.rewardvideo.RewardVideoAD
import io.reactivex.disposables.Disposable
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Lint warnings for ignored Rx subscription results and for concatenated setText are suppressed
 * for the whole class. This covers every RxView.clicks(...).subscribe call below, none of which
 * keeps its Disposable.
 */
@SuppressLint("CheckResult", "SetTextI18n")
class CommonGameDetailSimpleFragment : BaseVBTabFragment<FragmentCommonGameDetailSimpleBinding>() {

    /**
     * Adapter for the one or two album pages at the top. Each setupAlbum call creates a new one,
     * so it matches the latest game.
     */
    var albumPagerAdapter: AutoHeightPagerAdapter? = null
    /**
     * Adapter for the horizontal screenshot strip on the second album page. It is built by
     * setupScreenshots and stays null when the game has no big screenshots.
     */
    var screenshotsAdapter: CommonGameScreenshotsAdapter? = null
    /**
     * The details-tab fragment. It is kept so that later refreshes, once needTabSetup is false,
     * can pass the new gbBean to its initView instead of rebuilding every tab.
     */
    var detailFragment: CommonGameDetailFragment? = null

    // 社区 tab 所在位置，用于显示评论数
    var commentTabIndex = 0

    /**
     * Enabled from the start and registered in initView with this fragment as lifecycle owner.
     * While the fragment lives, each back press first tries to leave fullscreen and finishes the
     * activity only if there was nothing to exit.
     */
    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // 先处理全屏退出
            if (CommonUtils.exitFullscreen(mActivity)) return
            // 再处理页面返回
            finishActivity()
        }
    }

    /**
     * Layout inflated into FragmentCommonGameDetailSimpleBinding, whose views every method here
     * reaches through binding.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_common_game_detail_simple
    }

    /**
     * Left empty. The first render uses the bean already placed in thisBean, and later fetches go
     * through loadGameDetail.
     */
    override fun onInitData() {
    }

    /**
     * The order matters. gbBean and game are taken from thisBean before anything reads them.
     * initView() fetches the shared downloadButton before refreshGameView reaches
     * setupDownloadButton. Click handlers read game only when tapped. updateTab then fetches extra
     * info asynchronously.
     */
    override fun initView(view: View?, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, container, savedInstanceState)

        // With the fragment as lifecycle owner, the dispatcher removes the callback by itself when
        // the fragment is destroyed, so there is no explicit removal in onDestroy.
        requireActivity().onBackPressedDispatcher.run {
            addCallback(this@CommonGameDetailSimpleFragment, backPressedCallback)
        }

        // Clears the loading state at once, because the first render needs no network call.
        binding.mDetailLoadLayout.onOk()

        // A null thisBean leaves gbBean and game null. Most of the code below uses safe calls, so
        // the screen then shows empty fields and setupTabs builds only the tabs whose flags don't
        // depend on the data.
        gbBean = thisBean?.data
        game = gbBean?.detail
        initView()
        initRxBus()
        initListener()
        setupRetryListener()
        // setupTab is true here, so tabs, album and header extras are built. Because the same flag
        // becomes showTips, a pending instruction in isDownloadStatus is also processed on this
        // first pass.
        refreshGameView(game, thisBean, true)
        updateTab()
        // When mTabIndex2 is -4 and the text under the icon is visible, a tap is simulated. It is
        // posted so it runs after layout, opening the open-server dialog as if the user had
        // tapped.
        if (mTabIndex2 == -4 && binding.tvGameIconBottom.visibility == View.VISIBLE) {
            binding.tvGameIconBottom.post {
                binding.tvGameIconBottom.performClick()
            }
        }
    }

    /**
     * Each control's clicks are throttled to one per second, so a double tap opens a single screen
     * or dialog. Every handler reads game and gbBean only when tapped, so data replaced by later
     * reloads is used without registering again. Call this only once, or each tap would run
     * several handlers.
     */
    fun initListener() {
        // 1. 返回按钮
        RxView.clicks(binding.ivBackLayout)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                finishActivity()
            }

        // 2. 图标
        RxView.clicks(binding.ivGameIcon)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // The icon preview needs a non-empty titlepic and a logged-in user. Otherwise the
                // tap is ignored without any message.
                val titlepic = game?.titlepic
                if (!isEmptyText(titlepic) && UserMagic.getInstance().isLoggedIn()) {
                    ImageViewerNewActivity.start(mActivity, binding.ivGameIcon, titlepic)
                }
            }

        // 3. 收藏
        RxView.clicks(binding.ivCollectionLayout)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // The favorite state only changes later, in toggleFavorite's callback. The
                // analytics event is sent right away, whatever the request returns.
                toggleFavorite()

                SensorsDataMagic.trackEventWithProperties(
                    "game_collect_click",
                    SensorsDataMagic.GameDetailProperties(game)
                )
            }

        // 4. 更多
        RxView.clicks(binding.ivDetailMoreLayout)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // Sharing needs a loaded game, so a tap before the detail arrives does nothing.
                if (game == null)
                    return@subscribe

                DialogManager.getInstance().showShareDialog(mActivity, game)
            }
        // 5. 底部按钮
        RxView.clicks(binding.flBottomLeft)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // The bottom-left action follows extraInfo.bottomBtn.type. Type 1 starts the 648
                // card flow when the card is available and otherwise opens the gift dialog. Type 2
                // opens the voucher dialog. Type 3, or no bottomBtn at all, falls through to the
                // comment check. Any other type does nothing. Example: type 1 with
                // card648Info.status 0 counts as unavailable, so the gift dialog opens.
                val bottomBtn = gbBean?.extraInfo?.bottomBtn
                if (bottomBtn != null) {
                    // bottomBtn is read again here. If any link in the chain is null, the elvis
                    // return ends the click, so a button without a type does nothing.
                    when (gbBean?.extraInfo?.bottomBtn?.type ?: return@subscribe) {
                        1 -> {
                            if (!isCard648Unavailable(gbBean?.extraInfo)) {
                                onTake648Card()
                                return@subscribe
                            }
                            showGiftDialog()
                            return@subscribe
                        }

                        2 -> {
                            showVoucherDialog()
                            return@subscribe
                        }

                        // The empty branch leaves the when block so that control reaches
                        // CommentUtils.checkCanComment after it, the same path taken when
                        // bottomBtn is null.
                        3 -> {
                            // 写评论
                        }

                        else -> return@subscribe
                    }
                }
                // 校验并写评论
                CommentUtils.checkCanComment(mActivity, game)
            }
        // 6. 图标下方文字
        RxView.clicks(binding.tvGameIconBottom)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // For classid 70, 115 and 41, refreshGameView fills this text with a source line
                // and no arrow, so taps are ignored. For every other class, both color branches
                // open the same open-server dialog.
                when (game?.classid) {
                    "70", "115", "41" -> {
                        // 不处理
                    }

                    else -> {
                        when (gbBean?.extraInfo?.headText?.color) {
                            "gray" -> {
                                DialogManager.getInstance().showOpenServerDialog(mActivity, game)
                            }

                            else -> {
                                DialogManager.getInstance().showOpenServerDialog(mActivity, game)
                            }
                        }
                    }
                }
            }
        // 7. 在线玩
        RxView.clicks(binding.btnH5Start)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // Only games with an h5Url react. A logged-out user is sent to login and the tap
                // ends there. The H5 activity opens only when the configured H5 status is 0, so
                // with status 2 the button shows its coming-soon label but does nothing.
                if (!TextUtils.isEmpty(game?.h5Url)) {
                    if (!UserMagic.getInstance().isLoggedIn()) {
                        LoginActivity.startForResult(mActivity)
                        return@subscribe
                    }
                    if (ConfigsMagic.getInstance().getH5GameStatus() == 0) {
                        H5GamePipActivity.start(
                            mActivity,
                            game?.h5Url,
                            game?.screenOrientation == 1,
                            game?.title
                        )
                    }
                }
            }

        // 8. uc下载
        RxView.clicks(binding.btnUcDownload)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // Uses AdHostMagic to check whether the host app for this game is installed. If it
                // is, the host is opened; if not, its download starts.
                if (AdHostMagic.isHostInstalled(mActivity, game)) {
                    AdHostMagic.openHost(game)
                } else {
                    AdHostMagic.downloadHost(mActivity, game)
                }
            }

        // 9. GM 跳转至网页
        RxView.clicks(binding.btnGmUrl)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // Opens game.gmUrl in the web view and logs an analytics event.
                // setupDownloadButton decides whether this button is visible, and refreshGameView
                // hides it for sandbox games.
                GMWebViewActivity.start3733(mActivity, game?.gmUrl)
                UmengMagic.getInstance().onEvent(mActivity, "into_gm_form_detail")
            }

        // 10. 云游戏按钮
        RxView.clicks(binding.llPcCloudBtn)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                // This row is visible only in refreshGameView's isPcCloudGame branch, so the tap
                // applies only to PC cloud games.
                HmyCloudMagic.showOffline(mActivity, game)
            }
    }

    /**
     * Confirmation dialog created by the delayed "1" instruction in setupDownloadButton. It is
     * kept in a field so onDestroy can dismiss it if it is still showing.
     */
    var downloadDialog: CommonDialog? = null

    /**
     * Subscribes to app-wide events and stores each Disposable in its own field so onDestroy can
     * release it. Called once from initView. A second call would overwrite the fields, leave the
     * old subscriptions running, and register a second receiver.
     */
    fun initRxBus() {
        userEventDisposable = RxBus.getDefault().toObservable(UserMagic.UserEvent::class.java).subscribe {
            // Any user event, such as a login, triggers a full detail reload. loadGameDetail then
            // re-renders with setupTab true.
            loadGameDetail()
        }
        // Many senders may post plain String events. Only the "game_update_tab" message refreshes
        // the extra info here.
        updateTabDisposable = RxBus.getDefault().toObservable(String::class.java).subscribe {
            if ("game_update_tab" == it) {
                updateTab()
            }
        }
        shareEventDisposable =
            RxBus.getDefault().toObservable(MobShareResultEvent::class.java).subscribe {
                // A share counts as successful only when its activity is a
                // CommonGameDetail2Activity and shareStatus is 1. It is then reported with this
                // game's id.
                if (it != null && it.activity is CommonGameDetail2Activity && it.shareStatus == 1) {
                    MobUtils.reportShareSuccess(mActivity, game?.id, 1)
                }
            }

        // A message with code 10012 carrying a BeanGame is applied as a favorite change. It takes
        // effect only when its id matches the shown game, so changes to other games leave this
        // screen alone.
        favoriteEventDisposable = RxBus.getDefault().toObservable(RxBusBaseMessage::class.java).subscribe {
            if (it.code == 10012 && it.getObject() is BeanGame) {
                val bean: BeanGame = it.getObject() as BeanGame
                if (game?.id == bean.id) {
                    game?.isFavorite = bean.isFavorite
                    binding.ivCollection.isSelected = bean.isFavorite
                    updateCollectIcon()
                }
            }
        }
        // Same favorite sync as the RxBus handler above, but for the COLLECT broadcast. The
        // receiver passes the game_id extra and the boolean extra, which is false when absent.
        val receiver = CollectReceiver { gameId, isFavorite ->
            if (game?.id == gameId) {
                game?.isFavorite = isFavorite
                binding.ivCollection.isSelected = isFavorite
                updateCollectIcon()
            }
        }
        // Kept so onDestroy can unregister exactly this instance.
        collectReceiver = receiver
        BroadcastActionUtils.registerReceiver(
            mActivity,
            receiver,
            IntentFilter("com.a3733.simulator.action.COLLECT")
        )
        // Clears isNeedPay when the paid game is this one. When both sides have a packageName, the
        // match is on packageName; otherwise it is on id. Example: both packageNames present but
        // different returns without any change, even if the ids are equal.
        payEventDisposable = RxBus.getDefault().toObservable(GamePaySuccessEvent::class.java).subscribe {
            if (it == null || it.game == null || game == null)
                return@subscribe
            if (!TextUtils.isEmpty(game?.packageName) && !TextUtils.isEmpty(it.game?.packageName)) {
                if (it.game?.packageName != game?.packageName) {
                    return@subscribe
                }
                game?.isNeedPay = false
            } else {
                if (game?.id != it.game?.id) {
                    return@subscribe
                }
                game?.isNeedPay = false
            }
            // The H5 button is updated first. The full re-render then shows the GM, UC and H5
            // buttons that setupDownloadButton and updateUcDownloadButton hid while isNeedPay was
            // true.
            updateH5StartButton(game)
            refreshGameView(game, thisBean, true)
        }

        // After a comment is posted, the detail is fetched again by id and packageName. The
        // response goes to a separate listener built with this fragment, not to loadGameDetail's
        // listener.
        commentPostDisposable = RxBus.getDefault().toObservable(PostCommentSuccessEvent::class.java).subscribe {
            HttpApi.getInstance()
                .getGameDetail(
                    game?.id,
                    game?.packageName,
                    mActivity,
                    CommonGameDetailSimpleFragmentInitRxBusClosure6x1(this)
                )
        }
    }

    /**
     * Creates the tab adapter that setupTabs fills, sizes the placeholder status-bar view to the
     * real status bar height, and takes the sandbox view's inner download button so that every
     * later step configures the same instance.
     */
    fun initView() {
        mPagerAdapter = HMFragmentPagerAdapter(childFragmentManager)
        ActivityUtils.setStatusBarLightMode(mActivity, false)

        binding.mStatusBar.layoutParams.height =
            DisplayUtils.getStatusBarHeight(resources)

        downloadButton = binding.sandBoxButton.downloadButton
        // When the reported download state is 2, the UC download button is hidden. A null info or
        // any other state leaves it as it is.
        binding.sandBoxButton.setExternalListener { downloadInfo ->
            if (downloadInfo != null && 2 == downloadInfo.state) {
                binding.btnUcDownload.visibility = View.GONE
            }
        }
    }

    /**
     * Assigned in initView() and null before then, which is why setupDownloadButton and
     * handleDownloadAction check it or use safe calls.
     */
    var downloadButton: DownloadButton? = null

    /**
     * The last loaded GDT reward ad. onAwardReady checks it before showing it.
     */
    var rewardVideoAd: RewardVideoAD? = null
    /**
     * A pending download instruction. "1" asks for confirmation and "2" starts the download
     * directly. The delayed block in setupDownloadButton reads it once and then resets it to
     * empty, so it fires at most once.
     */
    var isDownloadStatus: String? = null
    var game: BeanGame? = null
    /**
     * thisBean, gbBean and game always change together: thisBean is the whole response, gbBean is
     * its data, and game is gbBean.detail. Handlers read game, so replacing only one of them would
     * leave the screen inconsistent.
     */
    var thisBean: JBeanGameDetail? = null
    var gbBean: JBeanGameDetail.DataBean? = null

    /**
     * True when there is a video thumbnail or at least one big screenshot. updateHasImages
     * recomputes it on each full refresh, and it drives the album, the header layout, the icon
     * colors and the toolbar behavior.
     */
    var hasImages = true

    /**
     * True until setupTabs first builds the pager. Later refreshes then only pass new data to
     * detailFragment, so the tab set and its fragments stay as first built.
     */
    var needTabSetup = true

    /**
     * A reward ad comes first only when the button is in its download state and video ads are
     * enabled. In every other case, such as open or install states, the button's own click runs at
     * once.
     */
    fun handleDownloadAction() {
        if (downloadButton != null && downloadButton!!.isDownloadState && AppUtils.isShowVideoAd(mActivity)) {
            showRewardAdOrDownload()
        } else {
            clickDownloadButton()
        }
    }

    /**
     * On Android 8.0 and above without install permission, this clears the exit-dialog flag and
     * sends the user to the unknown-sources settings, showing an explanation dialog first for zip
     * packages. The download is not started in that case. Below 8.0, or with permission, it goes
     * straight to handleDownloadAction.
     */
    fun checkInstallPermission(isZipPkg: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!mActivity.packageManager.canRequestPackageInstalls()) {
                SharedPreferMagic.getInstance().setHasShowExitDialog(false)
                if (isZipPkg) {
                    AlertDialogUtils.showDialog(mActivity,
                        "该游戏含有数据包，请打开“允许安装未知应用”后才能下载安装",
                        { dialog, which ->
                            openUnknownSourcesSettings()
                        })
                } else {
                    openUnknownSourcesSettings()
                }
                return
            }
        }

        handleDownloadAction()
    }

    /**
     * Checks every page title for the community string and returns the last index that matches, or
     * -1 when none does. setTabBadge treats -1 as "no tab".
     */
    fun findCommunityTabIndex(): Int {
        var index = -1
        for (i in 0 until mPagerAdapter.getCount()) {
            if (!TextUtils.isEmpty(mPagerAdapter.getPageTitle(i)) && mPagerAdapter.getPageTitle(i)!!
                    .contains(mActivity.getResources().getString(R.string.community))
            ) {
                index = i
            }
        }
        return index
    }

    /**
     * Fetches the detail by id and packageName. Does nothing when game is null, so it can only
     * refresh a screen that already has a game.
     */
    fun loadGameDetail() {
        if (null == game)
            return
        binding.mDetailLoadLayout.startLoading(true)
        HttpApi.getInstance().getGameDetail(
            game?.id,
            game?.packageName,
            mActivity,
            object : ResponseListener<JBeanGameDetail?>() {
                // All three fields are replaced before refreshGameView, so the render and any
                // later tap see the new response. A null bean makes all three null.
                override fun onOk(bean: JBeanGameDetail?) {
                    thisBean = bean
                    gbBean = bean?.data
                    game = gbBean?.detail
                    refreshGameView(game, bean, true)
                }

                // The load layout shows the server's message. Error code 0 replaces it with the
                // game-gone text and icon.
                override fun onNg(errorcode: Int, errorMsg: String) {
                    binding.mDetailLoadLayout.onNg(true, errorMsg)
                    if (errorcode == 0) {
                        binding.mDetailLoadLayout.setErrorText(getString(R.string.sorry_game_gone))
                        binding.mDetailLoadLayout.setErrorIcon(R.mipmap.ic_common_detail_error)
                    }
                }
            }
        )
    }

    /**
     * Video thumbnail URL for the game, computed by CommonUtils. It is the first album page and
     * the preferred background image.
     */
    fun getGameImageUrl(): String? {
        return CommonUtils.getVideoThumb(game)
    }

    /**
     * The UC button shows only when the app is not installed, isUcDl is not 0, no download record
     * exists, and the game is not unpaid. isUcDl 1 and 2 choose the label. Any other nonzero value
     * falls through to the final line and hides the button. Example: isUcDl 2 with no record and
     * isNeedPay false shows the button with the second label.
     */
    fun updateUcDownloadButton(game: BeanGame?) {
        if (!ApkUtils.isInstalled(mActivity, game?.packageName) && game?.isUcDl != 0) {
            val downloadInfo = game?.id?.let { DownloadMagic.getInstance().getDownloadInfo(it) }
            if (downloadInfo == null) {
                binding.btnUcDownload.visibility = if (game?.isNeedPay == true) View.GONE
                else View.VISIBLE

                if (game?.isUcDl == 1) {
                    binding.btnUcDownload.setText(R.string.uc_download)
                    return
                } else if (game?.isUcDl == 2) {
                    binding.btnUcDownload.setText(R.string.pea_pod_download)
                    return
                }
            }
        }
        // Reached in every case that does not return above, so hidden is the default.
        binding.btnUcDownload.visibility = View.GONE
    }

    /**
     * 配置下载按钮（GM / UC 按钮联动、ZIP 数据包权限申请、延迟处理外部传入的下载指令）
     * @param game 游戏数据模型
     * @param showTips 是否处理外部传入的下载指令（弹出下载确认框或直接点击下载）
     */
    @SuppressLint("SetTextI18n")
    fun setupDownloadButton(game: BeanGame?, showTips: Boolean) {
        // 设置下载按钮高度和字体大小
        downloadButton?.setHeight(DisplayUtils.dp2px(44f))
        downloadButton?.setTextSize(14f)

        val isGmClassPkg = "43" == game?.classid                 // 是否为 GM 包（游戏分类ID = 43）
        if (isGmClassPkg && !isEmptyText(game?.gmUrl)) {
            // GM 包且有 gmUrl：显示 GM 按钮
            binding.btnGmUrl.visibility = if (game?.isNeedPay == true) View.GONE else View.VISIBLE
            // A GM game with a gmUrl shows the GM button unless it is unpaid. Mode 2 is used
            // whenever another button sits beside the download button.
            downloadButton?.setMode(2)
        } else if (binding.btnUcDownload.isShown) {
            binding.btnGmUrl.visibility = View.GONE
            downloadButton?.setMode(2)
        } else {
            // UC 按钮和 GM 按钮都不显示
            binding.btnGmUrl.visibility = View.GONE
            downloadButton?.setMode(1)
        }

        // The ad icon on the button follows the same AppUtils.isShowVideoAd check that
        // handleDownloadAction uses to decide whether to show an ad.
        downloadButton?.setIsShowVideoAdIcon(AppUtils.isShowVideoAd(mActivity))

        // Replaces the previous listener on every refresh. It reads the fragment's current game
        // rather than the parameter, so it follows reloads.
        downloadButton?.setOnClickListener {
            val currentGame = this@CommonGameDetailSimpleFragment.game
            // A downA containing ".zip" marks a game with a data package. Storage permission is
            // requested before anything else, and the permission result goes to the closure
            // together with the read-permission flag.
            if (currentGame?.downA != null && currentGame.downA?.contains(".zip") == true) {
                // ZIP包：8.0 以下或已允许安装未知应用时 hasPermission=true
                val hasPermission = (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                        || (mActivity.getPackageManager().canRequestPackageInstalls())

                val perms = arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                // The message adds the unknown-sources clause only when install permission is
                // missing, i.e. on Android 8.0 and above without it.
                val toast =
                    "该游戏含有数据包，需要申请存储权限" + (if (hasPermission) "" else "并且打开“允许安装未知应用”后") + "才能进行下载安装"

                // 是否已有读存储权限
                val flag =
                    mActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

                // 请求存储权限
                PermissionUtils.requestPermissions(
                    mActivity, perms, toast,
                    CommonGameDetailSimpleFragmentInitDownButtonClosure1x1(this, flag)
                )
                return@setOnClickListener
            }
            // 非ZIP包：直接执行常规下载逻辑
            handleDownloadAction()
        }
        // For classid 41 the button label is replaced. For classid 41, or whenever video ads are
        // enabled, the download-click listener opens AppManagerActivity with the fixed arguments
        // shown.
        if ("41" == this.game?.classid || AppUtils.isShowVideoAd(mActivity)) {
            if ("41" == this.game?.classid) {
                downloadButton?.setDownloadText("试玩")
            }
            downloadButton?.setOnClickDownloadListener(object :
                DownloadButton.OnClickDownloadListener {
                override fun onClickDownload() {
                    AppManagerActivity.start(mActivity, 2, false, true)
                }
            })
        }

        // The sandbox view is initialized with the game after its inner button has been configured
        // above.
        binding.sandBoxButton.init(game)

        // Runs one second later so the button has been initialized and laid out before a pending
        // instruction clicks it. It is skipped when showTips is false, when no instruction is
        // pending, or when the activity has been destroyed by then.
        downloadButton?.postDelayed({
            if (showTips && !TextUtils.isEmpty(isDownloadStatus) && !ActivityUtils.isDestroyed(mActivity)) {
                // "1" opens a confirmation dialog only when there is a download URL and the app is
                // not installed; confirming simulates a tap on the button. "2" taps it at once.
                // Any other value is only cleared.
                when (isDownloadStatus) {
                    "1" -> {
                        val currentGame = this@CommonGameDetailSimpleFragment.game
                        if (currentGame != null) {
                            if (!TextUtils.isEmpty(currentGame.downA) && !ApkUtils.isInstalled(
                                    mActivity,
                                    currentGame.packageName
                                )
                            ) {
                                downloadDialog = CommonDialog(mActivity, true)
                                downloadDialog?.setMsg("是否开始下载该游戏？")
                                downloadDialog?.setPositiveBtn(getString(R.string.sure)) {
                                    downloadButton?.performClick()
                                }
                                downloadDialog?.show()
                            }
                        }
                    }

                    "2" -> {
                        downloadButton?.performClick()
                    }

                    else -> {}
                }
                // Cleared after any value is handled, so later refreshes with setupTab true don't
                // repeat the instruction.
                isDownloadStatus = ""
            }
        }, 1000)
    }

    /**
     * Always clears the loading state. The first call builds the tab set from the game type and
     * the tabControl flags. Later calls only pass gbBean to the existing details fragment.
     */
    fun setupTabs() {
        binding.mDetailLoadLayout.onOk()

        if (!needTabSetup) {
            detailFragment?.initView(gbBean)
            return
        }

        needTabSetup = false

        binding.viewPager.visibility = View.VISIBLE
        mTabLayout.visibility = View.VISIBLE
        mTabLayout.removeAllTabs()
        mPagerAdapter.clear()

        // PC cloud and whale games get only the details and community tabs, with a wrap-content
        // tab bar.
        if (game?.isPcCloudGame == true || game?.isWhaleGame == true) {
            detailFragment = CommonGameDetailFragment.newInstance(gbBean, false)
            mPagerAdapter.addItem(detailFragment, getString(R.string.details))
            mPagerAdapter.addItem(GameCommentNewFragment.newInstance(game, false, true),
                getString(R.string.community))
            mTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            (mTabLayout.layoutParams as LinearLayout.LayoutParams).width =
                LinearLayout.LayoutParams.WRAP_CONTENT
        } else {

            // Classid 70, 115 and 41 get details first, then gift and collection when their flags
            // are set, and community always. commentTabIndex is set to 2 whatever was added.
            if (game?.classid == "70" ||
                game?.classid == "115" ||
                game?.classid == "41"
            ) {
                detailFragment = CommonGameDetailFragment.newInstance(gbBean, false)
                mPagerAdapter.addItem(detailFragment, getString(R.string.details))

                if (gbBean?.tabControl?.isCard == true)
                    mPagerAdapter.addItem(CwbGameDetailGiftFragment.newInstance(game),
                        getString(R.string.tab_gift))
                if (gbBean?.tabControl?.isCollect == true)
                    mPagerAdapter.addItem(
                        UpGameDetailCollectionList2Fragment.newInstance(game?.cate, game?.title),
                        getString(R.string.tab_collection)
                    )
                mPagerAdapter.addItem(
                    GameCommentNewFragment.newInstance(game, false, true),
                    getString(R.string.community)
                )
                commentTabIndex = 2
            } else {
                // Other games add each tab only when its tabControl flag is true. detailFragment
                // is created even when isInfo is false, so later refreshes always have a fragment
                // to update.
                detailFragment = CommonGameDetailFragment.newInstance(gbBean, false)
                if (gbBean?.tabControl?.isInfo == true) {
                    mPagerAdapter.addItem(detailFragment, getString(R.string.details))
                }

                val gameDetailTradeFragment =
                    GameDetailTradeFragment.newInstance(game)
                if (gbBean?.tabControl?.isPay == true) {
                    mPagerAdapter.addItem(gameDetailTradeFragment, getString(R.string.transaction))
                }

                commentTabIndex = 1
                if (game?.classid == "41") {
                    val gameDetailUpGamesFragment =
                        GameDetailUpGamesFragment.newInstance(gbBean)
                    mPagerAdapter.addItem(gameDetailUpGamesFragment, "UP资源")
                }

                if (gbBean?.tabControl?.isToolbox == true) {
                    val gameDetailToolBoxFragment =
                        game?.id?.let { GameDetailToolBoxFragment.newInstance(it) }
                    mPagerAdapter.addItem(gameDetailToolBoxFragment, getString(R.string.tool_box))
                }

                val mGameCommentNewFragment =
                    GameCommentNewFragment.newInstance(
                        game,
                        false,
                        true
                    )
                if (gbBean?.tabControl?.isComment == true) {
                    mPagerAdapter.addItem(
                        mGameCommentNewFragment,
                        getString(R.string.community)
                    )
                }
            }

        }
        setupViewPager()

        // 重新处理间距
        if (mPagerAdapter.getCount() > 4) {
            mTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        } else {
            mTabLayout.tabMode = TabLayout.MODE_FIXED
        }

        // The tab is selected from mTabIndex first. The comment count from extraInfo then goes
        // onto the tab titled community, if there is one.
        selectTabByIndex()
        gbBean?.extraInfo?.commentCount?.let {
            setTabBadge(findCommunityTabIndex(), it)
        }
    }

    /**
     * 渲染游戏特殊标签，将传入的标签列表动态显示为带样式的控件（TextView + icon）。
     */
    fun renderRankTags(rankTags: List<RowBean.RankBean>?) {
        // 如果标签列表为空，隐藏容器
        if (CollectionUtils.isEmpty(rankTags)) {
            binding.horizontalTagGroup.visibility = View.GONE
        } else {
            binding.horizontalTagGroup.visibility = View.VISIBLE
        }
        // 清空旧标签视图
        binding.gameLayoutTag.removeAllViews()
        // 动态生成每个标签 View
        rankTags?.forEachIndexed { index, bean ->
            val view = LayoutInflater.from(mActivity).inflate(R.layout.tag_common_h, null, false)
            val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
            val tvName = view.findViewById<TextView>(R.id.tvName)
            tvName.text = bean.title
            // 设置标签图标（如果有）
            if (!TextUtils.isEmpty(bean.icon)) {
                GlideUtils.displayImage(mActivity, bean.icon, ivIcon)
                ivIcon.visibility = View.VISIBLE
            } else {
                ivIcon.visibility = View.GONE
            }
            // 如果是特殊标签（9），用红色风格
            if (bean.tag == 9) {
                tvName.setTextColor(mActivity.resources.getColor(R.color.color_F44040))
                view.background = DrawableUtil.getShapeDrawable(
                    Color.TRANSPARENT,
                    DisplayUtils.dp2px(4f).toFloat(),
                    DisplayUtils.dp2px(0.5f),
                    Color.parseColor("#FFD4D4")
                )
            } else {
                // 否则用默认灰色样式
                tvName.setTextColor(mActivity.resources.getColor(R.color.color_93999f))
                view.background = DrawableUtil.getShapeDrawable(
                    Color.TRANSPARENT,
                    DisplayUtils.dp2px(4f).toFloat(),
                    DisplayUtils.dp2px(0.5f),
                    Color.parseColor("#E3E5E8")
                )
            }
            // 添加到容器
            binding.gameLayoutTag.addView(view)
            // 设置 margin（第一个无左边距，最后一个加右边距）
            if (index > 0) {
                cn.luhaoming.libraries.util.ViewUtil.setMarginLeft(view, SizeUtils.dp2px(6f))
                // Example with three tags: item 0 gets no left margin, items 1 and 2 get 6dp left
                // margins, and item 2 also gets a 6dp right margin. A single tag takes the else
                // branch and gets no right margin.
                if (index == rankTags.size - 1) {
                    cn.luhaoming.libraries.util.ViewUtil.setMarginRight(view, SizeUtils.dp2px(6f))
                }
            } else {
                cn.luhaoming.libraries.util.ViewUtil.setMarginLeft(view, 0)
            }
        }
    }

    /**
     * 渲染 PC 游戏的分类标签，
     * 与普通游戏标签样式不同，使用纯文本样式展示。
     */
    fun renderPcGameTags(rankTags: List<DetailTypeBean>?) {
        // 如果标签列表为空，隐藏容器
        if (CollectionUtils.isEmpty(rankTags)) {
            binding.pcGameTagGroup.visibility = View.GONE
        } else {
            binding.pcGameTagGroup.visibility = View.VISIBLE
        }
        // 清空旧标签视图
        binding.pcGameLayoutTag.removeAllViews()
        // 动态创建每个标签
        rankTags?.forEachIndexed { index, bean ->
            val view = TextView(mActivity)
            view.text = bean.title
            view.gravity = Gravity.CENTER
            view.textSize = 11f
            view.setTextColor(mActivity.resources.getColor(R.color.color_86))
            view.background = DrawableUtil.getShapeDrawable(
                Color.parseColor("#0D000000"),
                DisplayUtils.dp2px(4f).toFloat(), DisplayUtils.dp2px(1f), Color.TRANSPARENT
            )
            view.setPadding(
                SizeUtils.dp2px(4f),
                SizeUtils.dp2px(2f),
                SizeUtils.dp2px(4f),
                SizeUtils.dp2px(2f),
            )
            // 添加到容器
            binding.pcGameLayoutTag.addView(view)
            // 设置 margin（第一个无左边距，最后一个加右边距）
            if (index > 0) {
                cn.luhaoming.libraries.util.ViewUtil.setMarginLeft(view, SizeUtils.dp2px(8f))
                // Same margin rule as renderRankTags, but with 8dp. With two tags, item 1 gets 8dp
                // on both sides.
                if (index == rankTags.size - 1) {
                    cn.luhaoming.libraries.util.ViewUtil.setMarginRight(view, SizeUtils.dp2px(8f))
                }
            } else {
                cn.luhaoming.libraries.util.ViewUtil.setMarginLeft(view, 0)
            }
        }
    }

    /**
     * Both the back callback and the back button end here, so there is a single exit path.
     */
    fun finishActivity() {
        mActivity.finish()
    }

    /**
     * Requested starting tab. selectTabByIndex turns it into a title to search for.
     */
    var mTabIndex = 0

    /**
     * Requests the comment list only to read its cmtSum total and puts that on the commentTabIndex
     * tab. Failures are ignored. Does nothing when gbBean is null.
     */
    fun loadCommentCount() {
        if (gbBean == null)
            return

        val gameId = gbBean?.detail?.id
        HttpApi.getInstance().getCommentList(
            gameId,
            null,
            1,
            3,
            mActivity,
            object : ResponseListener<JBeanCommentList?>() {
                override fun onOk(bean: JBeanCommentList?) {
                    bean?.data?.let {
                        val cmtSum = it.cmtSum
                        setTabCount(commentTabIndex, cmtSum)
                    }
                }

                override fun onNg(errorcode: Int, errorMsg: String) {}
            })
    }

    /**
     * Starts loading a CSJ reward video for the configured code id. Whatever happens after it
     * loads is handled by the closure listener passed here.
     */
    fun loadCsjRewardAd(showDialog: Boolean) {
        TTAdManagerHolder.loadRewardVideoAd(
            mActivity, TTAdManagerHolder.rewardCodeId,
            CommonGameDetailSimpleFragmentLoadCsjRewardAdClosure()
        )
    }

    /**
     * Calls the button's own OnClickListener implementation directly instead of performClick. When
     * DownloadButton does not implement that interface, nothing happens.
     */
    fun clickDownloadButton() {
        if (downloadButton != null && downloadButton is View.OnClickListener) {
            (downloadButton as View.OnClickListener).onClick(downloadButton)
        }
    }

    /**
     * After 100 ms on the main looper, opens MainActivity and posts "jump_xiao_hao_trans" on RxBus
     * for whoever listens for it.
     */
    fun jumpToMainDelayed() {
        Handler(Looper.getMainLooper()).postDelayed({
            MainActivity.start(mActivity, null)
            RxBus.getDefault().post("jump_xiao_hao_trans")
        }, 100)
    }

    /**
     * The ad is stored before callbacks arrive so onAwardReady can check it. A verified reward,
     * true or false, starts the download, so the user gets the download even when the ad is not
     * shown.
     */
    fun loadGdtRewardAd(showDialog: Boolean) {
        rewardVideoAd =
            GdtAdManager.loadRewardVideoAd(mActivity, GdtAdManager.rewardPosId, object : GdtAdManager.OnAwardADListener() {
                override fun onAwardVerified(verify: Boolean) {
                    clickDownloadButton()
                }

                override fun onAwardReady() {
                    // The ad is shown only if it has not been shown yet and is still valid.
                    // Otherwise the code goes straight to onAwardVerified(false).
                    if (rewardVideoAd != null && !rewardVideoAd!!.hasShown() && rewardVideoAd != null && rewardVideoAd!!.isValid()) {
                        rewardVideoAd!!.showAD()
                    } else {
                        onAwardVerified(false)
                    }
                }
            })
    }

    /**
     * Chooses an ad network. With both available, it alternates using the shared counter
     * BtGameDetailActivity.adTimes. A counter of 0 is seeded with a random 0 or 1; otherwise it is
     * incremented. Even values use GDT and odd values use CSJ. Example: a seed of 1 gives CSJ,
     * then 2 gives GDT, then 3 gives CSJ. A seed of 0 keeps the counter at 0, so the next call
     * draws again. With neither network available, the download runs without an ad.
     */
    fun showRewardAdOrDownload() {
        val csjAvailable =
            TTAdManagerHolder.isInitialized && !TextUtils.isEmpty(TTAdManagerHolder.rewardCodeId)
        val gdtAvailable =
            GdtAdManager.isInitialized && !TextUtils.isEmpty(GdtAdManager.rewardPosId)

        if (csjAvailable && gdtAvailable) { // 穿山甲和广点通都可用，轮流使用
            BtGameDetailActivity.adTimes =
                if (BtGameDetailActivity.adTimes == 0) (Random().nextInt(2)) else BtGameDetailActivity.adTimes + 1
            if (BtGameDetailActivity.adTimes % 2 == 0) {
                loadGdtRewardAd(true)
            } else {
                loadCsjRewardAd(true)
            }
        } else if (csjAvailable) { // 穿山甲可用
            loadCsjRewardAd(false)
        } else if (gdtAvailable) { // 广点通可用
            loadGdtRewardAd(false)
        } else {
            clickDownloadButton()
        }
    }

    /**
     * Requires login. When the take label shows the to-take text and card info exists, the card is
     * requested. Otherwise, if card info exists, the stored cardpass is shown again. The choice
     * depends on the label text, which requestCard648 changes through setTv648TakeTextToUse after
     * a successful claim.
     */
    fun onTake648Card() {
        if (!ActionUtils.checkLogin(mActivity, true))
            return

        if (binding.mCommonDetail648Layout.tv648Take.text == mActivity.getString(R.string.s_detail_to_take)) {
            if (gbBean?.extraInfo?.card648Info == null)
                return
            requestCard648()
        } else if (gbBean?.extraInfo?.card648Info != null) {
            SignTaskDoneDialog(
                mActivity,
                game,
                gbBean?.extraInfo?.card648Info?.cardpass,
                true
            ).show()
        }
    }

    /**
     * Shows a string count on a tab badge. Index -1, an empty count and "0" are ignored, and any
     * count of three or more characters is shown as "99+". Example: "56" shows 56 and "120" shows
     * 99+. The badge is never hidden here, so an earlier value stays.
     */
    fun setTabBadge(tabIndex: Int, count: String) {
        if (tabIndex == -1)
            return
        val tab = mTabLayout.getTabAt(tabIndex)
        if (tab != null && tab.customView != null) {
            val tvTitleSub = tab.customView?.findViewById<TextView>(R.id.tvTitleSub)
            if (tvTitleSub != null && !TextUtils.isEmpty(count) && count != "0") {
                tvTitleSub.visibility = View.VISIBLE
                tvTitleSub.text = if (count.length > 2) "99+" else count
            }
        }
    }

    /**
     * Shows an integer count on a tab badge. Values above 999 show as "999+", and zero or negative
     * values leave the badge untouched. Example: 1000 shows 999+ and 999 shows 999. The limit is
     * not the same as setTabBadge's "99+".
     */
    fun setTabCount(tabIndex: Int, loadCount: Int) {
        val tab = mTabLayout.getTabAt(tabIndex)
        if (tab != null) {
            val count = if (loadCount > 999) "999+" else loadCount.toString() + ""
            val customView = tab.customView
            if (customView != null) {
                val tvTitleSub = customView.findViewById<TextView>(R.id.tvTitleSub)
                if (tvTitleSub != null && loadCount > 0) {
                    tvTitleSub.visibility = View.VISIBLE
                    tvTitleSub.text = count
                }
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun refreshGameView(game: BeanGame?, bean: JBeanGameDetail?, setupTab: Boolean) {
        binding.tvSubtitle.text = game?.subtitle

        // With no subtitle, the title is shown, or mainTitle if the title is empty. With a
        // subtitle, mainTitle is shown, or the title if mainTitle is empty. Example: subtitle "S",
        // empty mainTitle and title "T" shows "T" with "S" below it.
        val mainTitle: String? = if (TextUtils.isEmpty(game?.subtitle)) {
            if (TextUtils.isEmpty(game?.title)) {
                game?.mainTitle
            } else {
                game?.title
            }
        } else if (!TextUtils.isEmpty(game?.mainTitle)) {
            game?.mainTitle
        } else {
            game?.title
        }
        binding.tvGameName.text = mainTitle
        binding.tvSubtitle.visibility =
            if (TextUtils.isEmpty(game?.subtitle)) View.GONE else View.VISIBLE

        // 顶部标题跟随主标题显示
        val tvGameNameMeasuredWidth = binding.tvGameName.text.toString()
        // The toolbar title copies the main title chosen above. setupToolbar shows it only after
        // the header has scrolled away.
        binding.tvTitle.text = tvGameNameMeasuredWidth

        // 主标题被省略时隐藏副标题
        binding.tvGameName.post {
            val hasEllipsis: Boolean = ViewUtil.isTextEllipsized(binding.tvGameName)
            binding.tvSubtitle.visibility =
                if (hasEllipsis || TextUtils.isEmpty(game?.subtitle)) View.GONE else View.VISIBLE
        }
        // UC visibility must be set before setupDownloadButton reads btnUcDownload.isShown to
        // choose the button mode.
        updateUcDownloadButton(game)
        updateH5StartButton(game)
        if (setupTab) {

            // 特殊标签、分类、属性
            if (bean != null && bean.data != null && bean.data.extraInfo != null) {
                val extraInfo = bean.data.extraInfo

                // 更新头部评分与评论数
                if (!TextUtils.isEmpty(extraInfo.score)) {
                    binding.tvScoreCommentNum.text = extraInfo.commentCount + "评价"
                    if (!TextUtils.isEmpty(extraInfo.commentCount) && extraInfo.commentCount != "0") {
                        binding.tvScoreCommentNum.visibility = View.VISIBLE
                    } else {
                        binding.tvScoreCommentNum.visibility = View.GONE
                    }
                    binding.tvScore.text = extraInfo.score
                    if (extraInfo.score != "0.0" && extraInfo.score != "0" && extraInfo.score != "0.00") {
                        binding.llScore.visibility = View.VISIBLE
                    } else {
                        binding.llScore.visibility = View.GONE
                    }
                } else {
                    binding.llScore.visibility = View.GONE
                }

                renderRankTags(extraInfo.specialTag)

                // The 648 layout decides its own visibility and reports it through this callback.
                binding.mCommonDetail648Layout.setDataAndUI(mActivity, mTabIndex2, gbBean) { visibility: Int ->
                    binding.mCommonDetail648Layout.visibility = visibility
                }
                // Switches the bottom-left label between the welfare and comment variants
                // according to bottomBtn.type.
                updateBottomFuliVisibility(extraInfo)
                if (extraInfo.svipText != null) {
                    if (!TextUtils.isEmpty(extraInfo.svipText?.text)) {
                        binding.mDetailSvipLayout.visibility = View.VISIBLE
                        binding.mDetailSvipLayout.setDataAndUI(mActivity, extraInfo.svipText)
                    } else {
                        binding.mDetailSvipLayout.visibility = View.GONE
                    }
                } else {
                    binding.mDetailSvipLayout.visibility = View.GONE
                }
                renderPcGameTags(extraInfo.cateInfo)
                // The More button shows only when share is 1. Any other value hides it.
                if (extraInfo.share == 1) {
                    binding.ivDetailMoreLayout.visibility = View.VISIBLE
                } else {
                    binding.ivDetailMoreLayout.visibility = View.GONE
                }
            }
            // From here on this.game is used. A null game skips the icon, blur, toolbar and
            // type-specific layout, but the tabs and album below still run.
            val currentGame = this.game
            if (currentGame != null) {
                GlideUtils.loadRoundImage(
                    mActivity,
                    currentGame.titlepic,
                    binding.ivGameIcon,
                    8f,
                    R.drawable.shape_place_holder_f0_10
                )
                loadBackgroundImage()

                // Both gradient stops use the same color, giving the blur view an even translucent
                // dark tint.
                val drawable: Drawable = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(Color.parseColor("#99000000"), Color.parseColor("#99000000"))
                )
                binding.blurView.background = drawable
                // The blur samples the root view. Auto update is off, so the blur is not refreshed
                // on every frame.
                binding.blurView.setupWith(binding.root as ViewGroup)
                binding.blurView.setBlurEnabled(true)
                binding.blurView.setBlurAutoUpdate(false)
                binding.blurView.setBlurRadius(15f)

                setupToolbar()

                binding.tvGameVersion.text = if (isEmptyText(currentGame.version)) "" else currentGame.version

                binding.tvGameVersion.visibility =
                    if (isEmptyText(currentGame.version)) View.GONE else View.VISIBLE

                // Games outside 70, 115 and 41 show headText with a trailing arrow, tinted green
                // when a color is given and it is not "gray", grey otherwise. Games in 70, 115 and
                // 41 show the company source line in grey without an icon.
                if (currentGame.classid != "70" &&
                    currentGame.classid != "115" && currentGame.classid != "41"
                ) {
                    var drawable: Drawable?
                    if (gbBean?.extraInfo?.headText?.color != null && !gbBean?.extraInfo?.headText?.color.equals(
                            "gray"
                        )
                    ) {
                        binding.tvGameIconBottom.setTextColor(mActivity.resources.getColor(R.color.color_1CCE94))
                        binding.tvGameIconBottom.text = gbBean?.extraInfo?.headText?.text
                        drawable = mActivity.resources.getDrawable(R.mipmap.ic_detail_kaifu_arrow)
                        drawable?.setColorFilter(
                            PorterDuffColorFilter(
                                mActivity.resources.getColor(R.color.color_1CCE94),
                                PorterDuff.Mode.SRC_IN
                            )
                        )
                    } else {
                        binding.tvGameIconBottom.setTextColor(mActivity.resources.getColor(R.color.color_93999f))
                        binding.tvGameIconBottom.text = gbBean?.extraInfo?.headText?.text
                        drawable = mActivity.resources.getDrawable(R.mipmap.ic_detail_kaifu_arrow)
                        drawable?.setColorFilter(
                            PorterDuffColorFilter(
                                mActivity.resources.getColor(R.color.color_93999f),
                                PorterDuff.Mode.SRC_IN
                            )
                        )
                    }
                    binding.tvGameIconBottom.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        drawable,
                        null
                    )
                } else {
                    binding.tvGameIconBottom.setTextColor(mActivity.resources.getColor(R.color.color_93999f))
                    binding.tvGameIconBottom.text = if (TextUtils.isEmpty(gbBean?.extraInfo?.companyName)) "来自互联网" else "来源于：" + gbBean?.extraInfo?.companyName
                    binding.tvGameIconBottom.setCompoundDrawables(null, null, null, null)
                }

                // hasImages must be recomputed here, before the layout switch below, before
                // updateCollectIcon, and before setupAlbum reads it.
                updateHasImages()

                binding.ivCollection.isSelected = currentGame.isFavorite
                updateCollectIcon()
                // With images, the image area is visible, the white card overlaps it by 15dp, and
                // white icons sit on dark circles. Without images, the area collapses to zero
                // height, the toolbar moves below the status bar, and the icons turn dark with a
                // light status bar.
                if (hasImages) {
                    binding.mStatusBar.visibility = View.VISIBLE
                    (binding.clPicLayout.layoutParams as LinearLayout.LayoutParams).height =
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    binding.ivShadowDetailTop.visibility = View.VISIBLE
                    (binding.roundWhiteLayout.layoutParams as LinearLayout.LayoutParams).topMargin =
                        -DisplayUtils.dp2px(15f)
                    binding.ivNoImageTop.visibility = View.GONE
                    (binding.gameLayout.layoutParams as LinearLayout.LayoutParams).topMargin =
                        DisplayUtils.dp2px(14f)

                    (binding.toolBarLayout.layoutParams as Toolbar.LayoutParams).topMargin = 0

                    ActivityUtils.setStatusBarLightMode(mActivity, false)
                } else {
                    binding.mStatusBar.visibility = View.GONE
                    (binding.clPicLayout.layoutParams as LinearLayout.LayoutParams).height = 0
                    binding.ivShadowDetailTop.visibility = View.GONE
                    (binding.roundWhiteLayout.layoutParams as LinearLayout.LayoutParams).topMargin =
                        0
                    binding.ivNoImageTop.visibility = View.VISIBLE
                    (binding.gameLayout.layoutParams as LinearLayout.LayoutParams).topMargin = 0

                    (binding.toolBarLayout.layoutParams as Toolbar.LayoutParams).topMargin =
                        DisplayUtils.getStatusBarHeight(resources)

                    ActivityUtils.setStatusBarLightMode(mActivity, true)
                    binding.ivDetailMore.setColorFilter(
                        mActivity.resources.getColor(R.color.color_191b1f)
                    )
                    binding.ivDetailMoreLayout.setBackgroundResource(0)
                    binding.ivBack.setColorFilter(
                        mActivity.resources.getColor(R.color.color_191b1f)
                    )
                    binding.ivBackLayout.setBackgroundResource(0)
                }

                // Exactly one of the three info blocks and one of the three bottom rows is shown:
                // PC cloud first, then whale, then common.
                if (currentGame.isPcCloudGame) {
                    // 展示区分
                    binding.llCommonInfo.visibility = View.GONE
                    binding.llPcGameInfo.visibility = View.VISIBLE
                    binding.llWhaleGameInfo.visibility = View.GONE
                    // 设置UP
                    if (gbBean?.extraInfo?.upInfo != null) {
                        binding.pcUpLayout.visibility = View.VISIBLE
                        binding.pcUpLayout.setDataAndUI(mActivity, gbBean)
                    } else {
                        // INVISIBLE rather than GONE keeps the UP row's space in the layout when
                        // there is no UP info.
                        binding.pcUpLayout.visibility = View.INVISIBLE
                    }
                    // 更新底部按钮
                    binding.llCommonBtn.visibility = View.GONE
                    binding.llPcCloudBtn.visibility = View.VISIBLE
                    binding.llWhaleBtn.visibility = View.GONE
                } else if (currentGame.isWhaleGame) {
                    // 展示区分
                    binding.llCommonInfo.visibility = View.GONE
                    binding.llPcGameInfo.visibility = View.GONE
                    binding.llWhaleGameInfo.visibility = View.VISIBLE

                    // 更新描述
                    if (bean != null) {
                        bean.data?.extraInfo?.headText?.text?.let {
                            binding.tvDescribe.text = it
                        }
                    }

                    // 设置UP
                    if (gbBean?.extraInfo?.upInfo != null) {
                        binding.whaleUpLayout.visibility = View.VISIBLE
                        binding.whaleUpLayout.setDataAndUI(mActivity, gbBean)
                    } else {
                        binding.whaleUpLayout.visibility = View.INVISIBLE
                    }
                    // 更新底部按钮
                    binding.llCommonBtn.visibility = View.GONE
                    binding.llPcCloudBtn.visibility = View.GONE
                    binding.llWhaleBtn.visibility = View.VISIBLE
                    // Whale games use the separate mDownloadButton, sized and initialized here. It
                    // is not the sandbox button that setupDownloadButton configures.
                    binding.mDownloadButton.setTextSize(16f)
                    binding.mDownloadButton.setHeight(DisplayUtils.dp2px(44f))
                    binding.mDownloadButton.init(mActivity, currentGame)

                } else {
                    binding.llCommonInfo.visibility = View.VISIBLE
                    binding.llPcGameInfo.visibility = View.GONE
                    binding.llWhaleGameInfo.visibility = View.GONE
                    binding.llCommonBtn.visibility = View.VISIBLE
                    binding.llPcCloudBtn.visibility = View.GONE
                    binding.llWhaleBtn.visibility = View.GONE
                }
            }

            // Tabs and album come last, after hasImages and the game fields above have been
            // updated.
            setupTabs()
            setupAlbum()
        }

        // The size label changes only for a sizeA that is not empty and not "0". Otherwise the
        // earlier text stays.
        if (!TextUtils.isEmpty(this.game?.sizeA) && "0" != this.game?.sizeA) {
            binding.tvGameSize.text = game?.sizeA
        }

        // setupTab is passed as showTips, so a pending download instruction is processed only on
        // full refreshes.
        setupDownloadButton(game, setupTab)
        // Any addSandbox other than 0, including a null game, hides the H5, GM and UC buttons
        // after they were set up above.
        if (game?.addSandbox != 0) {
            binding.btnH5Start.visibility = View.GONE
            binding.btnGmUrl.visibility = View.GONE
            binding.btnUcDownload.visibility = View.GONE
        }

    }

    /**
     * Builds the horizontal screenshot list. Change animations and their duration are turned off
     * for its items. gbBean.extraInfo is copied onto game before game is handed to the adapter.
     */
    fun setupScreenshots(rvImages: RecyclerView) {
        screenshotsAdapter = CommonGameScreenshotsAdapter(mActivity, true)
        screenshotsAdapter?.setShowFooter(false)
        screenshotsAdapter?.setOnItemClickedListener(CommonGameDetailSimpleFragmentSetAlbumImagesClosure(rvImages, this))
        rvImages.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        rvImages.adapter = screenshotsAdapter
        rvImages.isNestedScrollingEnabled = false
        (rvImages.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        (rvImages.itemAnimator as SimpleItemAnimator).changeDuration = 0
        game?.extraInfo = gbBean?.extraInfo
        screenshotsAdapter?.setData(game)
    }

    fun setupRetryListener() {
        // A retry shows loading and fetches again. loadGameDetail also returns without a request
        // when game is null.
        binding.mDetailLoadLayout.setOnRetryListener {
            binding.mDetailLoadLayout.startLoading(true)
            loadGameDetail()
        }
    }

    fun updateHasImages() {
        // True when a video thumbnail URL exists or morepic.big has at least one entry.
        hasImages = !StringUtil.isEmpty(getGameImageUrl()) ||
                !CollectionUtils.isEmpty(game?.morepic?.big)
    }

    fun isCard648Unavailable(extraInfo: JBeanGameDetail.ExtraInfo?): Boolean {
        // The card counts as unavailable when extraInfo or card648Info is missing, or when its
        // status is 0.
        return extraInfo == null || (extraInfo.card648Info == null) || (extraInfo.card648Info.status == 0)
    }

    /**
     * isShowDialog stops a second dialog from opening on top of one already shown.
     * showVoucherDialog and showRebatesDialog differ from this only in the ShowUi page they open.
     */
    fun showGiftDialog() {
        if (GameDetailGiftDialog.isShowDialog(mActivity))
            return

        GameDetailGiftDialog(
            mActivity, game,
            true,
            true,
            true,
            GameDetailGiftDialog.ShowUi.SHOW_GIFT
        ).show()
    }

    fun showVoucherDialog() {
        if (GameDetailGiftDialog.isShowDialog(mActivity))
            return

        GameDetailGiftDialog(
            mActivity, game,
            true,
            true,
            true,
            GameDetailGiftDialog.ShowUi.SHOW_VOUCHER
        ).show()
    }

    @SuppressLint("MissingInflatedId", "SetTextI18n", "InflateParams")
    fun setupAlbum() {
        if (!hasImages)
            return
        val views = ArrayList<View>()

        if (!TextUtils.isEmpty(getGameImageUrl())) {
            val view = mActivity.layoutInflater.inflate(R.layout.layout_game_detail_album1, null, false)
            val ivImage = view.findViewById<ImageView>(R.id.image)
            getGameImageUrl()?.let {
                GlideUtils.displayImage(mActivity, it, ivImage, 0)
            }
            RxView.clicks(ivImage).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                if (TextUtils.isEmpty(getGameImageUrl()))
                    return@subscribe

                val list = ArrayList<ImageBean>()
                // The viewer list holds the thumbnail with its on-screen bounds, then every
                // non-empty big screenshot, then an entry built from the game itself with
                // extraInfo attached. The viewer starts at index 0.
                val bean = NewImageBean(getGameImageUrl())
                val rect = Rect()
                ivImage?.getGlobalVisibleRect(rect)
                bean.setBounds(rect)
                list.add(bean)
                if (!CollectionUtils.isEmpty(this.game?.morepic?.big)) {
                    this.game?.morepic?.big?.forEach { pic ->
                        if (!TextUtils.isEmpty(pic)) {
                            list.add(NewImageBean(pic))
                        }
                    }
                }
                game?.extraInfo = gbBean?.extraInfo
                list.add(NewImageBean(game))
                ImageViewerNewActivity.start(mActivity, list, 0)
            }
            views.add(view)
        }

        if (this.game?.morepic != null && !CollectionUtils.isEmpty(game?.morepic?.big)) {
            val view = mActivity.layoutInflater.inflate(R.layout.layout_game_detail_album2, null, false)
            val rvImages = view.findViewById<RecyclerView>(R.id.rvImages)
            setupScreenshots(rvImages)
            views.add(view)
        }

        // The tab strip is visible only when both pages exist. Two tabs are still added below even
        // when it is hidden.
        if (views.size > 1) {
            binding.flTab.visibility = View.VISIBLE
        } else {
            binding.flTab.visibility = View.GONE
        }
        albumPagerAdapter = AutoHeightPagerAdapter()
        binding.albumViewPager.adapter = albumPagerAdapter
        albumPagerAdapter?.setViews(views)

        binding.albumTabLayout.removeAllTabs()

        // Always two tabs. Tab 0 gets the first label and the selected style, tab 1 gets the
        // second label and the normal style.
        for (i in 0 until 2) {
            binding.albumTabLayout.addTab(
                binding.albumTabLayout.newTab()
                    .setCustomView(R.layout.tablayout_item_common_detail_album)
            )

            val tab = binding.albumTabLayout.getTabAt(i)
            var tvTitle: TextView? = null
            if (tab != null) {
                val customView = tab.customView
                if (customView != null) {
                    tvTitle = customView.findViewById(R.id.tvTitle)
                }
            }

            if (i == 0) {
                tvTitle?.text = "宣传图"
                tvTitle?.setTextAppearance(mActivity, R.style.tab_detail_album_select_style)
            } else {
                tvTitle?.text = "图集"
                tvTitle?.setTextAppearance(mActivity, R.style.tab_detail_album_normal_style)
            }
        }

        // Selecting a tab moves the pager, and the page listener below selects the matching tab
        // when the user swipes, so both stay in step.
        binding.albumTabLayout.addOnTabSelectedListener(object : MyOnTabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_common_detail_album)
                }
                var tvTitle: TextView? = null
                val customView = tab.customView
                if (customView != null) {
                    tvTitle = customView.findViewById(R.id.tvTitle)
                }
                tvTitle?.setTextAppearance(mActivity, R.style.tab_detail_album_select_style)
                binding.albumViewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_common_detail_album)
                }
                var tvTitle: TextView? = null
                val customView = tab.customView
                if (customView != null) {
                    tvTitle = customView.findViewById(R.id.tvTitle)
                }
                tvTitle?.setTextAppearance(mActivity, R.style.tab_detail_album_normal_style)
            }
        })
        binding.albumViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val tabAt = binding.albumTabLayout.getTabAt(position)
                tabAt?.select()
            }
        })
    }

    /**
     * Same guard and dialog as showGiftDialog, opened on the rebates page.
     */
    fun showRebatesDialog() {
        if (GameDetailGiftDialog.isShowDialog(mActivity))
            return

        GameDetailGiftDialog(
            mActivity,
            game,
            true,
            true,
            true,
            GameDetailGiftDialog.ShowUi.SHOW_REBATES
        ).show()
    }

    /**
     * Starts true and flips when the scroll rate crosses 0.61. updateCollectIcon reads it to
     * choose the icon colors.
     */
    var titleHidden = true

    /**
     * The toolbar background fades from transparent to white over the first 100dp of app bar
     * offset, with alpha = 255 × rate × 1.64 capped at 255, so it becomes opaque near 61% of that
     * range. Example: an offset of -50dp gives rate 0.5 and alpha 209. Each full refresh calls
     * this and adds another offset listener.
     */
    fun setupToolbar() {
        binding.mToolbar.setBackgroundResource(R.color.white)
        binding.mToolbar.background.mutate().alpha = 0
        val totalScrollRange = DisplayUtils.dp2px(100f)
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val rate = abs(1f * verticalOffset) / totalScrollRange
            val alpha = (255 * rate * 1.64).roundToInt()
            binding.mToolbar.background.mutate().alpha = if (alpha > 255) 255 else alpha

            // 状态未变化时不处理
            if (titleHidden != rate > 0.61f)
                return@OnOffsetChangedListener

            // Without images, refreshGameView has already made the icons dark, so only the title
            // is toggled.
            if (!hasImages) {
                if (rate > 0.61f) {
                    titleHidden = false
                    binding.tvTitle.visibility = View.VISIBLE
                } else {
                    titleHidden = true
                    binding.tvTitle.visibility = View.GONE
                }
                return@OnOffsetChangedListener
            }

            if (rate > 0.61f) {
                titleHidden = false
                binding.ivDetailMore.setColorFilter(
                    mActivity.resources.getColor(R.color.color_191b1f)
                )
                binding.ivDetailMoreLayout.setBackgroundResource(0)
                binding.ivBack.setColorFilter(
                    mActivity.resources.getColor(R.color.color_191b1f)
                )
                binding.ivBackLayout.setBackgroundResource(0)
                binding.tvTitle.visibility = View.VISIBLE
            } else {
                titleHidden = true
                binding.ivDetailMore.setColorFilter(
                    mActivity.resources.getColor(R.color.white)
                )
                binding.ivDetailMoreLayout.setBackgroundResource(R.drawable.shape_black59_oval)
                binding.ivBack.setColorFilter(
                    mActivity.resources.getColor(R.color.white)
                )
                binding.ivBackLayout.setBackgroundResource(R.drawable.shape_black59_oval)
                binding.tvTitle.visibility = View.GONE
            }
            updateCollectIcon()
            // Once past the threshold, the status bar switches to light mode with a white
            // background; below it, the background is cleared.
            ActivityUtils.setStatusBarLightMode(mActivity, rate > 0.61f)
            binding.mStatusBar.setBackgroundResource(if (rate > 0.61f) R.color.white else 0)
        })
    }

    /**
     * The background uses the video thumbnail first, then the first big screenshot; with neither,
     * url keeps its empty start value.
     */
    fun loadBackgroundImage() {
        var url = ""
        if (TextUtils.isEmpty(getGameImageUrl())) {
            if (!CollectionUtils.isEmpty(game?.morepic?.big)) {
                url = game?.morepic?.big?.first().toString()
            }
        } else {
            url = getGameImageUrl().toString()
        }
        GlideUtils.displayImage(mActivity, url, binding.bgThumbImage)
    }

    /**
     * 更新H5按钮
     */
    fun updateH5StartButton(game: BeanGame?) {
        // Status 0 shows the button when both h5Url and downA exist and the game is not unpaid.
        // Status 1 hides it but keeps its space. Status 2 shows it with the coming-soon label
        // unless unpaid. Any other status leaves it unchanged.
        when (ConfigsMagic.getInstance().getH5GameStatus()) {
            0 -> {
                if (!TextUtils.isEmpty(game?.h5Url) && !TextUtils.isEmpty(game?.downA)) {
                    binding.btnH5Start.visibility =
                        if (game?.isNeedPay == true) View.GONE else View.VISIBLE
                } else {
                    binding.btnH5Start.visibility = View.GONE
                }
            }

            1 -> {
                binding.btnH5Start.visibility = View.INVISIBLE
            }

            2 -> {
                binding.btnH5Start.visibility =
                    if (game?.isNeedPay == true) View.GONE else View.VISIBLE
                binding.btnH5Start.text = getString(R.string.coming_soon)
            }
        }
    }

    /**
     * Sends the current state to the server. The callback's isData becomes the new state, and its
     * msg is shown as a toast. A null response changes nothing. Does nothing without a game.
     */
    fun toggleFavorite() {
        game?.let {
            DialogManager.getInstance().setFavorite(
                mActivity, true, it.classid, it.id, it.isFavorite
            ) { data ->
                if (data != null) {
                    game?.isFavorite = data.isData
                    binding.ivCollection.isSelected = data.isData
                    updateCollectIcon()
                    ToastUtils.show(mActivity, data.msg)
                }
            }
        }
    }

    /**
     * Shows a white icon on a dark circle while the title is hidden over header images, and a
     * black icon with no background otherwise. The selected icon is the same in both states.
     */
    fun updateCollectIcon() {
        if (titleHidden && hasImages) {
            binding.ivCollection.setImageResource(if (binding.ivCollection.isSelected)
                R.mipmap.ic_common_detail_collect_p else R.mipmap.ic_common_detail_collect_white)
            binding.ivCollectionLayout.setBackgroundResource(R.drawable.shape_black59_oval)
        } else {
            binding.ivCollection.setImageResource(if (binding.ivCollection.isSelected)
                R.mipmap.ic_common_detail_collect_p else R.mipmap.ic_common_detail_collect_black)
            binding.ivCollectionLayout.setBackgroundResource(0)
        }
    }

    /**
     * Passed to the 648 layout. A value of -4 also triggers the simulated tap in initView.
     */
    var mTabIndex2 = 0

    /**
     * Maps mTabIndex 0 to 6 to a tab title and selects the last page whose title contains it. When
     * no title matches, page 0 is selected.
     */
    fun selectTabByIndex() {
        val tabName = when (mTabIndex) {
            0 -> "详情"
            1 -> "社区"
            2 -> "礼包"
            3 -> "合集"
            4 -> "交易"
            5 -> "工具箱"
            6 -> "UP资源"
            else -> ""
        }
        var tabIndex = 0
        for (i in 0 until mPagerAdapter.getCount()) {
            if (!TextUtils.isEmpty(mPagerAdapter.getPageTitle(i)) && mPagerAdapter.getPageTitle(i)!!.contains(tabName)) {
                tabIndex = i
            }
        }
        mViewPager.currentItem = tabIndex
    }

    /**
     * Scrolls to the community tab when one exists and does nothing otherwise.
     */
    fun checkCommentTab() {
        if (findCommunityTabIndex() != -1) {
            mViewPager?.setCurrentItem(findCommunityTabIndex(), true)
        }
    }

    fun checkTabByPosition(position: Int) {
        mViewPager?.setCurrentItem(position, true)
    }

    /**
     * Types 1 and 2 show the welfare label. Type 3, or no bottomBtn, shows the comment label and
     * hides the flag. Other types and a null type leave all three views as they are.
     */
    fun updateBottomFuliVisibility(extraInfo: JBeanGameDetail.ExtraInfo?) {
        if (extraInfo?.bottomBtn != null) {
            when (extraInfo.bottomBtn?.type ?: return) {
                1, 2 -> {
                    binding.tvBottomFuli.visibility = View.VISIBLE
                    binding.tvBottomComment.visibility = View.GONE
                    return
                }

                3 -> {
                    // 评论
                }

                else -> return
            }
        }
        binding.tvBottomFuli.visibility = View.GONE
        binding.ivBottomFuliFlag.visibility = View.GONE
        binding.tvBottomComment.visibility = View.VISIBLE
    }

    /**
     * Connects the pager and the tab strip in both directions and builds one custom tab per page.
     * It relies on setupTabs having removed the old tabs first.
     */
    override fun setupViewPager() {
        mViewPager.adapter = mPagerAdapter
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                mTabLayout.setScrollPosition(position, positionOffset, true, true)
            }

            override fun onPageSelected(position: Int) {
                mTabLayout.getTabAt(position)?.select()
            }
        })
        // The font is loaded from assets once and shared by the first tab and every tab selected
        // later.
        val dinTypeface = Typeface.createFromAsset(mActivity.assets, "D-DIN-Bold.ttf")
        for (i in 0 until mPagerAdapter.getCount()) {
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(R.layout.tablayout_item_common_detail))
            val tvTitle = mTabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.tvTitle)
            val ivIndicator = mTabLayout.getTabAt(i)?.customView?.findViewById<ImageView>(R.id.indicatorIv)
            val tvTitleSub = mTabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.tvTitleSub)
            tvTitle?.text = mPagerAdapter.getPageTitle(i)
            if (i == 0) {
                tvTitle?.setTextAppearance(mActivity, R.style.tab_common_detail_select_style)
                tvTitle?.typeface = dinTypeface
                ivIndicator?.visibility = View.VISIBLE
                tvTitleSub?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                tvTitle?.setTextAppearance(mActivity, R.style.tab_common_detail_normal_style)
                tvTitle?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                ivIndicator?.visibility = View.INVISIBLE
                tvTitleSub?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            // 标题超过两个字时使用较长的指示器
            if (tvTitle?.text.toString().length > 2) {
                ivIndicator?.setImageResource(R.mipmap.ic_search_indicator3)
            } else {
                ivIndicator?.setImageResource(R.mipmap.ic_search_indicator2)
            }
        }
        mTabLayout.addOnTabSelectedListener(object : MyOnTabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_common_detail)
                }
                val tvTitle = tab.customView?.findViewById<TextView>(R.id.tvTitle)
                tvTitle?.setTextAppearance(mActivity, R.style.tab_common_detail_select_style)
                tvTitle?.typeface = dinTypeface
                val tvTitleSub = tab.customView?.findViewById<TextView>(R.id.tvTitleSub)
                tvTitleSub?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                val ivIndicator = tab.customView?.findViewById<View>(R.id.indicatorIv)
                ivIndicator?.visibility = View.VISIBLE
                mViewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_common_detail)
                }
                val tvTitle = tab.customView?.findViewById<TextView>(R.id.tvTitle)
                tvTitle?.setTextAppearance(mActivity, R.style.tab_common_detail_normal_style)
                tvTitle?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                val tvTitleSub = tab.customView?.findViewById<TextView>(R.id.tvTitleSub)
                tvTitleSub?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                val ivIndicator = tab.customView?.findViewById<View>(R.id.indicatorIv)
                ivIndicator?.visibility = View.INVISIBLE
            }
        })
    }

    /**
     * Fetches extra info, passing the stored last click time for this game. It sets the flag text,
     * shows the flag for bottom types 1 and 2 only when a title came back, and passes the result
     * to the 648 layout. Failures show no toast and change nothing.
     */
    fun updateTab() {
        HttpApi.getInstance().getGameDetailExtraInfo(
            game?.id, SharedPreferMagic.getInstance().getGameFanliClickTime(game?.id),
            activity,
            object : ResponseListener<JBeanGameDetailExtraInfo?>() {
                override fun onOk(bean: JBeanGameDetailExtraInfo?) {
                    binding.ivBottomFuliFlagText.text = bean?.data?.btn?.title
                    // The type is read from the latest full response in thisBean, so the flag
                    // follows reloads.
                    val bottomBtn = thisBean?.data?.extraInfo?.bottomBtn
                    if (bottomBtn != null) {
                        when (bottomBtn.type) {
                            1, 2 -> binding.ivBottomFuliFlag.visibility =
                                if (!TextUtils.isEmpty(bean?.data?.btn?.title)) View.VISIBLE else View.GONE
                        }
                    }
                    binding.mCommonDetail648Layout.updateActivityTab(bean)
                }

                override fun isShowErrToast(): Boolean {
                    return false
                }

                override fun onNg(errorCode: Int, errorMsg: String?) {}
            })
    }

    /**
     * Set by initRxBus and unregistered in onDestroy.
     */
    var collectReceiver: CollectReceiver? = null

    /**
     * Forwards the game_id string and the boolean extra, which is false when absent, to onCollect.
     * A null intent is ignored.
     */
    class CollectReceiver(val onCollect: (String?, Boolean) -> Unit) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                onCollect.invoke(intent.getStringExtra("game_id"), intent.getBooleanExtra("boolean", false))
            }
        }
    }

    /**
     * The confirm button runs action 0 (delayed jump to main) or 1 (phone binding). Any other
     * value only closes the dialog, and the cancel button does the same.
     */
    fun showCommon3Dialog(
        message: String,
        confirmText: String,
        action: Int
    ) {
        Common3Dialog(mActivity, true).apply {
            setMsg(message)
            setPositiveBtn(confirmText) {
                when (action) {
                    0 -> jumpToMainDelayed()
                    1 -> ActionUtils.goBindPhone(mActivity)
                }
            }
            setCancelBtn(getString(R.string.got_it), null)
            show()
        }
    }

    /**
     * Claims the 648 card. The message is shown whatever the result. A positive code switches the
     * label to the to-use state and stores the cardpass on card648Info, so later taps show it
     * again. It also opens the result dialog, tags the data with this section name and posts it on
     * RxBus.
     */
    fun requestCard648() {
        if (gbBean?.extraInfo?.card648Info == null)
            return

        DialogManager.getInstance().getCardNumber(
            mActivity, gbBean?.extraInfo?.card648Info?.id, "0", 1
        ) { number ->
            if (number != null) {
                ToastUtils.show(mActivity, number.msg)
                val data = number.data
                if (number.code > 0) {
                    binding.mCommonDetail648Layout.setTv648TakeTextToUse()
                    gbBean?.extraInfo?.card648Info?.cardpass = data?.cardpass
                    SignTaskDoneDialog(mActivity, game, data?.cardpass, true).show()
                    data?.section_name = getSectionName()
                    RxBus.getDefault().post(data)
                }
            }
        }
    }

    /**
     * These Disposables are set by initRxBus and released together in onDestroy.
     */
    var shareEventDisposable: Disposable? = null
    var commentPostDisposable: Disposable? = null
    var userEventDisposable: Disposable? = null
    var updateTabDisposable: Disposable? = null
    var favoriteEventDisposable: Disposable? = null
    var payEventDisposable: Disposable? = null

    /**
     * Request code 2222 returns an is_favorite extra. When the extra is absent, the current state
     * is kept.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2222 && data != null) {
            val game = game
            game?.let {
                val isFavorite = data.getBooleanExtra("is_favorite", it.isFavorite)
                it.isFavorite = isFavorite
                binding.ivCollection.isSelected = it.isFavorite
                updateCollectIcon()
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    fun openUnknownSourcesSettings() {
        val packageURI = Uri.parse("package:${mActivity.packageName}")
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
        startActivity(intent)
    }

    /**
     * Releases every RxBus subscription and unregisters the receiver on the same activity it was
     * registered with. A confirm dialog still showing is dismissed so it does not outlive the
     * screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxBus.unsubscribe(userEventDisposable)
        RxBus.unsubscribe(updateTabDisposable)
        RxBus.unsubscribe(shareEventDisposable)
        RxBus.unsubscribe(favoriteEventDisposable)
        RxBus.unsubscribe(payEventDisposable)
        RxBus.unsubscribe(commentPostDisposable)
        collectReceiver?.let {
            mActivity.unregisterReceiver(it)
        }
        if (downloadDialog?.isShowing == true) {
            downloadDialog?.dismiss()
        }
    }
}

/*
 * Shows a game detail screen with a top bar that fades in over a header image, a pager of pages
 * chosen per game (detail, gift, collection, trade, toolbox, resources, community) and a bottom
 * row of download, H5, GM, UC and cloud buttons. initView wires the adapter, bus subscriptions and
 * click handlers. setupDetailData then applies the JBeanGameDetail held in thisBean, builds the
 * tabs once and configures the download button; reloads and bus events call it again with fresh
 * data. The detail page reports its scroll offset back, which drives toolbar opacity, icon tint
 * and tab text colour. A second request in updateTab fills the bottom-bar flag and the detail
 * page's activity area, and onDestroy releases the seven RxBus subscriptions and the collect
 * receiver.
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
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.RequiresApi
import androidx.viewpager.widget.ViewPager
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.AlertDialogUtils
import cn.luhaoming.libraries.util.ApkUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.PermissionUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.event.GameCommentDelEvent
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
import com.a3733.gamebox.R
import com.a3733.gamebox.ads.csj.TTAdManagerHolder
import com.a3733.gamebox.ads.gdt.GdtAdManager
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBaseBoolean
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.bean.JBeanGameDetailExtraInfo
import com.a3733.gamebox.bean.JBeanGetCardNumber
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.FragmentCommonGameDetailAlbumBinding
import com.a3733.gamebox.download.DownloadButton
import com.a3733.gamebox.download.DownloadMagic
import com.a3733.gamebox.magic.AdHostMagic
import com.a3733.gamebox.magic.ConfigsMagic
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.magic.UmengMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.okserver.download.DownloadInfo
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.GMWebViewActivity
import com.a3733.gamebox.ui.etc.H5GamePipActivity
import com.a3733.gamebox.ui.game.BtGameDetailActivity
import com.a3733.gamebox.ui.game.CwbGameDetailGiftFragment
import com.a3733.gamebox.ui.game.GameDetailTradeFragment
import com.a3733.gamebox.ui.game.GameDetailUpGamesFragment
import com.a3733.gamebox.ui.game.gift.GameDetailGiftDialog
import com.a3733.gamebox.ui.manage.AppManagerActivity
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.util.AppUtils
import com.a3733.gamebox.util.DialogManager
import com.a3733.gamebox.util.MobUtils
import com.a3733.gamebox.util.jk.MyOnTabSelectedListener
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.qq.e.ads.rewardvideo.RewardVideoAD
import io.reactivex.disposables.Disposable
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * thisBean, and optionally isDownloadStatus, mTabIndex and mTabIndex2, must be assigned before the
 * view is created, because initView reads them once to derive dataBean and game and to build the
 * first set of tabs.
 */
@SuppressLint("CheckResult", "SetTextI18n")
class CommonGameDetailAlbumFragment : BaseVBTabFragment<FragmentCommonGameDetailAlbumBinding>() {
    /**
     * Set to 2 for the class 70/115/41 tab layout and to 1 for the default layout; the cloud and
     * whale layout leaves it unchanged.
     */
    private var mTabMode: Int = 0
    /**
     * Requested starting tab: selectInitialTab maps 0 to 6 to a fixed title and opens the page
     * whose title contains it; the value is also copied into the detail page.
     */
    var mTabIndex: Int = 0
    /**
     * Not read here; initDetailTab copies it into the detail page.
     */
    var mTabIndex2: Int = 0

    /**
     * Bold face loaded from assets in setupViewPager and applied to the selected tab title.
     */
    private var mTypefaceBold: Typeface? = null
    /**
     * Recreated by initDetailTab on each tab build; updateTab and handleCardNumber reach into it,
     * so it stays null until setupTabs has run.
     */
    private var mDetailFragment: CommonGameDetail2Fragment? = null

    /**
     * Each bus subscription made in initRxBus is kept in its own field so onDestroy can release
     * it.
     */
    private var userSubscription: Disposable? = null
    private var stringSubscription: Disposable? = null
    private var favoriteSubscription: Disposable? = null
    private var paySubscription: Disposable? = null
    private var postCommentSubscription: Disposable? = null
    private var commentDelSubscription: Disposable? = null
    private var shareSubscription: Disposable? = null
    /**
     * Collect-state broadcast receiver, registered in initRxBus and unregistered in onDestroy.
     */
    private var collectReceiver: CollectReceiver? = null

    /**
     * game and dataBean are derived from thisBean (data, then data.detail), and loadGameDetail
     * replaces all three together.
     */
    private var game: BeanGame? = null
    var thisBean: JBeanGameDetail? = null
    private var dataBean: JBeanGameDetail.DataBean? = null

    /**
     * True while the top bar sits over the header image with white icons; false once the
     * dark-on-white style is applied. updateToolbarAlpha restyles only when this disagrees with
     * the offset threshold.
     */
    private var isTopBarLight = true
    /**
     * Whichever of updateTabStyle or setTabsColor runs first creates the custom tab views; later
     * calls only restyle them.
     */
    private var firstTabSetup = true
    /**
     * Detail page scroll distance as a fraction of 100dp: 0 at the top, with no upper bound.
     */
    private var albumOffset = 0f
    /**
     * "1" asks before auto-downloading and "2" starts at once; set to an empty string after the
     * first check so the auto action runs at most once.
     */
    var isDownloadStatus: String? = null

    /**
     * The DownloadButton inside sandBoxButton, captured in initView; every use here is null-safe.
     */
    private var downloadButton: DownloadButton? = null

    private var rewardVideoAd: RewardVideoAD? = null

    /**
     * Custom view and position of the tab whose title equals the community string, recorded when
     * the tabs are first created and returned by getCommunityTabGuide.
     */
    private var communityTabView: View? = null
    private var communityTabIndex = 0

    /**
     * Tabs are built once per fragment; afterwards setupTabs only refreshes the existing detail
     * page.
     */
    private var needsRebuildTabs = true

    /**
     * Auto-download confirmation dialog, kept so onDestroy can dismiss it if it is still showing.
     */
    private var dialog: CommonDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_game_detail_album
    }

    /**
     * Builds the pages from the game type and the server's tabControl flags. PC cloud or whale
     * games get detail and community pages only, in a scrollable strip. Class ids 70, 115 and 41
     * get detail, then gift and collection when enabled, then community. Every other game gets
     * each page only when its flag is true. For example, with isInfo false and isComment true the
     * default layout has no detail page, so the first page need not be the detail page.
     */
    private fun setupTabs() {
        // Runs on every setupDetailData call with init true, so a reload after a retry also leaves
        // the loading state here.
        binding.mDetailLoadLayout.onOk()
        // Later calls keep the page set and only redraw the detail page with the new data, so tab
        // flags changed by a reload neither add nor remove pages.
        if (!needsRebuildTabs) {
            mDetailFragment?.refreshView(game, thisBean, true, true)
            return
        }
        needsRebuildTabs = false
        tabLayout.removeAllTabs()
        pagerAdapter.clear()
        // Toolbar height plus status bar height, handed to each child page through its height
        // setter.
        val tabBarHeight = DisplayUtils.dp2px(44f) + DisplayUtils.getStatusBarHeight(resources)
        val g = game

        when {
            g != null && g.isPcCloudGame || g != null && g.isWhaleGame -> {
                initDetailTab()
                pagerAdapter.addItem(mDetailFragment, getString(R.string.details))
                val commentFragment = GameCommentNewFragment.newInstance(game, false, true)
                commentFragment.height2 = tabBarHeight
                pagerAdapter.addItem(commentFragment, getString(R.string.community))
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
                // The cast requires the tab strip to sit directly in a LinearLayout; its width
                // becomes WRAP_CONTENT so the strip is only as wide as its tabs.
                val layoutParams = tabLayout.layoutParams as LinearLayout.LayoutParams
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            g?.classid == "70" || g?.classid == "115" || g?.classid == "41" -> {
                initDetailTab()
                pagerAdapter.addItem(mDetailFragment, getString(R.string.details))
                // A null dataBean or tabControl leaves out the gift and collection pages.
                if (dataBean?.tabControl?.isCard == true) {
                    val f = CwbGameDetailGiftFragment.newInstance(game)
                    f.setHeight(tabBarHeight)
                    pagerAdapter.addItem(f, getString(R.string.tab_gift))
                }
                if (dataBean?.tabControl?.isCollect == true) {
                    val cate1 = game?.cate
                    val title = game?.title
                    val f = UpGameDetailCollectionList2Fragment.newInstance(cate1, title)
                    f.height2 = tabBarHeight
                    pagerAdapter.addItem(f, getString(R.string.tab_collection))
                }
                val commentFragment = GameCommentNewFragment.newInstance(game, false, true)
                commentFragment.height2 = tabBarHeight
                pagerAdapter.addItem(commentFragment, getString(R.string.community))
                mTabMode = 2
            }

            else -> {
                initDetailTab()
                if (dataBean?.tabControl?.isInfo == true) {
                    pagerAdapter.addItem(mDetailFragment, getString(R.string.details))
                }
                // The trade page is always created but only added when isPay is true; the
                // community page below follows the same pattern with isComment.
                val f = GameDetailTradeFragment.newInstance(game)
                f.setHeight(tabBarHeight)
                if (dataBean?.tabControl?.isPay == true) {
                    pagerAdapter.addItem(f, getString(R.string.transaction))
                }
                mTabMode = 1
                if (game?.classid == "41") {
                    pagerAdapter.addItem(
                        GameDetailUpGamesFragment.newInstance(dataBean).setHeight(tabBarHeight),
                        "UP资源"
                    )
                }
                if (dataBean?.tabControl?.isToolbox == true) {
                    val toolboxFragment = GameDetailToolBoxFragment.newInstance(game?.id.toString())
                    toolboxFragment.setHeight2(tabBarHeight)
                    pagerAdapter.addItem(toolboxFragment, getString(R.string.tool_box))
                }
                val commentFragment = GameCommentNewFragment.newInstance(game, false, true)
                commentFragment.height2 = tabBarHeight
                if (dataBean?.tabControl?.isComment == true) {
                    pagerAdapter.addItem(commentFragment, getString(R.string.community))
                }
            }
        }

        // setupViewPager must run before selectInitialTab: it creates the tab views that
        // selectInitialTab restyles and that setTabCountText looks up.
        setupViewPager()
        selectInitialTab()
        // The badge is set once the tabs exist; with no community page the index is -1, which
        // setTabCountText ignores.
        val commentCount = dataBean?.extraInfo?.commentCount
        if (commentCount != null) {
            val index = findCommentTabIndex()
            setTabCountText(index, commentCount, tabLayout)
        }
    }

    /**
     * Gives the toolbar a fully transparent white background and creates a fresh detail page
     * carrying the current bean and tab hints. Its scroll callback turns pixels into albumOffset:
     * if dp2px(100f) returns 300, a scroll of 150 px gives 0.5, and updateToolbarAlpha then sets
     * alpha round(255 × 0.5 × 1.64) = 209.
     */
    private fun initDetailTab() {
        binding.mToolbar.setBackgroundResource(R.color.white)
        // mutate() keeps the alpha change from reaching other views that share the same colour
        // drawable.
        binding.mToolbar.background.mutate().alpha = 0
        val offset = DisplayUtils.dp2px(100f)
        mDetailFragment = CommonGameDetail2Fragment()
        mDetailFragment?.thisBean = thisBean
        mDetailFragment?.isDownloadStatus = isDownloadStatus
        mDetailFragment?.mTabIndex = mTabIndex
        mDetailFragment?.mTabIndex2 = mTabIndex2
        // The scroll offset of the detail page drives the toolbar fade-in
        mDetailFragment?.onScrollChangeListener = { pos: Int ->
            albumOffset = pos.toFloat() * 1.0f / offset
            updateToolbarAlpha(false)
        }
    }

    /**
     * Registered with this fragment as lifecycle owner, so it only takes back presses while the
     * fragment is started.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Leaving fullscreen uses up the back press; otherwise goBack chooses between
            // returning to the first page and finishing.
            if (CommonUtils.exitFullscreen(mActivity)) {
                return
            }
            goBack()
        }
    }

    override fun initView(view: View?, parent: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(view, parent, savedInstanceState)
        // Order matters: initView() creates the pager adapter and captures downloadButton before
        // setupDetailData uses both. dataBean and game must be derived from thisBean before any of
        // these steps.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
        binding.mDetailLoadLayout.onOk()
        dataBean = thisBean?.data
        game = dataBean?.detail
        initView()
        initRxBus()
        initListener()
        setRetryListener()
        setupDetailData(game, thisBean, true)
        // Extra info is fetched separately, after the main detail has been applied.
        updateTab()
    }

    /**
     * Back from any page other than the first returns to page 0; only on page 0 does it finish the
     * host activity.
     */
    private fun goBack() {
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0)
            return
        }
        mActivity.finish()
    }

    /**
     * Calls the button's onClick method directly when DownloadButton implements
     * View.OnClickListener, and does nothing otherwise. The reward ad paths end here, not in
     * onDownloadClick, so a finished ad does not lead to another ad.
     */
    fun performDownloadClick() {
        val dl = downloadButton
        if (dl is View.OnClickListener) {
            dl.onClick(dl)
        }
    }

    /**
     * A reward video comes first only when the button is in its download state and video ads are
     * on; otherwise the download click happens at once.
     */
    private fun onDownloadClick() {
        val dl = downloadButton
        if (dl != null && dl.isDownloadState && AppUtils.isShowVideoAd(mActivity)) {
            showDownloadAd()
        } else {
            performDownloadClick()
        }
    }

    /**
     * On Android 8.0 and later without the unknown-sources grant, the download does not start. The
     * exit-dialog flag is reset and the user is sent to that setting, after a confirmation when
     * showDialog is true. With the grant, or on older versions, it goes on to onDownloadClick.
     */
    fun checkInstallPermissionThenDownload(showDialog: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mActivity.packageManager.canRequestPackageInstalls()) {
            SharedPreferMagic.getInstance().setHasShowExitDialog(false)
            if (showDialog) {
                AlertDialogUtils.showConfirmDialog(
                    mActivity,
                    "该游戏含有数据包，请打开“允许安装未知应用”后才能下载安装"
                ) { dialog, which -> openUnknownSourcesSettings() }
            } else {
                openUnknownSourcesSettings()
            }
        } else {
            onDownloadClick()
        }
    }

    /**
     * Refetches the detail for the current game id and package, and does nothing when no game is
     * known. On success it replaces thisBean, dataBean and game together and reapplies them with
     * init true. On failure it shows the error state, with the game-gone text and icon when the
     * code is 0.
     */
    private fun loadGameDetail() {
        if (game == null) return
        binding.mDetailLoadLayout.startLoading(true)
        HttpApi.getInstance().getGameDetail(
            game?.id, game?.packageName, mActivity, object : ResponseListener<JBeanGameDetail?>() {
                override fun onOk(response: JBeanGameDetail?) {
                    thisBean = response
                    dataBean = response?.data
                    game = dataBean?.detail
                    setupDetailData(game, response, true)
                }

                override fun onNg(code: Int, err: String?) {
                    binding.mDetailLoadLayout.onNg(true, err)
                    if (code == 0) {
                        binding.mDetailLoadLayout.setErrorText(getString(R.string.sorry_game_gone))
                        binding.mDetailLoadLayout.setErrorIcon(R.mipmap.ic_common_detail_error)
                    }
                }
            }
        )
    }

    /**
     * Scans every page title and returns the last index whose title contains the community string,
     * or -1 when none does.
     */
    fun findCommentTabIndex(): Int {
        var result = -1
        for (i in 0..<pagerAdapter.getCount()) {
            if (!TextUtils.isEmpty(pagerAdapter.getPageTitle(i))) {
                if (pagerAdapter.getPageTitle(i).toString()
                        .contains(mActivity.resources.getString(R.string.community))
                ) {
                    result = i
                }
            }
        }
        return result
    }

    /**
     * The UC button is shown only when the package is not installed, isUcDl is not 0 and no
     * download record exists for the game id. It is then hidden again for games that need payment,
     * and labelled for isUcDl 1 or 2; any other path falls through to GONE. This must run before
     * initDownButton, which reads the button's visibility to pick the download button mode.
     */
    private fun updateUcDownloadButton(game: BeanGame?) {
        if (!ApkUtils.isInstalled(mActivity, game?.packageName)) {
            if (!(game != null && game.isUcDl() == 0)) {
                val info = game?.id?.let { DownloadMagic.getInstance().getDownloadInfo(it) }
                if (info == null) {
                    binding.btnUcDownload.visibility =
                        if (game != null && game.isNeedPay) View.GONE else View.VISIBLE
                    val ucDl = game?.isUcDl()
                    if (ucDl == 1) {
                        binding.btnUcDownload.setText(R.string.uc_download)
                        return
                    }
                    if (ucDl == 2) {
                        binding.btnUcDownload.setText(R.string.pea_pod_download)
                        return
                    }
                }
            }
        }
        binding.btnUcDownload.visibility = View.GONE
    }

    /**
     * Chooses the bottom-left action by bottomBtn type. Type 1 opens the 648 card flow when the
     * card's status is not 0, and the gift dialog otherwise. Type 2 opens the voucher dialog. Type
     * 3, or no button, falls through to the comment check; any other type does nothing.
     * updateBottomBar makes the same split for the labels.
     */
    private fun showBottomButtonAction() {
        val bottomBtn = dataBean?.extraInfo?.bottomBtn
        if (bottomBtn != null) {
            when (bottomBtn.type) {
                1 -> {
                    if (!checkCard648Status(dataBean?.extraInfo)) {
                        perform648Action()
                    } else {
                        showGiftDialog()
                    }
                    return
                }

                2 -> {
                    showVoucherDialog()
                    return
                }

                3 -> {}
                else -> return
            }
        }
        CommentUtils.checkCanComment(mActivity, game)
    }

    /**
     * Opens this package's own unknown-sources settings screen; the settings action exists only
     * from API 26, and the only caller checks that level first.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun openUnknownSourcesSettings() {
        val packageUri = Uri.parse("package:${mActivity.packageName}")
        startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri))
    }

    /**
     * Returns early when there is no 648 card; otherwise it asks DialogManager for a card number
     * for its id and passes the result to handleCardNumber.
     */
    private fun show648Dialog() {
        val card648Info = dataBean?.extraInfo?.card648Info ?: return
        DialogManager.getInstance().getCardNumber(
            mActivity,
            dataBean?.extraInfo?.card648Info?.id,
            "0",
            1
        ) { jObjectBean -> handleCardNumber(jObjectBean) }
    }

    /**
     * Any non-null result has its message toasted. On a positive code the detail page's label is
     * updated and the cardpass is stored back into dataBean, so a later tap shows it through
     * perform648Action. The success dialog is then shown and the result is posted on RxBus with
     * the section name.
     */
    private fun handleCardNumber(number: JBeanGetCardNumber?) {
        if (number != null) {
            ToastUtils.show(mActivity, number.msg)
            val data = number.data
            if (number.code > 0) {
                mDetailFragment?.setTv648TakeText()
                dataBean?.extraInfo?.card648Info?.cardpass = data?.cardpass
                SignTaskDoneDialog(mActivity, game, data?.cardpass, true).show()
                data?.setSection_name(getSectionName())
                RxBus.getDefault().post(data)
            }
        }
    }

    /**
     * Needs a loaded game; DialogManager gets the current favourite flag and reports the new state
     * to handleCollectResult.
     */
    private fun showCollectDialog() {
        val x = game ?: return
        DialogManager.getInstance().setFavorite(
            mActivity,
            true,
            x.classid,
            x.id,
            x.isFavorite
        ) { jbbb -> handleCollectResult(jbbb) }
    }

    /**
     * The returned boolean becomes the new favourite state for both the model and the icon.
     */
    private fun handleCollectResult(jbbb: JBeanBaseBoolean?) {
        if (jbbb != null) {
            game?.isFavorite = jbbb.isData
            binding.ivCollection.isSelected = jbbb.isData
            updateCollectionIcon()
            ToastUtils.show(mActivity, jbbb.msg)
        }
    }

    /**
     * True when there is no extra info, no card or a card in status 0; in that case
     * showBottomButtonAction opens the gift dialog instead of the 648 flow.
     */
    private fun checkCard648Status(info: JBeanGameDetail.ExtraInfo?): Boolean {
        return info == null || info.card648Info == null || info.card648Info.status == 0
    }

    /**
     * The three gift dialog helpers open the same dialog with a different ShowUi section, and none
     * opens a second one while one is already showing.
     */
    private fun showGiftRebatesDialog() {
        if (!GameDetailGiftDialog.isShowDialog(mActivity)) {
            GameDetailGiftDialog(
                mActivity,
                game,
                true,
                true,
                true,
                GameDetailGiftDialog.ShowUi.SHOW_REBATES
            ).show()
        }
    }

    private fun showGiftDialog() {
        if (!GameDetailGiftDialog.isShowDialog(mActivity)) {
            GameDetailGiftDialog(
                mActivity,
                game,
                true,
                true,
                true,
                GameDetailGiftDialog.ShowUi.SHOW_GIFT
            ).show()
        }
    }

    private fun showVoucherDialog() {
        if (!GameDetailGiftDialog.isShowDialog(mActivity)) {
            GameDetailGiftDialog(
                mActivity,
                game,
                true,
                true,
                true,
                GameDetailGiftDialog.ShowUi.SHOW_VOUCHER
            ).show()
        }
    }

    /**
     * Loads a reward video through TTAdManagerHolder with its reward code id; the closure object
     * handles the result.
     */
    private fun loadCsjRewardAd(fromRandom: Boolean) {
        TTAdManagerHolder.loadRewardVideoAd(
            mActivity,
            TTAdManagerHolder.rewardCodeId,
            CommonGameDetailAlbumFragmentLoadCsjRewardAdClosure()
        )
    }

    /**
     * Keeps the loaded ad in rewardVideoAd so onAwardReady can check it; whether or not the award
     * is verified, the download click follows.
     */
    private fun loadGdtRewardAd(fromRandom: Boolean) {
        rewardVideoAd = GdtAdManager.loadRewardVideoAd(
            mActivity, GdtAdManager.rewardPosId,
            object : GdtAdManager.OnAwardADListener() {
                override fun onAwardVerified(success: Boolean) {
                    performDownloadClick()
                }

                // Shows the ad only if it has not been shown yet and is still valid; otherwise it
                // reports a failed award, which goes straight to the download.
                override fun onAwardReady() {
                    if (rewardVideoAd != null && !rewardVideoAd!!.hasShown()
                        && rewardVideoAd != null && rewardVideoAd!!.isValid
                    ) {
                        rewardVideoAd?.showAD()
                    } else {
                        onAwardVerified(false)
                    }
                }
            })
    }

    /**
     * Uses whichever reward source is initialized with a non-empty slot id, and downloads directly
     * when neither is.
     */
    private fun showDownloadAd() {
        val hasCsj = TTAdManagerHolder.isInitialized && !TextUtils.isEmpty(TTAdManagerHolder.rewardCodeId)
        val hasGdt = GdtAdManager.isInitialized && !TextUtils.isEmpty(GdtAdManager.rewardPosId)

        when {
            hasCsj && hasGdt -> {
                // Alternate between both ad networks, starting at a random one
                val times = BtGameDetailActivity.adTimes
                // The counter is shared through BtGameDetailActivity.adTimes: from 0 it draws 0 or
                // 1 at random, and from any other value it adds 1. Even values load through
                // GdtAdManager, odd values through TTAdManagerHolder. A draw of 1 gives TT, then 2
                // GDT, then 3 TT, alternating from then on. A draw of 0 leaves the counter at 0,
                // so the next call draws again.
                BtGameDetailActivity.adTimes = if (times == 0) Random().nextInt(2) else times + 1
                if (BtGameDetailActivity.adTimes % 2 == 0) {
                    loadGdtRewardAd(true)
                } else {
                    loadCsjRewardAd(true)
                }
            }

            hasCsj -> loadCsjRewardAd(false)
            hasGdt -> loadGdtRewardAd(false)
            else -> performDownloadClick()
        }
    }

    /**
     * Needs login, and checkLogin may prompt for it. Status 2 requests a new card number; any
     * other status shows the stored cardpass in the success dialog. Nothing happens when there is
     * no card.
     */
    private fun perform648Action() {
        if (!ActionUtils.checkLogin(mActivity, true)) return
        val card = dataBean?.extraInfo?.card648Info
        if (card != null && card.status == 2) {
            show648Dialog()
        } else {
            val card2 = dataBean?.extraInfo?.card648Info ?: return
            val cardpass = dataBean?.extraInfo?.card648Info?.cardpass
            SignTaskDoneDialog(mActivity, game, cardpass, true).show()
        }
    }

    /**
     * Alpha grows 1.64 times faster than the offset and is capped at 255, which it reaches at an
     * offset of about 0.61, the same threshold that switches the top bar style. For example, an
     * offset of 0.3 gives round(125.46) = 125, and 0.7 gives 293, capped to 255 and past the
     * threshold.
     */
    private fun updateToolbarAlpha(initial: Boolean) {
        var alpha = (255 * albumOffset * 1.64).roundToInt()
        if (alpha > 255) alpha = 255

        binding.mToolbar.background.mutate().alpha = alpha

        // isLight means the white-toolbar state, the opposite of what isTopBarLight means, so
        // equal values show the current style is out of date.
        val isLight = albumOffset > 0.61f

        // Only restyle when forced or when the offset crosses the threshold
        if (initial || isTopBarLight == isLight) {
            // Above 0.61 the top bar switches to dark icons, dark tab text and a white status bar
            // in light mode; dropping back restores white icons and clears the status bar
            // background.
            if (isLight) {
                isTopBarLight = false
                applyDarkTopBar()
                setTabsColor(true)
            } else {
                isTopBarLight = true
                setTabsColor(false)
                binding.ivDetailMore.setColorFilter(mActivity.resources.getColor(R.color.white))
                binding.ivBack.setColorFilter(mActivity.resources.getColor(R.color.white))
            }
            updateCollectionIcon()
            ActivityUtils.setStatusBarLightMode(mActivity, isLight)
            binding.mStatusBar.setBackgroundResource(if (isLight) R.color.white else 0)
        }
    }

    /**
     * Updates a tab's count badge. An index of -1, or a tab without the custom view, is ignored;
     * an empty count leaves the badge as it is; "0" hides it. More than two characters collapse to
     * 99+, so "57" shows as is and "120" as 99+.
     */
    fun setTabCountText(tabIndex: Int, count: String, layout: TabLayout) {
        if (tabIndex == -1) return
        val customView = layout.getTabAt(tabIndex)?.customView?.findViewById<TextView>(R.id.tvTitleSub) ?: return
        if (!TextUtils.isEmpty(count)) {
            if (count == "0") {
                customView.visibility = View.GONE
            } else {
                customView.visibility = View.VISIBLE
                customView.text = if (count.length > 2) "99+" else count
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setupDetailData(game: BeanGame?, bean: JBeanGameDetail?, init: Boolean) {
        updateUcDownloadButton(game)
        updateH5Button(game)

        if (init) {
            val extras = bean?.data?.extraInfo
            if (extras != null) {
                updateBottomBar(extras)
                binding.ivDetailMoreLayout.visibility = if (extras.share == 1) View.VISIBLE else View.GONE
            }

            // Reads the field rather than the parameter; every caller passes the field, so both
            // refer to the same game.
            this.game?.let { g ->
                binding.ivCollection.isSelected = g.isFavorite
                updateCollectionIcon()
                binding.mStatusBar.visibility = View.VISIBLE

                when {
                    g.isPcCloudGame -> {
                        binding.llCommonBtn.visibility = View.GONE
                        binding.llPcCloudBtn.visibility = View.VISIBLE
                        binding.llWhaleBtn.visibility = View.GONE
                    }

                    g.isWhaleGame -> {
                        binding.llCommonBtn.visibility = View.GONE
                        binding.llPcCloudBtn.visibility = View.GONE
                        binding.llWhaleBtn.visibility = View.VISIBLE
                        binding.mDownloadButton.setTextSize(16f)
                        binding.mDownloadButton.setHeight(DisplayUtils.dp2px(44f))
                        binding.mDownloadButton.init(mActivity, g)
                    }

                    else -> {
                        binding.llCommonBtn.visibility = View.VISIBLE
                        binding.llPcCloudBtn.visibility = View.GONE
                        binding.llWhaleBtn.visibility = View.GONE
                    }
                }
            }

            setupTabs()
        }

        // Runs after updateUcDownloadButton, because the UC button's visibility decides the
        // download button mode.
        initDownButton(game, init)

        // Runs last so it overrides the visibility set by the earlier helpers: with no game or a
        // nonzero addSandbox, the H5, GM and UC buttons stay hidden.
        if (game == null || game.addSandbox != 0) {
            binding.btnH5Start.visibility = View.GONE
            binding.btnGmUrl.visibility = View.GONE
            binding.btnUcDownload.visibility = View.GONE
        }
    }

    /**
     * Visibility follows the configured H5 mode. Mode 0 shows the button only when both h5Url and
     * downA are present and the game needs no payment. Mode 1 hides it but keeps its space. Mode 2
     * shows it, unless payment is needed, with the coming_soon text. Other modes leave it
     * unchanged.
     */
    private fun updateH5Button(game: BeanGame?) {
        val mode = ConfigsMagic.getInstance().getH5Mode()
        when (mode) {
            0 -> {
                if (TextUtils.isEmpty(game?.h5Url) || TextUtils.isEmpty(game?.downA)) {
                    binding.btnH5Start.visibility = View.GONE
                } else {
                    binding.btnH5Start.visibility =
                        if (game == null || !game.isNeedPay) View.VISIBLE else View.GONE
                }
            }

            1 -> binding.btnH5Start.visibility = View.INVISIBLE
            2 -> {
                binding.btnH5Start.visibility =
                    if (game == null || !game.isNeedPay) View.VISIBLE else View.GONE
                binding.btnH5Start.text = getString(R.string.coming_soon)
            }
        }
    }

    /**
     * Mode 2 is used when the GM button or the UC button is also shown, and mode 1 otherwise.
     * Class 43 games with a gmUrl get the GM button unless they need payment.
     */
    private fun initDownButton(game: BeanGame?, autoDownload: Boolean) {
        downloadButton?.setHeight(DisplayUtils.dp2px(44f))
        downloadButton?.setTextSize(14f)
        if (game != null && "43" == game.classid && !isEmptyText(game.gmUrl)) {
            binding.btnGmUrl.visibility = if (!game.isNeedPay) View.VISIBLE else View.GONE
            downloadButton?.setMode(2)
        } else {
            binding.btnGmUrl.visibility = View.GONE
            if (binding.btnUcDownload.isShown) {
                downloadButton?.setMode(2)
            } else {
                downloadButton?.setMode(1)
            }
        }
        downloadButton?.setIsShowVideoAdIcon(AppUtils.isShowVideoAd(mActivity))
        // A downA containing .zip first requests storage permission. The tip text also mentions
        // the install setting when that grant is missing, and the closure is told whether read
        // access was already granted. Any other download goes to onDownloadClick.
        downloadButton?.setOnClickListener {
            if (this.game?.downA != null) {
                // Packages with a data zip need storage (and install) permission first
                if (this.game?.downA?.contains(".zip") == true) {
                    val permissions = arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    val needInstall = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                            !mActivity.packageManager.canRequestPackageInstalls()
                    val tip = "该游戏含有数据包，需要申请存储权限" +
                            (if (needInstall) "并且打开“允许安装未知应用”后" else "") +
                            "才能进行下载安装"
                    val hasStorage = mActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED
                    PermissionUtils.requestPermissions(
                        mActivity,
                        permissions,
                        tip,
                        CommonGameDetailAlbumFragmentInitDownButtonClosure1x1(this, hasStorage)
                    )
                    return@setOnClickListener
                }
            }
            onDownloadClick()
        }
        // Class 41 games get a fixed download label. For them, or whenever video ads are on, the
        // button's download callback opens AppManagerActivity.
        if ("41" == this.game?.classid || AppUtils.isShowVideoAd(mActivity)) {
            if ("41" == this.game?.classid) {
                downloadButton?.setDownloadText("试玩")
            }
            downloadButton?.setOnClickDownloadListener(object : DownloadButton.OnClickDownloadListener {
                override fun onClickDownload() {
                    AppManagerActivity.start(mActivity, 2, false, true)
                }
            })
        }
        binding.sandBoxButton.init(game)
        // After one second, and only when autoDownload is true and the activity is not finishing,
        // the requested auto action runs once; mode "1" asks only if the game has a download URL
        // and is not installed.
        downloadButton?.postDelayed({
            // "1" asks before downloading, "2" starts the download right away
            if (autoDownload && !TextUtils.isEmpty(isDownloadStatus) && !ActivityUtils.isFinishing(mActivity)) {
                if (isDownloadStatus == "1") {
                    val g = this.game
                    if (g != null && !TextUtils.isEmpty(g.downA) && !ApkUtils.isInstalled(mActivity, g.packageName)) {
                        dialog = CommonDialog(mActivity, true)
                        dialog?.setMsg("是否开始下载该游戏？")
                        dialog?.setPositiveBtn(getString(R.string.sure)) { downloadButton?.performClick() }
                        dialog?.show()
                    }
                } else if (isDownloadStatus == "2") {
                    downloadButton?.performClick()
                }
                // Cleared whether or not an action ran, so later calls with init true do not
                // repeat it.
                isDownloadStatus = ""
            }
        }, 1000L)
    }

    /**
     * Types 1 and 2 show tvBottomFuli and hide the comment label. Type 3, or no button, shows the
     * comment label and hides both tvBottomFuli and its flag. Any other type leaves the labels
     * unchanged.
     */
    private fun updateBottomBar(info: JBeanGameDetail.ExtraInfo?) {
        val bot = info?.bottomBtn
        if (bot != null) {
            when (bot.type) {
                1, 2 -> {
                    binding.tvBottomFuli.visibility = View.VISIBLE
                    binding.tvBottomComment.visibility = View.GONE
                    return
                }

                3 -> {}
                else -> return
            }
        }

        binding.tvBottomFuli.visibility = View.GONE
        binding.ivBottomFuliFlag.visibility = View.GONE
        binding.tvBottomComment.visibility = View.VISIBLE
    }

    /**
     * The selected icon is the same in both states. An unselected icon is white over the image and
     * black on the white toolbar, where the background of its layout is also cleared.
     */
    private fun updateCollectionIcon() {
        val selected = binding.ivCollection.isSelected
        if (isTopBarLight) {
            binding.ivCollection.setImageResource(
                if (selected) R.mipmap.ic_common_detail_collect_p else R.mipmap.ic_common_detail_collect_white
            )
        } else {
            binding.ivCollection.setImageResource(
                if (selected) R.mipmap.ic_common_detail_collect_p else R.mipmap.ic_common_detail_collect_black
            )
            binding.ivCollectionLayout.setBackgroundResource(0)
        }
    }

    /**
     * Maps mTabIndex to a fixed title, opens the last page whose title contains it and styles the
     * tabs for that page. Any index other than 0 also puts the status bar in light mode, matching
     * the dark style used for the later tabs.
     */
    private fun selectInitialTab() {
        val tabTitle = when (mTabIndex) {
            0 -> "详情"
            1 -> "社区"
            2 -> "礼包"
            3 -> "合集"
            4 -> "交易"
            5 -> "工具箱"
            6 -> "UP资源"
            else -> ""
        }

        ActivityUtils.setStatusBarLightMode(mActivity, mTabIndex != 0)
        var pos = 0
        for (i in 0..<pagerAdapter.getCount()) {
            if (!TextUtils.isEmpty(pagerAdapter.getPageTitle(i))
                && pagerAdapter.getPageTitle(i).toString().contains(tabTitle)
            ) {
                pos = i
            }
        }
        viewPager.setCurrentItem(pos)
        updateTabStyle(viewPager.getCurrentItem())
    }

    /**
     * Dark tint for the back and more icons, with their layout backgrounds cleared; used on the
     * white toolbar and on every tab but the first.
     */
    private fun applyDarkTopBar() {
        binding.ivDetailMore.setColorFilter(mActivity.resources.getColor(R.color.color_191b1f))
        binding.ivDetailMoreLayout.setBackgroundResource(0)
        binding.ivBack.setColorFilter(mActivity.resources.getColor(R.color.color_191b1f))
        binding.ivBackLayout.setBackgroundResource(0)
    }

    /**
     * The first call also adds one custom tab view per page and records the community tab. With
     * page 0 selected, only tab 0 is bold and the titles keep the style colours, since they sit
     * over the header. With any other page selected, all titles and counts turn dark and only the
     * selected title is bold.
     */
    private fun updateTabStyle(selectedIndex: Int) {
        for (idx in 0..<pagerAdapter.getCount()) {
            if (firstTabSetup) {
                val tabView = tabLayout.newTab().setCustomView(R.layout.tablayout_item_title_common_detail)
                tabLayout.addTab(tabView)
                if (!TextUtils.isEmpty(pagerAdapter.getPageTitle(idx)) &&
                    pagerAdapter.getPageTitle(idx) == getString(R.string.community)
                ) {
                    communityTabView = tabView.customView
                    communityTabIndex = idx
                }
            }

            val titleTxt = tabLayout.getTabAt(idx)?.customView?.findViewById<TextView>(R.id.tvTitle)
            val subTxt = tabLayout.getTabAt(idx)?.customView?.findViewById<TextView>(R.id.tvTitleSub)
            // The count text is reset to its base colour and 10sp on every pass, then given dark
            // colours when a later page is selected.
            subTxt?.setTextColor(Color.parseColor("#ccbec2c5"))
            subTxt?.setTextSize(10f)
            titleTxt?.text = pagerAdapter.getPageTitle(idx)

            if (selectedIndex == 0) {
                if (idx == 0) {
                    titleTxt?.setTextAppearance(mActivity, R.style.tab_common_title_detail_select_style)
                    titleTxt?.typeface = mTypefaceBold
                } else {
                    titleTxt?.setTextAppearance(mActivity, R.style.tab_common_title_detail_normal_style)
                    titleTxt?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            } else {
                if (selectedIndex == idx) {
                    titleTxt?.setTextAppearance(mActivity, R.style.tab_common_title_detail_select_style)
                    titleTxt?.typeface = mTypefaceBold
                } else {
                    titleTxt?.setTextAppearance(mActivity, R.style.tab_common_title_detail_normal_style)
                    titleTxt?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                titleTxt?.setTextColor(mActivity.resources.getColor(R.color.color_191b1f))
                subTxt?.setTextColor(mActivity.resources.getColor(R.color.color_93999f))
            }
        }
        firstTabSetup = false
    }

    /**
     * Restyles the tabs while the first page scrolls: tab 0 is always bold and styled as selected.
     * With useDarkText, titles and counts get the dark colours for the white toolbar; without it
     * they keep the style colours.
     */
    private fun setTabsColor(useDarkText: Boolean) {
        for (i in 0..<pagerAdapter.getCount()) {
            if (firstTabSetup) {
                tabLayout.addTab(
                    tabLayout.newTab().setCustomView(R.layout.tablayout_item_title_common_detail)
                )
            }
            val titleTxt = tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.tvTitle)
            val subTxt = tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.tvTitleSub)
            subTxt?.setTextColor(Color.parseColor("#ccbec2c5"))
            subTxt?.setTextSize(10f)
            titleTxt?.text = pagerAdapter.getPageTitle(i)
            if (i == 0) {
                titleTxt?.setTextAppearance(mActivity, R.style.tab_common_title_detail_select_style)
                titleTxt?.typeface = mTypefaceBold
            } else {
                titleTxt?.setTextAppearance(mActivity, R.style.tab_common_title_detail_normal_style)
                titleTxt?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            if (useDarkText) {
                titleTxt?.setTextColor(mActivity.resources.getColor(R.color.color_191b1f))
                subTxt?.setTextColor(mActivity.resources.getColor(R.color.color_93999f))
            }
        }
        firstTabSetup = false
    }

    /**
     * Smoothly switches to the community page if there is one, and does nothing otherwise.
     */
    fun checkCommentTab() {
        if (findCommentTabIndex() != -1) {
            viewPager?.setCurrentItem(findCommentTabIndex(), true)
        }
    }

    /**
     * Smoothly switches to pos; this method does no range check of its own.
     */
    fun checkTabByPosition(pos: Int) {
        viewPager?.setCurrentItem(pos, true)
    }

    override fun onFirstShow() {}

    /**
     * A retry restarts the loading state and refetches the detail.
     */
    private fun setRetryListener() {
        binding.mDetailLoadLayout.setOnRetryListener {
            binding.mDetailLoadLayout.startLoading(true)
            loadGameDetail()
        }
    }

    /**
     * Returns the values recorded by the first updateTabStyle call; before the tabs exist this
     * gives index 0 and a null view.
     */
    fun getCommunityTabGuide(): Pair<Int, View?> {
        return Pair(communityTabIndex, communityTabView)
    }

    /**
     * Each click stream keeps only the first click in every 1000 ms window, so a double tap does
     * not open two dialogs or activities.
     */
    fun initListener() {
        val unit = TimeUnit.MILLISECONDS
        RxView.clicks(binding.ivBackLayout).throttleFirst(1000.toLong(), unit).subscribe { goBack() }

        RxView.clicks(binding.ivCollectionLayout).throttleFirst(1000.toLong(), unit).subscribe {
            showCollectDialog()
            SensorsDataMagic.trackEventWithProperties(
                "game_collect_click",
                SensorsDataMagic.GameDetailProperties(game)
            )
        }

        RxView.clicks(binding.ivDetailMoreLayout).throttleFirst(1000.toLong(), unit).subscribe {
            if (game != null) {
                DialogManager.getInstance().showShareDialog(mActivity, game)
            }
        }

        RxView.clicks(binding.flBottomLeft).throttleFirst(1000.toLong(), unit).subscribe {
            showBottomButtonAction()
        }

        // H5 launch needs a non-empty h5Url and login. Logged-out users go to login, and the game
        // opens only in H5 mode 0.
        RxView.clicks(binding.btnH5Start).throttleFirst(1000.toLong(), unit).subscribe {
            if (!TextUtils.isEmpty(game?.h5Url)) {
                if (UserMagic.getInstance().isLoggedIn()) {
                    if (ConfigsMagic.getInstance().getH5Mode() == 0) {
                        H5GamePipActivity.start(
                            mActivity, game?.h5Url,
                            game?.screenOrientation == 1,
                            game?.title
                        )
                    }
                } else {
                    LoginActivity.startForResult(mActivity)
                }
            }
        }

        // Opens the host for this game when it is installed, and starts downloading the host
        // otherwise.
        RxView.clicks(binding.btnUcDownload).throttleFirst(1000.toLong(), unit).subscribe {
            if (AdHostMagic.isHostInstalled(mActivity, game)) {
                AdHostMagic.openHost(game)
            } else {
                AdHostMagic.downloadHost(mActivity, game)
            }
        }

        RxView.clicks(binding.btnGmUrl).throttleFirst(1000.toLong(), unit).subscribe {
            GMWebViewActivity.start3733(mActivity, game?.gmUrl)
            UmengMagic.getInstance()
                .onEvent(mActivity, "into_gm_form_detail")
        }

        RxView.clicks(binding.llPcCloudBtn).throttleFirst(1000.toLong(), unit).subscribe {
            HmyCloudMagic.showOffline(mActivity, game)
        }
    }

    /**
     * Reloads the detail after user events, refreshes extra info on the game_update_tab string,
     * and keeps the favourite state in step with other screens through both bus messages and the
     * collect broadcast.
     */
    fun initRxBus() {
        userSubscription = RxBus.getDefault().toObservable(UserMagic.UserEvent::class.java).subscribe {
            loadGameDetail()
        }
        stringSubscription = RxBus.getDefault().toObservable(String::class.java).subscribe { msg ->
            if (msg == "game_update_tab") {
                updateTab()
            }
        }
        favoriteSubscription = RxBus.getDefault().toObservable(RxBusBaseMessage::class.java).subscribe { message ->
            if (message.code == 10012 && message.`object` is BeanGame) {
                val fav = message.`object` as BeanGame
                if (game?.id == fav.id) {
                    game?.isFavorite = fav.isFavorite
                    binding.ivCollection.isSelected = fav.isFavorite
                    updateCollectionIcon()
                }
            }
        }
        // Broadcast counterpart of the bus favourite update, matched by game id.
        val receiver = CollectReceiver { gameId, isFavorite ->
            if (game?.id == gameId) {
                game?.isFavorite = isFavorite
                binding.ivCollection.isSelected = isFavorite
                updateCollectionIcon()
            }
        }
        collectReceiver = receiver
        BroadcastActionUtils.registerReceiver(
            mActivity,
            receiver,
            IntentFilter("com.a3733.simulator.action.COLLECT")
        )
        paySubscription = RxBus.getDefault().toObservable(GamePaySuccessEvent::class.java).subscribe { event ->
            val paidGame = event?.game
            val current = game
            if (paidGame != null && current != null) {
                // Match by package name when both have one, otherwise by id
                if (!TextUtils.isEmpty(current.packageName) && !TextUtils.isEmpty(paidGame.packageName)) {
                    if (paidGame.packageName != current.packageName) {
                        return@subscribe
                    }
                } else if (current.id != paidGame.id) {
                    return@subscribe
                }
                // Clearing isNeedPay lets the H5, GM and UC buttons reappear. Because the tabs are
                // already built, setupDetailData only refreshes the detail page and the buttons.
                current.isNeedPay = false
                updateH5Button(game)
                setupDetailData(game, thisBean, true)
            }
        }
        // Decrements the stored comment count, never going below 0: "1" becomes "0" and hides the
        // badge, and "0" stays "0". A null count ends the handler.
        commentDelSubscription = RxBus.getDefault().toObservable(GameCommentDelEvent::class.java).subscribe { event ->
            if (event != null && game?.id == event.sourceId) {
                val countStr = dataBean?.extraInfo?.commentCount ?: return@subscribe
                var count = countStr.toInt() - 1
                if (count < 0) count = 0
                dataBean?.extraInfo?.commentCount = count.toString()
                val tabIndex = findCommentTabIndex()
                setTabCountText(tabIndex, count.toString(), tabLayout)
            }
        }
        // After a new comment is posted, the detail is refetched and the closure handles the
        // response.
        postCommentSubscription =
            RxBus.getDefault().toObservable(PostCommentSuccessEvent::class.java).subscribe { _ ->
                HttpApi.getInstance().getGameDetail(
                    game?.id, game?.packageName, mActivity,
                    CommonGameDetailAlbumFragmentInitRxBusClosure7x1(this)
                )
            }
        // Reports a share only for events raised from CommonGameDetail2Activity with share status
        // 1.
        shareSubscription = RxBus.getDefault().toObservable(MobShareResultEvent::class.java).subscribe { event ->
            if (event != null
                && event.activity is CommonGameDetail2Activity
                && event.shareStatus == 1
            ) {
                MobUtils.reportShareSuccess(mActivity, game?.id, 1)
            }
        }
    }

    /**
     * Must run before setupDetailData: it creates the pager adapter that setupTabs fills and
     * captures downloadButton from sandBoxButton. The status bar spacer is sized to the real
     * status bar height.
     */
    fun initView() {
        pagerAdapter = HMFragmentPagerAdapter(childFragmentManager)
        ActivityUtils.setStatusBarLightMode(mActivity, false)
        binding.mStatusBar.layoutParams.height = DisplayUtils.getStatusBarHeight(resources)
        downloadButton = binding.sandBoxButton.downloadButton
        // Download state changes from sandBoxButton are passed to onDownloadStatusChanged.
        binding.sandBoxButton.setExternalListener { info -> onDownloadStatusChanged(info) }
    }

    /**
     * A download in state 2 hides the UC button.
     */
    private fun onDownloadStatusChanged(info: DownloadInfo?) {
        if (info != null && 2 == info.state) {
            binding.btnUcDownload.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 2222 carries the new favourite flag as is_favorite; when the extra is
        // missing, the current value is kept.
        if (requestCode == 2222 && data != null) {
            val g = game
            if (g != null) {
                g.isFavorite = data.getBooleanExtra("is_favorite", g.isFavorite)
                binding.ivCollection.isSelected = g.isFavorite
                updateCollectionIcon()
            }
        }
    }

    /**
     * Releases the seven bus subscriptions and the collect receiver registered in initRxBus, and
     * closes the auto-download dialog if it is open.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxBus.unsubscribe(userSubscription)
        RxBus.unsubscribe(stringSubscription)
        RxBus.unsubscribe(favoriteSubscription)
        RxBus.unsubscribe(paySubscription)
        RxBus.unsubscribe(postCommentSubscription)
        RxBus.unsubscribe(commentDelSubscription)
        RxBus.unsubscribe(shareSubscription)
        collectReceiver?.let { mActivity.unregisterReceiver(it) }
        dialog?.let { if (it.isShowing) it.dismiss() }
    }

    /**
     * Keeps every page alive by setting the offscreen limit to the page count and syncs the tab
     * strip with pager scrolling. It loads the bold face before the first tab styling, which also
     * creates the tab views.
     */
    override fun setupViewPager() {
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount())
        viewPager.setAdapter(pagerAdapter)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Passing the live scroll fraction moves the tab indicator along with the swipe.
                tabLayout.setScrollPosition(position, positionOffset, true, true)
            }

            override fun onPageSelected(i: Int) {
                // Selecting the tab fires the tab listener below, which restyles the tabs and the
                // top bar.
                tabLayout.getTabAt(i)?.select()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        mTypefaceBold = Typeface.createFromAsset(mActivity.assets, "D-DIN-Bold.ttf")
        updateTabStyle(0)
        tabLayout.addOnTabSelectedListener(object : MyOnTabSelectedListener() {
            // Tab 0 forces updateToolbarAlpha to reapply the style for the current scroll offset.
            // Any other tab switches straight to the dark top bar with a light-mode status bar,
            // whatever the offset.
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.setCurrentItem(tab.position)
                updateTabStyle(tab.position)
                if (tab.position == 0) {
                    updateToolbarAlpha(true)
                } else {
                    ActivityUtils.setStatusBarLightMode(mActivity, true)
                    isTopBarLight = false
                    updateCollectionIcon()
                    applyDarkTopBar()
                }
            }
        })
    }

    /**
     * Fetches extra info for the game, sending the stored getGameFanliClickTime value for its id.
     * It sets the flag text, shows the flag for bottom types 1 and 2 only when the title is
     * non-empty, and passes the response to the detail page's 648 layout. Errors show no toast and
     * are otherwise ignored.
     */
    fun updateTab() {
        HttpApi.getInstance().getGameDetailExtraInfo(
            game?.id, SharedPreferMagic.getInstance().getGameFanliClickTime(game?.id), getActivity(),
            object : ResponseListener<JBeanGameDetailExtraInfo?>() {
                override fun onOk(response: JBeanGameDetailExtraInfo?) {
                    binding.ivBottomFuliFlagText.text = response?.data?.btn?.title
                    val bot = thisBean?.data?.extraInfo?.bottomBtn
                    if (bot != null) {
                        when (bot.type) {
                            1, 2 -> {
                                binding.ivBottomFuliFlag.visibility =
                                    if (!TextUtils.isEmpty(response?.data?.btn?.title)) View.VISIBLE else View.GONE
                            }
                            3 -> {}
                        }
                    }
                    // The detail page's binding is only used when the page exists; before
                    // setupTabs it is null and the activity area is skipped.
                    val detailBind = mDetailFragment?.binding
                    if (detailBind != null) {
                        detailBind.mCommonDetail648Layout?.updateActivityTab(response)
                    }
                }

                override fun isShowErrToast(): Boolean {
                    return false
                }

                override fun onNg(code: Int, err: String?) {}
            })
    }

    /**
     * Reads game_id and the boolean extra, which is false when absent, from each broadcast and
     * passes them to the callback; a null intent is ignored.
     */
    class CollectReceiver(private val onCollect: (gameId: String?, isFavorite: Boolean) -> Unit) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                val gameId = intent.getStringExtra("game_id")
                val isFavorite = intent.getBooleanExtra("boolean", false)
                onCollect(gameId, isFavorite)
            }
        }
    }
}

/*
 * Shows one game's detail page for simulator games and for UP-resource entries (classid "40"): a
 * collapsing header, a tabbed pager and a bottom start or download button. The BeanGame from the
 * intent first fills the header only. onPostCreate then calls loadGameDetail, which replaces game
 * with the server's detail and calls bindGameInfo with isUpdateTag true, and that builds the tabs
 * through addFragments and setupViewPager. The fields game, detailBean, saveList, needSaveTab and
 * needOffscreenLimit are shared by these steps. RxBus subscriptions and a broadcast receiver keep
 * the favorite state and details current, onResume rebuilds the tabs when the local save list
 * compares as changed, and onDestroy releases the subscriptions, the receiver and the
 * download-button manager.
 */
package com.a3733.cwbgamebox.ui.home.simulator

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.GsonUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.bean.SimulatorConfigBean
import com.a3733.cwbgamebox.event.MobShareResultEvent
import com.a3733.cwbgamebox.event.PostCommentSuccessEvent
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.cwbgamebox.ui.home.cdetail.CommonGameDetail2Activity
import com.a3733.cwbgamebox.ui.home.cdetail.CommonGameDetailFragment
import com.a3733.cwbgamebox.ui.home.upRes.UpResDetailsGameFragment
import com.a3733.cwbgamebox.ui.home.upRes.UpUserPageActivity
import com.a3733.cwbgamebox.utils.BroadcastActionUtils
import com.a3733.cwbgamebox.utils.CommentUtils
import com.a3733.cwbgamebox.utils.SensorsDataMagic
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.DetailTypeBean
import com.a3733.gamebox.bean.JBeanBaseBoolean
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.databinding.ActivitySimulatorGameDetailBinding
import com.a3733.gamebox.download.DownloadButton
import com.a3733.gamebox.magic.SimulatorPluginMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.a3733.gamebox.util.AppUtils
import com.a3733.gamebox.util.CollectionUtils
import com.a3733.gamebox.util.DialogManager
import com.a3733.gamebox.util.GameSaveUtilsBox
import com.a3733.gamebox.util.GameSaveUtilsBoxNew
import com.a3733.gamebox.util.MobUtils
import com.a3733.gamebox.util.UpDetailDownButtonInitManager
import com.a3733.gamebox.util.ViewUtil
import com.a3733.gamebox.util.jk.MyOnTabSelectedListener
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

/**
 * Suppresses the lint check on ignored Rx subscribe results, since the RxView click subscriptions
 * in initListener do not keep their Disposable.
 */
@SuppressLint("CheckResult")
class SimulatorGameDetailActivity : BaseVBTabActivity<ActivitySimulatorGameDetailBinding>() {
    /**
     * Starts as the intent's "item". Each successful detail load replaces it with the server's
     * detail object, which may be null if the response has no data.
     */
    var game: BeanGame? = null
    var detailResponse: JBeanGameDetail? = null
    /**
     * Null until the first successful load; checkSimulatorSaveChange will not rebuild tabs while
     * it is null.
     */
    var detailBean: JBeanGameDetail.DataBean? = null
    var detailFragment: CommonGameDetailFragment? = null
    /**
     * The "IS_DOWNLOAD" intent extra, passed unchanged to UpDetailDownButtonInitManager in
     * initSandBoxButton.
     */
    var isDownload: String? = null
    var downloadButton: DownloadButton? = null
    /**
     * Each of the three disposables is released in onDestroy.
     */
    var collectDisposable: Disposable? = null
    var commentDisposable: Disposable? = null
    var shareDisposable: Disposable? = null

    var collectReceiver: CollectReceiver? = null
    /**
     * Snapshot of the local save list taken in addFragments; onResume compares the current local
     * list against it.
     */
    var saveList: List<GameSaveUtilsBox.GameSaveEntity>? = null
    var saveCount = 0

    /**
     * Picks the page label from classid, so it reflects the game as last loaded. For example,
     * "140" gives the simulator label, and a null game falls to the generic label.
     */
    override fun getActName() = when (game?.classid) {
        "40" -> "UP资源详情页"
        "140" -> "模拟器详情页"
        else -> "详情页"
    }

    /**
     * Also called from onNewIntent after setIntent, so the new extras replace the old ones. A
     * missing "item" leaves game null, and loadGameDetail then does nothing.
     */
    override fun initIntentData() {
        game = getIntent()?.getSerializableExtra("item") as BeanGame?
        isDownload = getIntent()?.getStringExtra("IS_DOWNLOAD")
    }

    /**
     * Wires four event sources. Any UserMagic.UserEvent triggers a full detail reload. The collect
     * broadcast updates the favorite icon only when its game id equals the current game's id. A
     * posted comment re-requests the detail through a separate listener. A share result is
     * reported only for a CommonGameDetail2Activity event with shareStatus 1.
     */
    fun registerRxBus() {
        collectDisposable = RxBus.getDefault().toObservable(UserMagic.UserEvent::class.java)
            .subscribe { loadGameDetail() }

        collectReceiver = CollectReceiver { gameId, isFavorite ->
            if (game?.id == gameId) {
                game?.isFavorite = isFavorite
                binding.ivCollection.isSelected = isFavorite
            }
        }.also {
            BroadcastActionUtils.registerReceiver(
                this,
                it,
                IntentFilter("com.a3733.simulator.action.COLLECT")
            )
        }

        commentDisposable = RxBus.getDefault().toObservable(PostCommentSuccessEvent::class.java).subscribe {
            HttpApi.getInstance().getGameDetail(
                game?.id,
                game?.packageName,
                mActivity,
                SimulatorGameDetailActivityInitRxBusClosure3x1(this)
            )
        }

        shareDisposable = RxBus.getDefault().toObservable(MobShareResultEvent::class.java).subscribe {
            if (it == null) return@subscribe
            if (it.activity is CommonGameDetail2Activity) {
                if (it.shareStatus == 1) {
                    MobUtils.reportShareSuccess(mActivity, game?.id, 1)
                }
            }
        }
    }

    /**
     * The status bar is made translucent and the toolbar is pushed down by the status-bar height
     * so it does not sit under it. Listeners are registered before the first load. bindGameInfo
     * runs with isUpdateTag false, so only the header is filled from intent data and no tabs are
     * built yet.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityUtils.setTranslucentStatus(mActivity, true)
        cn.luhaoming.libraries.util.ViewUtil.setMarginTop(
            binding.toolBarLayout,
            DisplayUtils.getStatusBarHeight(resources)
        )
        registerRxBus()
        initListener()
        bindRetry()
        bindGameInfo(game, null, false)
    }


    /**
     * The network load starts here rather than in onCreate, after the base class has finished its
     * post-create work.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        loadGameDetail()
    }

    /**
     * Runs on every return to the foreground, so saves made in the simulator can change the tab
     * set.
     */
    override fun onResume() {
        super.onResume()
        checkSimulatorSaveChange()
    }

    /**
     * Set true by each loadGameDetail and cleared when addFragments starts the remote save fetch.
     * This limits the remote fetch to once per load, even when onResume rebuilds the tabs again.
     */
    var needSaveTab = true
    /**
     * Reads local saves keyed by simulatorInfo's game_id and type, leaving the new list null when
     * there is no simulatorInfo. Tabs are rebuilt only when listsDiffer returns true and both the
     * adapter and detailBean exist. For example, saveList null and no local saves gives false, so
     * nothing changes; saveList empty and two local saves gives true, so addFragments runs.
     */
    fun checkSimulatorSaveChange() {
        val json = GsonUtils.getGson()
        Log.e("json", "" + json.toJson(game?.simulatorInfo))

        var newSaveList: List<GameSaveUtilsBox.GameSaveEntity>? = null
        game?.simulatorInfo?.let {
            newSaveList = GameSaveUtilsBoxNew.getInstance()
                .getSaveList(it.game_id, it.type)
        }

        val isChange = listsDiffer(
            saveList,
            newSaveList,
            SimulatorGameDetailActivityCheckSimulatorSaveChangeIsChangeClosure
        )

        if (mPagerAdapter != null && detailBean != null) {
            if (isChange) {
                addFragments()
            }
        }
    }

    /**
     * The receiver is registered through BroadcastActionUtils but removed with the context's
     * unregisterReceiver. The UpDetailDownButtonInitManager singleton set up in initSandBoxButton
     * is released here.
     */
    override fun onDestroy() {
        super.onDestroy()
        RxBus.unsubscribe(collectDisposable)
        RxBus.unsubscribe(commentDisposable)
        RxBus.unsubscribe(shareDisposable)
        collectReceiver?.let {
            unregisterReceiver(it)
        }

        UpDetailDownButtonInitManager.getInstance().release()
    }

    override fun getSensorsProperties(): JSONObject? {
        return SensorsDataMagic.GameDetailPageProperties(
            this,
            this.game
        )
    }

    override fun getPageName(): String {
        return "game_detail_show"
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    /**
     * Each click stream uses throttleFirst, so after an accepted click, further clicks within 500
     * or 1000 ms are dropped.
     */
    fun initListener() {
        RxView.clicks(binding.ivBack).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            finish()
        }
        // The divider line shows only when the bar is fully collapsed, that is when |offset|
        // equals totalScrollRange. sp1 is the collapsed fraction: with a range of 400 and an
        // offset of -100, sp1 is 0.25 and the toolbar title appears. With a range of 0, sp1 is
        // NaN, the comparison is false and the title stays hidden.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset == 0 ||
                Math.abs(verticalOffset) < appBarLayout.totalScrollRange
            ) {
                binding.titleLine.visibility = View.GONE
            } else {
                binding.titleLine.visibility = View.VISIBLE
            }
            val sp1 = Math.abs(verticalOffset) * 1.0f / appBarLayout.totalScrollRange
            if (sp1 >= 0.25f) {
                binding.tvTitle.visibility = View.VISIBLE
            } else {
                binding.tvTitle.visibility = View.GONE
            }
        })
        // The full-size icon viewer opens only when the icon path is non-empty and a user is
        // logged in.
        RxView.clicks(binding.ivGameIcon).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            val iconPath = game?.titlepic
            if (!isEmpty(iconPath) && UserMagic.getInstance().isLoggedIn()) {
                ImageViewerActivity.start(
                    mActivity,
                    binding.ivGameIcon,
                    iconPath
                )
            }
        }

        RxView.clicks(binding.upAvatarIv).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            openUpPage()
        }

        // Opens the favorite dialog and records an analytics event on the same click.
        RxView.clicks(binding.ivCollection).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            showFavoriteDialog()
            SensorsDataMagic.trackEventWithProperties(
                "game_collect_click",
                SensorsDataMagic.GameDetailProperties(game)
            )
        }

        RxView.clicks(binding.ivDetailMore).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            game?.let {
                DialogManager.getInstance().showShareDialog(mActivity, it)
            }
        }

        RxView.clicks(binding.llComment).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            CommentUtils.checkCanComment(mActivity, game)
        }

        RxView.clicks(binding.llStart).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            SimulatorPluginMagic.startSimulatorGame(mActivity, game)
        }
    }


    /**
     * Does nothing once the activity is closed or when game is null. It resets needSaveTab so the
     * addFragments that follows may fetch remote saves again.
     */
    fun loadGameDetail() {
        if (isClosed) return
        if (game == null) return
        needSaveTab = true
        binding.mDetailLoadLayout.startLoading(true)
        HttpApi.getInstance().getGameDetail(game?.id, game?.packageName, mActivity,
            object : ResponseListener<JBeanGameDetail?>() {
                // section_name is copied from the game being replaced onto the fresh detail so it
                // survives the swap. Because bindGameInfo is called with true, every successful
                // load rebuilds all tabs.
                override fun onOk(response: JBeanGameDetail?) {
                    if (isClosed) return
                    detailResponse = response
                    detailBean = response?.data
                    val statistics = detailBean?.detail
                    if (statistics != null) {
                        statistics.section_name = game?.section_name
                    }
                    game = detailBean?.detail

                    bindGameInfo(game, response, true)
                    updateSubtitleVisibility()
                }

                // The error layout shows errMsg, except that errCode 0 replaces it with the "game
                // gone" text and icon.
                override fun onNg(errCode: Int, errMsg: String) {
                    binding.mDetailLoadLayout.onNg(true, errMsg)
                    if (errCode == 0) {
                        binding.mDetailLoadLayout.setErrorText(getString(R.string.sorry_game_gone))
                        binding.mDetailLoadLayout.setErrorIcon(R.mipmap.ic_common_detail_error)
                    }
                }
            })
    }

    /**
     * Returns silently when the detail has no upInfo. The numeric userId is passed as a string.
     */
    fun openUpPage() {
        val upInfo = detailBean?.extraInfo?.upInfo ?: return
        val userId = upInfo.userId
        UpUserPageActivity.start(mActivity, userId.toString(), 1)
    }

    /**
     * Rebuilds the whole tab set from scratch, clearing existing tabs and pages first. Page order
     * is details, gold finger, UP resource (classid "40"), community, then saves. setupViewPager
     * must run before any badge is set, because badges are written into the tab custom views it
     * creates.
     */
    fun addFragments() {
        binding.mDetailLoadLayout.onOk()
        viewPager.visibility = View.VISIBLE
        tabLayout.visibility = View.VISIBLE
        tabLayout.removeAllTabs()
        mPagerAdapter.clear()
        mPagerAdapter.notifyDataSetChanged()
        detailFragment =
            CommonGameDetailFragment.newInstance(
                detailBean,
                true
            )
        mPagerAdapter.addItem(detailFragment, getString(R.string.details))
        // The gold-finger tab exists only when tabControl allows it. An inline cheat list is
        // preferred; otherwise a cheats file is used, whose fragment reports its count later
        // through the listener, which then sets the badge.
        if (detailBean?.tabControl?.isGoldFinger == true) {
            val userCheats: List<JBeanGameDetail.GoldFingerInfo>? =
                detailBean?.extraInfo?.userCheats
            if (!CollectionUtils.isEmpty(userCheats)) {
                val goldFingerFragment = DetailGoldFingerFragment.newInstance()
                goldFingerFragment.setDataList(userCheats as ArrayList<JBeanGameDetail.GoldFingerInfo>)
                mPagerAdapter.addItem(
                    goldFingerFragment,
                    mActivity.resources.getString(R.string.gold_finger)
                )
            } else {
                val userCheatsFile = detailBean?.extraInfo?.userCheatsFile
                if (!TextUtils.isEmpty(userCheatsFile)) {
                    val goldFingerFragment = DetailGoldFingerFragment.newInstance()
                    goldFingerFragment.setUserCheatsFile(detailBean?.extraInfo?.userCheatsFile.toString())
                    goldFingerFragment.setCountListener { count ->
                        setTabBadge(
                            findGoldFingerTabIndex(),
                            count
                        )
                    }
                    mPagerAdapter.addItem(
                        goldFingerFragment,
                        mActivity.resources.getString(R.string.gold_finger)
                    )
                }
            }
        }

        if (game?.classid == "40") {
            val upResDetailsGameFragment =
                game?.id?.let { UpResDetailsGameFragment.newInstance(it) }
            mPagerAdapter.addItem(
                upResDetailsGameFragment,
                getString(R.string.up_resource)
            )
        }

        val communityFragment = GameCommentNewFragment.newInstance(game, false, true)
        mPagerAdapter.addItem(communityFragment, getString(R.string.community))

        // Stored in the field so onResume's comparison measures changes relative to this build.
        saveList = GameSaveUtilsBoxNew.getInstance().getSaveList(
            game?.simulatorInfo?.game_id,
            game?.simulatorInfo?.type
        )

        // Shared with the save tab listener, which updates the count
        val saveCountRef = AtomicReference<Int?>(
            if (saveList.isNullOrEmpty()) 0 else saveList!!.size
        )

        // With local saves and a logged-in user, the save tab is added at once. Otherwise, and
        // only once per load, getSaveList may append it later from the server.
        if (!saveList.isNullOrEmpty() && UserMagic.getInstance().isLoggedIn()) {
            val saveFragment = SimulatorSaveFragment.newInstance(game)
            saveFragment.listCountListener =
                SimulatorGameDetailActivityAddFragmentsClosure3(saveCountRef, this)
            
            mPagerAdapter.addItem(saveFragment, getString(R.string.simulator_save))
        } else if (needSaveTab) {
            needSaveTab = false
            getSaveList()
        }

        // Applied once per activity, using the first build's tab count. Later rebuilds keep that
        // limit even if they have more tabs.
        if (mPagerAdapter.count > 0 && needOffscreenLimit) {
            needOffscreenLimit = false
            viewPager.offscreenPageLimit = mPagerAdapter.count
        }
        setupViewPager()

        // Finds the save tab by title. If there is no save tab, or the count is 0, no badge is
        // shown.
        setSaveBadge(getString(R.string.simulator_save), saveCountRef.get() ?: 0)

        // Only the inline cheat list is badged here; the file-based tab gets its badge from the
        // count listener.
        if (detailBean?.tabControl?.isGoldFinger == true) {
            val goldFinger: List<JBeanGameDetail.GoldFingerInfo>? = detailBean?.extraInfo?.userCheats
            if (!CollectionUtils.isEmpty(goldFinger)) {
                setTabBadge(findGoldFingerTabIndex(), goldFinger!!.size)
            }
        }
        val commentCount: String? = detailBean?.extraInfo?.commentCount
        setCommentBadge(findCommunityTabIndex(), commentCount)
    }

    /**
     * The name is chosen as follows: with no subtitle, use title if present, else mainTitle; with
     * a subtitle, use mainTitle if present, else title. For example, title "A", mainTitle "B" and
     * subtitle "S" show "B" with "S"; with no subtitle they show "A".
     */
    fun bindGameInfo(
        beanGame: BeanGame?,
        jBeanGameDetail: JBeanGameDetail?,
        isUpdateTag: Boolean
    ) {
        binding.tvSubtitle.text = beanGame?.subtitle
        var mainTitle: String?
        if (TextUtils.isEmpty(beanGame?.subtitle)) {
            mainTitle =
                if (TextUtils.isEmpty(beanGame?.title)) beanGame?.mainTitle else beanGame?.title
        } else if (!TextUtils.isEmpty(beanGame?.mainTitle)) {
            mainTitle = beanGame?.mainTitle
        } else {
            mainTitle = beanGame?.title
        }
        binding.tvGameName.text = mainTitle

        binding.tvSubtitle.visibility =
            if (TextUtils.isEmpty(beanGame?.subtitle)) View.GONE else View.VISIBLE
        // The collapsed toolbar title mirrors the chosen name.
        binding.tvTitle.text = binding.tvGameName.text.toString()

        // Hide the subtitle once the laid-out name is ellipsized
        binding.tvGameName.post(Runnable {
            val isEllipsized = ViewUtil.isTextEllipsized(binding.tvGameName)
            binding.tvSubtitle.visibility =
                if (!isEllipsized && !TextUtils.isEmpty(beanGame?.subtitle)) View.VISIBLE else View.GONE
        })

        // Reads the field game rather than beanGame. Both calls in this activity pass game, so
        // they refer to the same object.
        game?.let {
            GlideUtils.loadRoundImage(
                mActivity,
                it.titlepic,
                binding.ivGameIcon,
                16f,
                R.drawable.shape_place_holder_f0_10
            )
            binding.ivCollection.isSelected = it.isFavorite
        }
        // Everything below needs detail data, so it runs only after a successful load. Tabs are
        // rebuilt before tags, VIP and share UI.
        if (isUpdateTag) {
            detailBean?.extraInfo?.upInfo?.avatar?.let {
                GlideUtils.displayImage(
                    mActivity,
                    it,
                    binding.upAvatarIv
                )
            }

            addFragments()

            jBeanGameDetail?.data?.extraInfo?.let { extraInfo ->
                bindTags(extraInfo.cateInfo)
                // The VIP strip shows only when svipText exists and its text is non-empty.
                if (extraInfo.svipText != null) {
                    if (!TextUtils.isEmpty(extraInfo.svipText?.text)) {
                        binding.mDetailSvipLayout.visibility = View.VISIBLE
                        binding.mDetailSvipLayout.setDataAndUI(
                            mActivity,
                            extraInfo.svipText
                        )
                    } else {
                        binding.mDetailSvipLayout.visibility = View.GONE
                    }
                } else {
                    binding.mDetailSvipLayout.visibility = View.GONE
                }

                // The share/more button shows only when extraInfo.share is 1.
                if (extraInfo.share == 1) {
                    binding.ivDetailMore.visibility = View.VISIBLE
                } else {
                    binding.ivDetailMore.visibility = View.GONE
                }
            }

            // UP-resource entries swap the simulator start button for a download button.
            if (game?.classid == "40") {
                binding.llStart.visibility = View.GONE
                binding.sandBoxButton.visibility = View.VISIBLE
                initSandBoxButton()
            } else {
                binding.llStart.visibility = View.VISIBLE
                binding.sandBoxButton.visibility = View.GONE
            }
        }
    }

    /**
     * Cleared after the first tab build so the pager's offscreen limit is set once.
     */
    var needOffscreenLimit = true

    /**
     * Returns quietly when the tab, its custom view or the badge view is missing, or when count is
     * empty or "0". Length decides the cap: "57" shows as "57", while "100" has three characters
     * and shows "99+".
     */
    fun setCommentBadge(tabIndex: Int, count: String?) {
        if (tabIndex == -1) return
        val tab = tabLayout.getTabAt(tabIndex)
        if (tab == null) return
        if (tab.customView == null) return
        val tvTitleSub = tab.customView!!.findViewById<TextView>(R.id.tvTitleSub)
        if (tvTitleSub == null) return
        if (TextUtils.isEmpty(count) || "0" == count) return
        tvTitleSub.visibility = View.VISIBLE
        tvTitleSub.text = if (count!!.length > 2) "99+" else count
    }

    /**
     * Returns the last tab whose title contains the community string, or -1 when none matches.
     */
    fun findCommunityTabIndex(): Int {
        var communityTabIndex = -1
        val count = mPagerAdapter.count
        for (i in 0 until count) {
            if (TextUtils.isEmpty(mPagerAdapter.getPageTitle(i))) {
                continue
            }
            if (mPagerAdapter.getPageTitle(i)?.contains(
                    mActivity.resources.getString(
                        R.string.community
                    )
                ) == true
            ) {
                communityTabIndex = i
            }
        }
        return communityTabIndex
    }

    /**
     * Matches a fixed literal substring and returns 0, not -1, when no title matches.
     */
    fun findGoldFingerTabIndex(): Int {
        var goldFingerFragmentIndex = 0
        val count = mPagerAdapter.count
        for (i in 0 until count) {
            if (TextUtils.isEmpty(mPagerAdapter.getPageTitle(i))) {
                continue
            }
            if (mPagerAdapter.getPageTitle(i)?.contains("金手指") == true) {
                goldFingerFragmentIndex = i
            }
        }
        return goldFingerFragmentIndex
    }

    /**
     * Badges only the first tab whose title contains tabTitle.
     */
    fun setSaveBadge(tabTitle: String, count: Int) {
        val tabCount = mPagerAdapter.count
        for (i in 0 until tabCount) {
            if (TextUtils.isEmpty(mPagerAdapter.getPageTitle(i))) {
                continue
            }
            if (mPagerAdapter.getPageTitle(i)?.contains(tabTitle) == true) {
                setTabBadge(i, count)
                return
            }
        }
    }

    /**
     * Counts above 999 show "999+", so 1500 gives "999+" and 42 gives "42". A count of 0 or less
     * leaves the badge view as it was; it is not hidden.
     */
    fun setTabBadge(index: Int, count: Int) {
        val tab = tabLayout.getTabAt(index)
        if (tab == null) return
        val countText = if (count > 999) "999+" else "" + count
        if (tab.customView == null) return
        val tvTitleSub = tab.customView!!.findViewById<TextView>(R.id.tvTitleSub)
        if (tvTitleSub == null) return
        if (count > 0) {
            tvTitleSub.visibility = View.VISIBLE
            tvTitleSub.text = countText
        }
    }

    /**
     * UP resources show a text line of the version, or a fallback label, plus the size when it is
     * non-empty and not "0". For example, version "1.2" and sizeA "35M" give "1.2   35M". Other
     * games show the tag row when cateInfo has entries, otherwise the newstext description.
     */
    fun bindTags(cateInfo: List<DetailTypeBean>?) {
        if (game?.classid == "40") {
            binding.gameTagGroup.visibility = View.GONE
            binding.tvDescribe.visibility = View.VISIBLE
            val sb = StringBuffer()
            sb.append(if (isEmpty(game?.version)) "未知版本" else game?.version)
            if (!isEmpty(game?.sizeA)) {
                if ("0" != game?.sizeA) {
                    sb.append("   ")
                    sb.append(game?.sizeA)
                }
            }
            binding.tvDescribe.text = sb.toString()
        } else {
            if (CollectionUtils.isEmpty(cateInfo)) {
                binding.gameTagGroup.visibility = View.GONE
                binding.tvDescribe.visibility = View.VISIBLE
                binding.tvDescribe.text = game?.newstext
            } else {
                binding.gameTagGroup.visibility = View.VISIBLE
                binding.tvDescribe.visibility = View.GONE
            }

            binding.gameLayoutTag.removeAllViews()
            var i = 0

            cateInfo?.forEach {
                val title = it.title
                val tvTag = TextView(this)
                tvTag.text = title
                tvTag.gravity = Gravity.CENTER
                tvTag.textSize = 11f
                tvTag.setTextColor(getColor(R.color.color_86))
                tvTag.setBackgroundResource(R.drawable.shape_f2_r4)
                tvTag.setPadding(
                    SizeUtils.dp2px(4f),
                    SizeUtils.dp2px(2f),
                    SizeUtils.dp2px(4f),
                    SizeUtils.dp2px(2f)
                )
                binding.gameLayoutTag.addView(tvTag)
                // Spacing rule: the first tag gets a 0 left margin and each later tag gets 8dp;
                // the last tag also gets an 8dp right margin, but only when there are at least two
                // tags.
                if (i > 0) {
                    cn.luhaoming.libraries.util.ViewUtil.setMarginLeft(tvTag, SizeUtils.dp2px(8f))
                    if (i == cateInfo.size - 1) {
                        cn.luhaoming.libraries.util.ViewUtil.setMarginRight(tvTag, SizeUtils.dp2px(8f))
                    }
                } else {
                    cn.luhaoming.libraries.util.ViewUtil.setMarginLeft(tvTag, 0)
                }
                i++
            }
        }
    }

    /**
     * Configures the embedded download button (44dp high, download text, mode 1, optional video-ad
     * icon) before handing it and isDownload to the manager singleton that onDestroy releases.
     */
    fun initSandBoxButton() {
        downloadButton = binding.sandBoxButton.downloadButton
        downloadButton?.let {
            it.setHeight(DisplayUtils.dp2px(44f))
            it.setDownloadText("立即下载")
            it.setMode(1)
            it.setIsShowVideoAdIcon(AppUtils.isShowVideoAd(mActivity))
        }
        binding.sandBoxButton.init(game)

        UpDetailDownButtonInitManager.getInstance().init(
            mActivity,
            game,
            downloadButton,
            isDownload
        )
    }

    /**
     * Sends the current favorite state to the dialog. A non-null result sets both the model and
     * the icon from result.isData and toasts its message; a null result changes nothing.
     */
    fun showFavoriteDialog() {
        game?.let { beanGame ->
            DialogManager.getInstance()
                .setFavorite(
                    mActivity,
                    true,
                    beanGame.classid,
                    beanGame.id,
                    beanGame.isFavorite
                ) { result: JBeanBaseBoolean? ->
                    if (result != null) {
                        game?.isFavorite = result.isData
                        binding.ivCollection.isSelected = result.isData
                        ToastUtils.show(mActivity, result.msg)
                    }
                }
        }
    }

    /**
     * Request code 2222 returns an "is_favorite" extra. Its absence keeps the current value.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2222 && data != null) {
            game?.let {
                it.isFavorite = data.getBooleanExtra("is_favorite", it.isFavorite)
                binding.ivCollection.isSelected = it.isFavorite
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_simulator_game_detail
    /**
     * Switches to the community tab with a smooth scroll, doing nothing when there is none.
     */
    fun checkCommentTab() {
        if (findCommunityTabIndex() != -1) {
            viewPager?.setCurrentItem(
                findCommunityTabIndex(),
                true
            )
        }
    }

    /**
     * setIntent must come before initIntentData, which reads getIntent(), so the reload uses the
     * new game.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        initIntentData()
        loadGameDetail()
    }

    /**
     * A retry shows the loading state again and repeats the full detail load.
     */
    fun bindRetry() {
        binding.mDetailLoadLayout.setOnRetryListener {
            binding.mDetailLoadLayout.startLoading(true)
            loadGameDetail()
        }
    }

    fun checkTabByPosition(position: Int) {
        viewPager?.setCurrentItem(position, true)
    }


    /**
     * Old page and tab listeners are cleared first, so repeated rebuilds from addFragments do not
     * stack listeners. Paging selects the matching tab and selecting a tab moves the pager,
     * keeping the two in sync both ways.
     */
    override fun setupViewPager() {
        viewPager.adapter = mPagerAdapter
        viewPager.clearOnPageChangeListeners()
        tabLayout.clearOnTabSelectedListeners()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                tabLayout.setScrollPosition(position, positionOffset, true, true)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                val tab: TabLayout.Tab? = tabLayout.getTabAt(position)
                tab?.select()
            }
        })

        // Loaded from assets on each rebuild and used for the selected tab's title.
        val fontRegular: Typeface = Typeface.createFromAsset(mActivity.assets, "D-DIN-Bold.ttf")

        var i = 0
        val count = mPagerAdapter.count
        while (i < count) {
            tabLayout.addTab(
                tabLayout.newTab()
                    .setCustomView(R.layout.tablayout_item_common_detail)
            )
            val text =
                tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.tvTitle)
            val indicator =
                tabLayout.getTabAt(i)?.customView?.findViewById<ImageView>(R.id.indicatorIv)
            text?.text = mPagerAdapter.getPageTitle(i)
            // Tab 0 starts styled as selected, matching the pager's initial page.
            if (i == 0) {
                text?.setTextAppearance(mActivity, R.style.tab_common_detail_select_style)
                text?.typeface = fontRegular
                indicator?.visibility = View.VISIBLE
            } else {
                text?.setTextAppearance(mActivity, R.style.tab_common_detail_normal_style)
                text?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                indicator?.visibility = View.INVISIBLE
            }
            // Titles longer than two characters get the wider indicator: a 2-character title uses
            // ic_search_indicator2 and a 3-character title uses ic_search_indicator3.
            indicator?.setImageResource(if (text?.text.toString().length > 2) R.mipmap.ic_search_indicator3 else R.mipmap.ic_search_indicator2)
            i++
        }
        tabLayout.addOnTabSelectedListener(object : MyOnTabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Creates the custom view if it is missing, so styling never works on a null view.
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_common_detail)
                }
                val tvTitle2 =
                    tab.customView?.findViewById<TextView>(R.id.tvTitle)
                if (tvTitle2 != null) {
                    tvTitle2.setTextAppearance(
                        mActivity,
                        R.style.tab_common_detail_select_style
                    )
                    tvTitle2.typeface = fontRegular
                }
                tab.customView?.findViewById<View>(R.id.indicatorIv)?.visibility =
                    View.VISIBLE
                viewPager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.tablayout_item_common_detail)
                }
                val tvTitle2 =
                    tab.customView?.findViewById<TextView>(R.id.tvTitle)
                if (tvTitle2 != null) {
                    tvTitle2.setTextAppearance(
                        mActivity,
                        R.style.tab_common_detail_normal_style
                    )
                    tvTitle2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                tab.customView?.findViewById<View>(R.id.indicatorIv)?.visibility =
                    View.INVISIBLE
            }
        })
    }

    // False when both lists are empty; true when only one is empty or the sizes differ;
    // otherwise true only if every pair satisfies equalityFunction.
    fun <T> listsDiffer(
        list1: List<T>?,
        list2: List<T>?,
        equalityFunction: (T, T) -> Boolean
    ): Boolean {
        if (CollectionUtils.isEmpty(list1) && CollectionUtils.isEmpty(list2)) return false
        if (CollectionUtils.isEmpty(list1) || CollectionUtils.isEmpty(list2)) return true

        if (list1!!.size != list2!!.size) return true

        return list1.zip(list2).all { (a, b) -> equalityFunction(a, b) }
    }


    /**
     * Fetches server-side saves for the game. When the list is non-empty, a save page is appended
     * to the adapter and a matching tab is built by hand here, styled unselected, because
     * setupViewPager has already run. On failure nothing is added.
     */
    fun getSaveList() {
        val httpApi: HttpApi = HttpApi.getInstance()
        httpApi.getSimulatorArchiveList(
            mActivity,
            game?.id,
            object : ResponseListener<SimulatorConfigBean.SaveDataBean?>() {
                override fun onOk(response: SimulatorConfigBean.SaveDataBean?) {
                    val archive: List<SimulatorConfigBean.SaveBean>? =
                        response?.data?.simulator_archive
                    if (!CollectionUtils.isEmpty(archive)) {
                        val saveFragment =
                            SimulatorSaveFragment.newInstance(game)
                        saveFragment.listCountListener =
                            SimulatorGameDetailActivityGetSaveListOnOkClosure1x1(this@SimulatorGameDetailActivity)
                        
                        mPagerAdapter.addItem(
                            saveFragment,
                            getString(R.string.simulator_save)
                        )
                        mPagerAdapter.notifyDataSetChanged()

                        val tab = tabLayout.newTab()
                        tabLayout.addTab(tab.setCustomView(R.layout.tablayout_item_common_detail))
                        val tvTitle = tab.customView?.findViewById<TextView>(R.id.tvTitle)
                        tvTitle?.setTextAppearance(
                            mActivity,
                            R.style.tab_common_detail_normal_style
                        )
                        tvTitle?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        tvTitle?.text = getString(R.string.simulator_save)
                        val indicator =
                            tab.customView?.findViewById<ImageView>(R.id.indicatorIv)
                        indicator?.setImageResource(R.mipmap.ic_search_indicator2)
                        indicator?.visibility = View.INVISIBLE
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                }
            })
    }


    /**
     * Reads "game_id" and the "boolean" extra, which defaults to false, and passes both to
     * onCollect. A null intent is ignored.
     */
    class CollectReceiver(val onCollect: (String?, Boolean) -> Unit) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            val gameId = intent.getStringExtra("game_id")
            val isFavorite = intent.getBooleanExtra("boolean", false)
            onCollect(gameId, isFavorite)
        }
    }


}

/*
 * Shows a game's detail page. It reads the starting game and tab indexes from the intent, fetches
 * the full detail with HttpApi and puts one of three fragments into flContainer depending on the
 * result. onPostCreate starts the first load, onNewIntent reloads with fresh extras, and the retry
 * listener set in onCreate reloads through retryLoad after an error. The chosen fragment is kept
 * in infoFragment so that onWindowFocusChanged can ask it to refresh its tabs. On success, game is
 * replaced by the fetched detail.
 */
package com.a3733.cwbgamebox.ui.home.cdetail

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import cn.luhaoming.libraries.util.ActivityUtils
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.cwbgamebox.ui.base.BaseVBTabFragment
import com.a3733.cwbgamebox.utils.CommonUtils
import com.a3733.cwbgamebox.utils.SensorsDataMagic
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameDetail
import com.a3733.gamebox.cyan.util.StringUtil
import com.a3733.gamebox.databinding.ActivityCommonGameDetail2Binding
import com.a3733.gamebox.util.AppUtils
import com.a3733.gamebox.util.CollectionUtils
import com.a3733.gamebox.vest.giftvest.ui.fragment.YsGiftVestGameDetailFragment
import com.blankj.utilcode.util.FragmentUtils
import org.json.JSONObject

class CommonGameDetail2Activity : BaseVBActivity<ActivityCommonGameDetail2Binding>() {

    var tabIndex = 0
    var tabIndex2 = 0
    var game: BeanGame? = null
    var downloadStatus: String? = null
    var isMod = false
    var infoFragment: Fragment? = null

    companion object {
        /**
         * Shows the loading state again before reloading, so a retry from the error view looks
         * like the first load.
         */
        fun retryLoad(activity: CommonGameDetail2Activity) {
            activity.binding.mDetailLoadLayout.startLoading(true)
            activity.loadGameDetail()
        }
    }

    /**
     * A non-empty video thumbnail from game is one of the two conditions that select the album
     * fragment.
     */
    fun getGameInfo(): String? {
        return CommonUtils.getVideoThumb(game)
    }

    fun setupRetryListener() {
        binding.mDetailLoadLayout.setOnRetryListener { retryLoad(this) }
    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_game_detail2
    }

    override fun getActName(): String? {
        return "游戏详情页"
    }

    override fun initIntentData() {
        // game is null if the extra is missing, and loadGameDetail then returns without sending a
        // request.
        game = intent.getSerializableExtra("item") as BeanGame?
        tabIndex = intent.getIntExtra("index", 0)
        // loadGameDetail hands tabIndex, tabIndex2 and downloadStatus to the album or simple
        // fragment.
        tabIndex2 = intent.getIntExtra("index2", 0)
        downloadStatus = intent.getStringExtra("IS_DOWNLOAD")
        isMod = intent.getBooleanExtra("is_mod", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupRetryListener()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must run first so that initIntentData reads the new intent's extras and not
        // those the activity was started with.
        setIntent(intent)
        initIntentData()
        loadGameDetail()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // onPostCreate runs after onCreate, so the retry listener is already set when the first
        // load starts.
        loadGameDetail()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // When focus returns, for example after a dialog or another activity closes, the album or
        // simple fragment refreshes its tabs. The gift-vest fragment gets no call.
        if (hasFocus && infoFragment != null) {
            if (infoFragment is CommonGameDetailAlbumFragment) {
                (infoFragment as CommonGameDetailAlbumFragment).updateTab()
            } else if (infoFragment is CommonGameDetailSimpleFragment) {
                (infoFragment as CommonGameDetailSimpleFragment).updateTab()
            }
        }
    }

    override fun getSensorsProperties(): JSONObject {
        return SensorsDataMagic.GameDetailPageProperties(this, game)
    }

    override fun getPageName(): String {
        return "game_detail_show"
    }

    override fun isAutoTrackPageView(): Boolean {
        // Automatic page-view tracking is off, and loadGameDetail calls trackPageView itself after
        // it shows the standard fragment.
        return false
    }

    fun loadGameDetail() {
        if (game == null) return

        ActivityUtils.setStatusBarLightMode(mActivity, true)
        binding.mDetailLoadLayout.startLoading(true)
        HttpApi.getInstance().getGameDetail(game?.id ?: null, game?.packageName ?: null, mActivity,
            object : ResponseListener<JBeanGameDetail?>() {
                override fun onOk(bean: JBeanGameDetail?) {
                    binding.mDetailLoadLayout.onOk()
                    if (bean?.data?.detail != null) {
                        val sectionName =
                            if (game?.section_name != null) game?.section_name else sourceModule
                        bean.data?.detail?.section_name = sectionName
                    }
                    game = bean?.data?.detail

                    // When the gift-vest check is true, the whole response goes to
                    // YsGiftVestGameDetailFragment and the album or simple choice is skipped.
                    if (AppUtils.isOpenYsGiftVest(mActivity)) { // 福利马甲版
                        val gameDetailFragment = YsGiftVestGameDetailFragment()
                        infoFragment = gameDetailFragment
                        gameDetailFragment.setThisBean(bean)
                        FragmentUtils.replace(
                            supportFragmentManager,
                            gameDetailFragment, R.id.flContainer
                        )
                    } else { // 原始
                        // game is already the fetched detail here. Example: with no video
                        // thumbnail but three entries in morepic.big, the result is true and the
                        // album fragment is used; with neither, the simple fragment is used.
                        val isShowAlbum =
                            !StringUtil.isEmpty(getGameInfo()) || !CollectionUtils.isEmpty(game?.morepic?.big)
                        var normalFragment: BaseVBTabFragment<*>?
                        if (isShowAlbum) {
                            val forNull = CommonGameDetailAlbumFragment()
                            infoFragment = forNull
                            normalFragment = forNull
                            (forNull as CommonGameDetailAlbumFragment).thisBean = bean
                            (forNull as CommonGameDetailAlbumFragment).isDownloadStatus = downloadStatus
                            (forNull as CommonGameDetailAlbumFragment).mTabIndex = tabIndex
                            (forNull as CommonGameDetailAlbumFragment).mTabIndex2 = tabIndex2
                        } else {
                            val forNull = CommonGameDetailSimpleFragment()
                            infoFragment = forNull
                            normalFragment = forNull
                            (forNull as CommonGameDetailSimpleFragment).thisBean = bean
                            (forNull as CommonGameDetailSimpleFragment).isDownloadStatus = downloadStatus
                            (forNull as CommonGameDetailSimpleFragment).mTabIndex = tabIndex
                            (forNull as CommonGameDetailSimpleFragment).mTabIndex2 = tabIndex2
                        }
                        FragmentUtils.replace(
                            supportFragmentManager,
                            normalFragment, R.id.flContainer
                        )
                        trackPageView()
                    }
                }

            override fun onNg(code: Int, msg: String) {
                binding.mDetailLoadLayout.onNg(true, msg)
                // For code 0, the "game gone" text and a dedicated error icon are set over the
                // message shown by onNg; other codes keep msg.
                if (code == 0) {
                    binding.mDetailLoadLayout.setErrorText(getString(R.string.sorry_game_gone))
                    binding.mDetailLoadLayout.setErrorIcon(R.mipmap.ic_common_detail_error)
                }
            }
        })
    }
}

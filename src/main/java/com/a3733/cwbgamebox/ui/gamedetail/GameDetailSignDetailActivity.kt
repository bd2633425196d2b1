/*
 * Shows a game's sign-in detail screen for the game id passed in the intent. It fetches sign-in
 * home data and fills the header, game card, sign-in period, task list and a calendar fragment
 * from it. Loads run on every onResume, on retry from the empty layout, and when an RxBus message
 * with code 10006 carries this game id. The last response is kept in signInHomeData, which the
 * sign-in click, tracking properties and calendar fragment all read. showEmptyOnError lets the
 * full-screen error view appear only before the first successful load or after a retry.
 */
package com.a3733.cwbgamebox.ui.gamedetail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.ApkUtils
import cn.luhaoming.libraries.util.TimeUtils
import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.cwbgamebox.adapter.GameDetailSignDetailTaskAdapter
import com.a3733.cwbgamebox.bean.GameSignInHomeData
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.cwbgamebox.utils.SensorsDataMagic
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.ActivityGameDetailSignDetailBinding
import com.a3733.gamebox.util.ApkUtil
import com.a3733.gamebox.widget.sign.CalendarDate
import com.a3733.gamebox.widget.sign.CalendarViewFragment
import com.a3733.gamebox.widget.sign.CalendarViewPagerFragment
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class GameDetailSignDetailActivity : BaseVBActivity<ActivityGameDetailSignDetailBinding>(),
    CalendarViewPagerFragment.OnPageChangeListener,
    CalendarViewFragment.OnDateClickListener, CalendarViewFragment.OnDateCancelListener {

    /**
     * Read from the "id" extra; a missing extra becomes the text "null" through toString, so this
     * is never null but may not be a real id.
     */
    private lateinit var gameId: String
    private var taskAdapter: GameDetailSignDetailTaskAdapter? = null
    /**
     * Null until a load returns; each onOk overwrites it, even with a null response.
     */
    private var signInHomeData: GameSignInHomeData? = null
    /**
     * Assigned only in setupCalendar after a load with data, so the month arrows check
     * isInitialized before using it.
     */
    private lateinit var calendarViewPagerFragment: CalendarViewPagerFragment
    /**
     * Lets only the first date click write the month label; later labels come from onPageChange.
     */
    private var firstDateSelect: Boolean = true
    /**
     * True before the first success and after a retry; onOk clears it so later failed reloads keep
     * the shown content.
     */
    private var showEmptyOnError: Boolean = true
    /**
     * Assigned at the start of init and released in onDestroy.
     */
    private lateinit var mDisposable: Disposable


    companion object {
        /**
         * The id travels as the "id" extra that initIntentData reads back.
         */
        fun start(activity: Activity, id: String?) {
            activity.startActivity(Intent(activity, GameDetailSignDetailActivity::class.java).apply {
                putExtra("id", id)
            })
        }
    }

    override fun isStatusBarEnabled(): Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_game_detail_sign_detail
    }

    override fun initIntentData() {
        intent?.apply {
            gameId = getStringExtra("id").toString()
        }
    }

    /**
     * The RxBus subscription and listeners are set up before the list is built. signInHomeData is
     * normally still null here, so beanGame is set again in onOk.
     */
    override fun init() {
        initRxBus()
        initListener()
        initRetryListener()

        taskAdapter = GameDetailSignDetailTaskAdapter(mActivity)
        taskAdapter?.beanGame = signInHomeData?.data?.game_info
        taskAdapter?.gameId = gameId
        taskAdapter!!.setEnableFooter(false)
        val itemDecorationCount = binding.taskRv.itemDecorationCount
        // Existing decorations are removed before the 12dp spacing decoration is added.
        for (i in 0 until itemDecorationCount) {
            binding.taskRv.removeItemDecorationAt(i)
        }
        binding.taskRv.addItemDecoration(RecycleViewItemDecoration(SizeUtils.dp2px(12f), 0, true))

        binding.taskRv.layoutManager = LinearLayoutManager(mActivity)
        binding.taskRv.isNestedScrollingEnabled = false
        binding.taskRv.adapter = taskAdapter

        val normalSignBg =
            this.resources.getDrawable(R.drawable.layer_list_download_normal_sign)
        val licenseErrBg =
            this.resources.getDrawable(R.drawable.layer_list_download_license_err_sign)

        binding.mDownloadButton.setTextSize(14F)
        binding.mDownloadButton.setTextDBColor(this.resources.getColor(R.color.white100))
        // The normal layer-list fills most slots; only the fourth and eighth slots get the open
        // and license-error drawables.
        binding.mDownloadButton.setButtonColor2(
            normalSignBg,
            normalSignBg,
            normalSignBg,
            this.resources.getDrawable(R.drawable.layer_list_download_open_sign),
            null,
            normalSignBg,
            null,
            licenseErrBg,
            null,
            null
        )
        // The calendar and its arrow start hidden; only toggleCalendar shows them.
        binding.signCalendarRoot.visibility = View.GONE
        binding.ivCalendarArrow.visibility = View.GONE
    }

    @SuppressLint("CheckResult")
    fun initListener() {
        // This click is not throttled, unlike the three handlers below.
        binding.llSignCalendar.setOnClickListener {
            toggleCalendar(it)
        }
        // throttleFirst passes the first click in each 500 ms window and drops the rest. The
        // subscriptions are not stored, hence the CheckResult suppression.
        RxView.clicks(binding.llSignIn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            onSignInClick(it)
        }
        RxView.clicks(binding.ivDateBack).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            onPreMonthClick(it)
        }
        RxView.clicks(binding.ivDateForward).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            onNextMonthClick(it)
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        mToolbar?.setTextTitle("签到详情")
        setToolbarLineViewVisibility(View.GONE)
        initToolbarStyle()
    }

    /**
     * Sets the flag back to true so a failed retry shows the error view again, not a silent blank.
     */
    private fun retryLoad() {
        showEmptyOnError = true
        binding.hMEmptyLayout.startLoading(true)
        loadSignInData()
    }


    /**
     * The arrow's visibility always matches the calendar's; isAnimating only records that the
     * calendar is now visible.
     */
    private fun toggleCalendar(view: View) {
        val isAnimating: Boolean
        if (binding.signCalendarRoot.visibility == View.VISIBLE) {
            isAnimating = false
            binding.signCalendarRoot.visibility = View.GONE
        } else {
            isAnimating = true
            binding.signCalendarRoot.visibility = View.VISIBLE
        }
        binding.ivCalendarArrow.visibility =
            if (isAnimating) View.VISIBLE else View.GONE


    }

    private fun onSignInClick(each: Any) {
        // If the game is installed it is launched; otherwise a toast asks the user to install and
        // log in. The click event is tracked either way.
        if (ApkUtils.isInstalled(mActivity, signInHomeData?.data?.game_info?.packageName)) {
            ApkUtil.launchApp(mActivity, signInHomeData?.data?.game_info?.packageName)
        } else {
            ToastUtils.show(mActivity, "请先下载安装游戏，登录游戏后自动签到")
        }

        SensorsDataMagic.trackEventWithProperties("game_sign_in_click",
            SensorsDataMagic.GameInfoProperties(
                signInHomeData?.data?.game_info
            ))
    }

    private fun onPreMonthClick(each: Any) {
        if (::calendarViewPagerFragment.isInitialized) {
            calendarViewPagerFragment.preMonth()
        }
    }

    private fun onNextMonthClick(each: Any) {
        if (::calendarViewPagerFragment.isInitialized) {
            calendarViewPagerFragment.nextMonth()
        }
    }

    private fun loadSignInData() {
        HttpApi.getInstance().getGameSignInHome(mActivity, gameId, object : ResponseListener<GameSignInHomeData>() {
            @SuppressLint("SetTextI18n")
            override fun onOk(data: GameSignInHomeData?) {
                // Stored before the null check, so a response without data still replaces the
                // earlier one.
                signInHomeData = data

                if (data?.data != null) {
                    val actInfo = data.data!!.act_info
                    actInfo?.top_bg_img?.let {
                        GlideUtils.displayImage(mActivity, it, binding.ivBg)
                    }
                    // bqcs is the make-up sign-in day count shown in the label.
                    binding.tvSupSignDay.text = "可补签${data.data?.bqcs}天"
                    binding.tvRule.text = data.data!!.rule_desc
                    binding.tvSignDesc.text = data.data!!.head_desc

                    val game = data.data!!.game_info
                    game?.titlepic?.let {
                        GlideUtils.displayImage(mActivity, it, binding.ivGameIcon)
                    }
                    binding.tvGameName.text = game?.mainTitle
                    binding.tvGameLabel.text = game?.subtitle
                    binding.tvGameLabel.visibility = if (TextUtils.isEmpty(game?.subtitle)) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

                    binding.mDownloadButton.init(mActivity, game)
                    // Every successful load builds a new calendar fragment and replaces the one in
                    // the container.
                    setupCalendar()
                    // With act_info the period reads "start - end" in DATE_FORMAT. Without it,
                    // startStr stays empty and the label shows only the "签到时间：" prefix.
                    var startStr = ""
                    if (actInfo != null) {
                        startStr = TimeUtils.formatTime(
                            actInfo.start_time,
                            TimeUtils.DATE_FORMAT
                        )
                    }
                    if (actInfo != null) {
                        val endStr =
                            TimeUtils.formatTime(actInfo.end_time, TimeUtils.DATE_FORMAT)
                        startStr = "$startStr - $endStr"
                    }

                    binding.tvSignTime.text = "签到时间：$startStr"

                    taskAdapter?.beanGame = game
                    // The non-null assertion relies on init having created the adapter before any
                    // load.
                    taskAdapter!!.setItems(data.data!!.prize_info)
                    // Page views are tracked by hand once data exists, since isAutoTrackPageView
                    // returns false.
                    trackPageView()
                }
                // Runs even when data.data is null, so the empty layout is hidden after any
                // successful response.
                showEmptyOnError = false
                binding.hMEmptyLayout.visibility = View.GONE
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                // Failures after a success, such as a reload from onResume, are ignored here and
                // leave the current content on screen.
                if (showEmptyOnError) {
                    binding.hMEmptyLayout.visibility = View.VISIBLE
                    binding.hMEmptyLayout.onNg(true, errMsg)
                }
            }
        })
    }

    private fun setupCalendar() {
        calendarViewPagerFragment = CalendarViewPagerFragment.newInstance(true)
        // Hands the fragment the data stored a moment earlier in onOk.
        calendarViewPagerFragment.setSignInHomeData(signInHomeData)
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.sign_calendar_container,
                calendarViewPagerFragment
            )
            .commit()
    }

    /**
     * Formats the label as year年month月 with the values as given.
     */
    override fun onPageChange(year: Int, month: Int) {
        binding.tvSelectedDate.text = "${year}年${month}月"
    }

    override fun onDateClick(calendarDate: CalendarDate?) {
        // Throws if the callback passes null.
        val year = calendarDate!!.date.year
        val month = calendarDate.date.month
        if (firstDateSelect) {
            firstDateSelect = false
            binding.tvSelectedDate.text = "${year}年${month}月"
        }
    }

    /**
     * Nothing to undo, because only the label is touched on click.
     */
    override fun onDateCancel(calendarDate: CalendarDate?) {}

    private fun initRetryListener() {
        binding.hMEmptyLayout.setOnRetryListener { retryLoad() }
    }


    private fun initRxBus() {
        // Reload when a message with code 10006 names this game
        mDisposable = RxBus.getDefault().toObservable(RxBusBaseMessage::class.java)
            .subscribe { rxBusBaseMessage: RxBusBaseMessage? ->
                if (rxBusBaseMessage != null && rxBusBaseMessage.code == 10006) {
                    // The payload is compared as text, so it matches only when its toString equals
                    // gameId exactly.
                    val `object` = rxBusBaseMessage.`object`.toString()
                    if (`object` == gameId) {
                        loadSignInData()
                    }
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the subscription so RxBus messages no longer trigger loads after the screen is
        // gone.
        RxBus.unsubscribe(mDisposable)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up sign-in changes made while the user was in the game.
        loadSignInData()
    }

    override fun getSensorsProperties(): JSONObject {
        // Before the first load, game_info is null and the properties are built from null.
        return SensorsDataMagic.GameSignInPageProperties(signInHomeData?.data?.game_info)
    }

    override fun getPageName(): String {
        return "game_sign_in_details_pageView"
    }

    override fun isAutoTrackPageView(): Boolean = false
}

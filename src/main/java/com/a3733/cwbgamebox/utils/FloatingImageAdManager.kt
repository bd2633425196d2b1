/*
 * Shows at most one floating image ad per placement position inside a host FrameLayout, fetched
 * from the server and tracked per user. showAd requests the ad list, picks the first entry allowed
 * today and wraps it in a FloatingImageViewWrapper. The wrapper inflates the ad view, binds its
 * clicks, starts an optional countdown and records the show time in preferences. The wrappers map,
 * keyed by keyOf, is the shared state: any entry, even one without a view, blocks later requests
 * for that position until dismiss removes it or the user id changes.
 */
package com.a3733.cwbgamebox.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.TimeUtils
import com.a3733.cwbgamebox.bean.BeanFloatingImageAdData
import com.a3733.cwbgamebox.widget.RatioImageView
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.util.DrawableUtil
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

object FloatingImageAdManager {

    /**
     * User id the wrappers map belongs to; when the current user differs, showAd drops every
     * wrapper and adopts the new id.
     */
    private var userId: String? = UserMagic.getInstance().userId

    /**
     * Set to true only in a countdown's onFinish and never reset here, so it gates dismiss for
     * every position at once.
     */
    private var enabled = false

    /**
     * Maps a keyOf key to the wrapper for that position; a wrapper without an ad config just marks
     * the position as handled.
     */
    private val wrappers: MutableMap<String, FloatingImageViewWrapper> = mutableMapOf()

    /**
     * @param context 上下文
     * @param isShow 是否显示
     * @param container 需要添加的容器
     */
    fun showAd(context: Context, isShow: Boolean, container: FrameLayout?, position: String) {
        // Non-Activity contexts stop here, so on this path the wrapper always receives an
        // Activity.
        if (context !is Activity || !isShow || container == null) return
        //清空用户的数据
        if (userId != UserMagic.getInstance().userId) {
            wrappers.forEach { (_, value) ->
                value.removeView()
            }
            wrappers.clear()
            userId = UserMagic.getInstance().userId
        }
        // Skips the request when this position already has a wrapper for the current user, so
        // repeated calls load the ad once.
        if (wrappers[keyOf(position)] != null) return
        HttpApi.getInstance().getFloatingImageAd(context, position, object : ResponseListener<BeanFloatingImageAdData>() {

            // A failure stores no entry, so the next showAd for this position requests again.
            override fun onNg(errCode: Int, errMsg: String?) {

            }

            override fun onOk(data: BeanFloatingImageAdData?) {
                // Checked again on response, because another request may have filled the key or
                // the user may have switched while this one was in flight.
                if (wrappers[keyOf(position)] == null && userId == UserMagic.getInstance().userId) {
                    try {
                        var emptyFlag = true
                        data?.data?.list?.let {
                            for (config in it) {
                                // Frequency 1 allows one show per calendar day: the stored show
                                // time and now are both formatted to a day key, and the entry is
                                // skipped when the keys match, so the next entry is tried.
                                if (config.show_frequency == 1) {
                                    // 获取上次弹窗时间
                                    val oldShownTimeString = SharedPreferMagic.getInstance().getPopShowTime(keyOf(position))
                                    // Server time is in seconds; a zero falls back to device time
                                    // in seconds, the same unit the wrapper stores.
                                    val nowTime = if (data.time == 0L)System.currentTimeMillis() / 1000 else data.time
                                    val nowString = TimeUtils.formatTime(nowTime, TimeUtils.DAY_KEY_FORMAT)
                                    val oldStringTime = TimeUtils.formatTime(oldShownTimeString, TimeUtils.DAY_KEY_FORMAT)
                                    if (nowString == oldStringTime) continue
                                }
                                emptyFlag = false
                                // The first entry that passes wins; the break ignores the rest.
                                wrappers[keyOf(position)] = FloatingImageViewWrapper(context, container, position, config, data.time)
                                break
                            }
                        }
                        // When no entry can be shown, including a null or empty list, a view-less
                        // wrapper is still stored so this position is not requested again for this
                        // user.
                        if (emptyFlag) {
                            wrappers[keyOf(position)] = FloatingImageViewWrapper(context, container, position)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    fun dismiss(position: String) {
        if (!enabled) return
        if (wrappers.isEmpty()) return
        // The matching key is removed after the loop, since removing from the map while iterating
        // its entries would throw a ConcurrentModificationException.
        var removeKey = ""
        wrappers.entries.forEach { (key, value) ->
            if (keyOf(position) == key) {
                removeKey = key
                value.removeView()
            }
        }
        if (!TextUtils.isEmpty(removeKey)) {
            wrappers.remove(key = removeKey)
        }
    }

    /**
     * Also used as the preference key for the last show time, so the once-per-day check is tracked
     * per user and position; falls back to the live user id when the stored one is null.
     */
    private fun keyOf(position: String): String {
        return "_floating_image_ad_${userId ?: UserMagic.getInstance().userId}_$position"
    }

    /**
     * Built without adConfig, it creates no view and only occupies the map slot; nowTime is the
     * server time in seconds, or 0 to use device time.
     */
    class FloatingImageViewWrapper(context: Context, private val container: FrameLayout? = null, val position: String, val adConfig: BeanFloatingImageAdData.BeanFloatingImageAd? = null, val nowTime: Long = 0L) {

        private var countDownTimer: CountDownTimer? = null

        private var view: View? = null

        init {
            if (adConfig != null) {
                try {
                    view = View.inflate(context, R.layout.view_floating_image_ad, null)
                    val imageView: RatioImageView? = view?.findViewById(R.id.ivAdImage)
                    val closeImageView: ImageView? = view?.findViewById(R.id.ivClose)
                    // Runs before the view is added; if this or any later step throws, the catch
                    // skips both adding the view and recording the show time.
                    initCountDown(context, adConfig, view)

                    imageView?.apply {
                        val activity = context as? Activity
                        GlideUtils.displayImage(activity, adConfig.bg_img_url.orEmpty(), this, 0)
                        setRatio(adConfig.scale.toFloat())
                        // Clicks within 1000 ms of the last handled one are dropped, so a double
                        // tap runs the action once.
                        RxView.clicks(this)
                            .throttleFirst(1000, TimeUnit.MILLISECONDS)
                            .subscribe {
                                adConfig.action?.let { action ->
                                    if (context is Activity) {
                                        ActionUtils.handleAction(context, action)
                                    }
                                }
                            }
                    }

                    closeImageView?.apply {
                        // close_btn_color must be a string Color.parseColor accepts; otherwise it
                        // throws and the catch leaves the ad unshown.
                        setColorFilter(Color.parseColor(adConfig.close_btn_color))
                        RxView.clicks(this)
                            .throttleFirst(1000, TimeUnit.MILLISECONDS)
                            .subscribe {
                                // Closing only removes the view; the map entry stays, so showAd
                                // will not show this position again until dismiss or a user
                                // change.
                                removeView()
                            }
                    }

                    // Full width, pinned to the container's bottom with 20dp below and 12dp on
                    // each side.
                    container?.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                        gravity = Gravity.BOTTOM
                        bottomMargin = SizeUtils.dp2px(20f)
                        leftMargin = SizeUtils.dp2px(12f)
                        rightMargin = SizeUtils.dp2px(12f)
                    })
                    // Written only after the view was added, so a failed build does not count
                    // toward the once-per-day limit.
                    SharedPreferMagic.getInstance().setPopShowTime(
                        keyOf(position = position),
                        if (nowTime == 0L) System.currentTimeMillis() / 1000 else nowTime
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Does nothing when no view was inflated; the view field and the countdown are left as
         * they are.
         */
        fun removeView() {
            view?.also {
                try {
                    container?.removeView(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @SuppressLint("SetTextI18n")
        private fun initCountDown(context: Context, adConfig: BeanFloatingImageAdData.BeanFloatingImageAd? = null, view: View?) {
            if (view == null) return
            if (adConfig == null) return
            val countDownLayout: View = view.findViewById(R.id.clCountDown)
            val ivRightArrow: ImageView = view.findViewById(R.id.ivRightArrow)
            val tvCountdown: TextView = view.findViewById(R.id.tvCountdown)
            val ivCountdown: ImageView = view.findViewById(R.id.ivCountdown)
            // The countdown row is shown only when both limit_hours and limit_remain_time are
            // positive; otherwise it is hidden.
            if (adConfig.limit_hours > 0 && adConfig.limit_remain_time > 0) {
                countDownLayout.visibility = View.VISIBLE
                val color = Color.parseColor(if (TextUtils.isEmpty(adConfig.limit_btn_color)) "#FF9F30" else adConfig.limit_btn_color)


                tvCountdown.background = DrawableUtil.createCornerDrawable(color, DisplayUtils.dp2px(100f), 0F, 0F, 0F)
                DrawableUtil.tintImage(ivRightArrow, color)
                tvCountdown.setTextColor(if (TextUtils.isEmpty(adConfig.limit_font_color)) Color.WHITE else Color.parseColor(adConfig.limit_font_color))
                // The button content followed by a space, or an empty prefix when the content is
                // empty.
                val remainTimeTip: String = "${if (TextUtils.isEmpty(adConfig.limit_btn_content)) "" else "${adConfig.limit_btn_content} "}"
                if (TextUtils.isEmpty(adConfig.limit_icon)) {
                    ivCountdown.setImageResource(R.mipmap.ic_float_ad_count_dw)
                } else {
                    GlideUtils.displayImage(context as? Activity, adConfig.limit_icon, ivCountdown)
                }
                cancelTimer()
                // limit_remain_time is in seconds and is converted to milliseconds, ticking once
                // per second; for example, 90 gives a 90000 ms timer.
                countDownTimer = object : CountDownTimer(adConfig.limit_remain_time * 1000L, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        val days = TimeUtils.getDays(millisUntilFinished)
                        val hours = TimeUtils.getHoursOfDay(millisUntilFinished)
                        val minutes = TimeUtils.getMinutesOfHour(millisUntilFinished)
                        val sec = TimeUtils.getSecondsOfMinute(millisUntilFinished)
                        if (minutes < 0L && sec < 0L) {
                            cancelTimer()
                        } else {
                            // Values under 10 get a leading zero, and the day part with 天 is added
                            // only when days is above 0. For example, days 1, hours 2, minutes 3
                            // and seconds 4 give the prefix plus 01天02:03:04, and days 0 gives the
                            // prefix plus 02:03:04.
                            val sDays = if (days < 10L) "0$days" else days.toString()
                            val sHours = if (hours < 10L) "0$hours" else hours.toString()
                            val sMinutes = if (minutes < 10L) "0$minutes" else minutes.toString()
                            val sSec = if (sec < 10L) "0$sec" else sec.toString()
                            tvCountdown.text = "${if (days > 0L) remainTimeTip.plus(sDays).plus("天") else remainTimeTip}$sHours:$sMinutes:$sSec"
                        }
                    }

                    override fun onFinish() {
                        enabled = true
                        cancelTimer()
                    }
                }
                countDownTimer?.start()
            } else {
                countDownLayout.visibility = View.GONE
            }
        }

        /**
         * Called before a new timer is created, so at most one countdown runs per wrapper.
         */
        private fun cancelTimer() {
            countDownTimer?.cancel()
        }
    }
}

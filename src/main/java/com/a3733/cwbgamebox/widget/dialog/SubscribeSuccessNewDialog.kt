/*
 * A centered dialog shown after a game is subscribed, with the game's name and icon and four
 * reminder options: WeChat reminders, system notifications, a calendar event and Wi-Fi auto
 * download. Construction inflates the layout, fills the views from the passed-in game and
 * subscription data, reads the notification and calendar switches from current permission state,
 * writes a calendar event if permission is already held, and saves the Wi-Fi option as unchecked.
 * Taps send the user to settings screens or ask for calendar permission. Whenever the window
 * regains focus, such as after returning from a settings screen, the subscription info is fetched
 * again and both switches are re-read.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.databinding.DataBindingUtil

import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.PermissionListener
import cn.luhaoming.libraries.util.PermissionUtils
import cn.luhaoming.libraries.util.TimeUtils
import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.cwbgamebox.utils.CalendarManager
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanGameSubscribe
import com.a3733.gamebox.databinding.DialogSubscribeSuccessNewBinding
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.util.ActionUtils
import com.a3733.gamebox.util.AppUtils
import com.a3733.gamebox.util.CalendarPermissionUtil
import com.a3733.gamebox.util.DrawableUtil
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

/**
 * When beanGame is null, the name and icon keep their layout defaults and no calendar event is
 * written.
 */
@SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
class SubscribeSuccessNewDialog(
    val activity: Activity,
    val beanGame: BeanGame?,
    private val subscribeData: JBeanGameSubscribe?
) :
    Dialog(activity, R.style.DialogStyleCenter) {

    /**
     * Assigned in initView, which init runs before initListener, because the listeners read the
     * bound views.
     */
    private lateinit var binding: DialogSubscribeSuccessNewBinding

    init {
        initView()
        initListener()
    }

    private fun initListener() {
        // throttleFirst keeps only the first tap in each one-second window, so quick repeated taps
        // act once.
        RxView.clicks(binding.ivClose).throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe {
                //点击关闭
                dismiss()
            }

        // This stream gets taps only while the button is enabled, and updateWechatRemind disables
        // it once WeChat is bound.
        RxView.clicks(binding.btnWechatRemind)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe {
                //点击微信提醒-去设置
                ActionUtils.openWechatRemindSetting(activity)
            }

        // 点击开启系统通知-checkbox
        binding.sysCheckBox.setOnCheckedChangeListener { buttonView, _ ->
            if (buttonView.isPressed) {
                // The isPressed check limits this to user taps, because refreshSysStatus also sets
                // isChecked and would otherwise reopen settings; the toggled state is overwritten
                // from the real setting when focus returns.
                AppUtils.openNotificationSetting(activity)
            }
        }
        // 点击开启日历通知提醒-checkbox
        binding.calendarCheckBox.setOnCheckedChangeListener { buttonView, _ ->
            if (buttonView.isPressed) {
                //是否拥有权限
                val hasPermissions = PermissionUtils.hasCalendarPermission(activity)
                if (hasPermissions) {
                    // With permission already granted, the tap only opens the permission settings
                    // page and writes no event.
                    CalendarPermissionUtil.openCalendarPermissionSetting(activity)
                } else {
                    //请求权限
                    PermissionUtils.requestCalendarPermission(activity, object : PermissionListener {
                        override fun onGranted(fromSetting: Boolean) {
                            refreshCalendarStatus()
                            // The event is written here because the write during construction
                            // returned early without permission.
                            writeCalendarEvent()
                        }

                        override fun onDenied() {
                            refreshCalendarStatus()
                        }
                    })
                }
            }
        }
        // 点击开启WIFI下自动下载-checkbox
        binding.wifiAutoCheckBox.setOnCheckedChangeListener { buttonView, _ ->
            if (buttonView.isPressed) {
                //修改自动下载
                saveWifiAutoSetting()
            }
        }
    }

    /**
     * Every close path, including the close icon, shows the subscription-success toast before
     * closing.
     */
    override fun dismiss() {
        ToastUtils.show(activity, "游戏预约成功")
        super.dismiss()
    }

    private fun requestSubscribeStatus() {
        HttpApi.getInstance().getGameSubscribeInfo(activity,
            object : ResponseListener<JBeanGameSubscribe>() {
                override fun onOk(bean: JBeanGameSubscribe?) {
                    updateWechatStatus(bean)
                }

                // Errors are ignored, so the WeChat row keeps its previous state.
                override fun onNg(errCode: Int, errMsg: String?) {

                }
            })
    }

    private fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val layoutInflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.dialog_subscribe_success_new,
            null,
            false
        )
        setContentView(binding.root)
        // Only the close icon or the back key can close the dialog.
        setCanceledOnTouchOutside(false)
        // 设置窗口的样式和大小
        val window = window
        val layoutParams = window?.attributes
        layoutParams?.gravity = Gravity.CENTER
        // Width is the screen width less 70 dp in pixels, so centered gravity leaves a 35 dp
        // margin on each side.
        layoutParams?.width =
            context.resources.displayMetrics.widthPixels - DisplayUtils.dp2px(70F)
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

        window?.attributes = layoutParams

        beanGame?.let {
            binding.gameName.text =
                (if (TextUtils.isEmpty(it.mainTitle)) it.title else it.mainTitle)
            GlideUtils.loadRoundImage(activity, it.titlepic,
                binding.gameIcon, 12F, R.drawable.shape_place_holder)
        }

        subscribeData?.let {
            // Shows the state passed in at once, while requestSubscribeStatus later replaces it
            // with fresh server data.
            updateWechatStatus(it)
        }

        refreshSysStatus()
        refreshCalendarStatus()
        writeCalendarEvent()

        binding.wifiAutoCheckBox.isChecked=false//默认不勾选
        // Forces this game's stored value to false each time the dialog is built, replacing any
        // earlier saved choice.
        saveWifiAutoSetting()
    }

    /**
     * 更新日历状态
     */
    private fun refreshCalendarStatus() {
        val hasPermissions = PermissionUtils.hasCalendarPermission(activity)
        // Label and checked state both mirror permission, so a tap that is refused snaps the box
        // back.
        binding.calendarCheckBox.text = if (hasPermissions) "已开启" else "未开启"
        binding.calendarCheckBox.isChecked = hasPermissions
    }

    /**
     * 更新通知状态
     */
    private fun refreshSysStatus() {
        val isEnabled = AppUtils.isNotificationEnabled(activity)
        binding.sysCheckBox.text = if (isEnabled) "已开启" else "未开启"
        binding.sysCheckBox.isChecked = isEnabled
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Refreshing on focus picks up changes the user made in the WeChat, notification or
            // permission settings screens.
            requestSubscribeStatus()
            refreshSysStatus()
            refreshCalendarStatus()
        }
    }

    private fun updateWechatRemind(isBind: Boolean, nickName: String?) {

        // Bound state shows the nickname when present, hides the hint, removes the arrow, greys
        // the button and disables it.
        if (isBind) {
            if (TextUtils.isEmpty(nickName)) {
                binding.tvWechatRemindTitle.text = "微信提醒"
            } else {
                binding.tvWechatRemindTitle.text = "微信提醒：$nickName"
            }
            binding.tvWechatRemindSubTitle.visibility = View.GONE
            binding.btnWechatRemind.text = "已开启"
            binding.btnWechatRemind.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
            binding.btnWechatRemind.background =
                DrawableUtil.createRoundRectDrawable(
                    activity.resources.getColor(R.color.color_d1),
                    DisplayUtils.dp2px(14F)
                )
            binding.btnWechatRemind.isEnabled = false

        } else {
            binding.tvWechatRemindTitle.text = "微信提醒"
            binding.tvWechatRemindSubTitle.visibility = View.VISIBLE
            binding.btnWechatRemind.text = "去设置"
            val drawableRight: Drawable =
                activity.resources.getDrawable(R.mipmap.ic_arrow_pre_wifi_wechat)
            binding.btnWechatRemind.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                drawableRight,
                null
            )
            binding.btnWechatRemind.background =
                DrawableUtil.createRoundRectDrawable(
                    activity.resources.getColor(R.color.color_00C270),
                    DisplayUtils.dp2px(14F)
                )
            binding.btnWechatRemind.isEnabled = true
        }
    }

    private fun saveWifiAutoSetting() {
        //修改自动下载
        val map = SharedPreferMagic.getInstance().subscribeGameWifiAutoDownload!!
        map[beanGame?.id] = binding.wifiAutoCheckBox.isChecked
        SharedPreferMagic.getInstance().saveSubscribeGameWifiAutoDownload(map)
    }

    /**
     * 更新微信提醒状态
     */
    private fun updateWechatStatus(bean: JBeanGameSubscribe?) {
        // Outcomes: null bean or data shows the unbound row; wxStatus 0 with a nickname shows
        // bound; wxStatus 0 without a nickname changes nothing; wxStatus 1 with nickname "A" shows
        // unbound; wxStatus 1 with a null nickname changes nothing.
        if (bean?.data != null) {
            val data = bean.data
            if (data != null && data.wxStatus == 0/*已绑定*/) {
                data.nickname?.let { updateWechatRemind(true, it) }
                return
            }
            if (data == null || data.nickname == null) {
                return
            }
        }
        updateWechatRemind(false, "")
    }

    /**
     * 写入日历
     */
    private fun writeCalendarEvent() {
        // The event is written only with calendar permission, a game, a non-empty mainTitle and a
        // non-zero newsTimeStamp.
        if (!PermissionUtils.hasCalendarPermission(activity)) {
            return
        }
        if (beanGame == null) {
            return
        }
        if (TextUtils.isEmpty(beanGame.mainTitle)) return
        if (beanGame.newsTimeStamp == 0L) return
        //创建管理类!!!
        val mCalenderManager = CalendarManager(activity)
        //设置标题文字
        val title: String =
            (if (TextUtils.isEmpty(beanGame.subtitle)) "《" + beanGame.mainTitle + "》"
            else "《" + beanGame.mainTitle + "（" + beanGame.subtitle + "）》") + " 游戏" + com.blankj.utilcode.util.TimeUtils.millis2String(
                beanGame.newsTimeStamp * 1000,
                TimeUtils.DATE_FORMAT
            ) + "上线"
        //设置事件的起始时间
        val startMills = beanGame.newsTimeStamp * 1000
        // newsTimeStamp is in seconds, so it is scaled by 1000; an event at 1,000,000 s starts at
        // 1,000,000,000 ms and ends 1,800,000 ms, that is 30 minutes, later.
        val endMills = (beanGame.newsTimeStamp * 1000) + 1000 * 60 * 30 //多半个小时
        //设置事件描述内容
        val description = title
        // The title also serves as the description, with the subtitle added in parentheses when
        // present; both callbacks are empty, so success or failure is not shown.
        mCalenderManager.insertEvent(
            title,
            startMills,
            endMills,
            mCalenderManager.queryCalendarId(),
            description,
            { },
            { }
        )
    }

}

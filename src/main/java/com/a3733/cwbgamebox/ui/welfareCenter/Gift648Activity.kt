/*
 * Shows the 648 welfare screen: a collapsing header, two tabs for the game list and "my claims", a
 * scrolling notice of recent claims, and a rules dialog. onCreate creates the pager adapter before
 * initTabs fills it. It also ties the AppBarLayout offset to the toolbar's opacity and colours,
 * then calls loadGiftLog. That response fills in the claim count, notice lines, header image, page
 * background and ruleText. The rules dialog is built on the first click from whatever ruleText
 * holds at that moment, and it is reused after that.
 */
package com.a3733.cwbgamebox.ui.welfareCenter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cn.luhaoming.libraries.base.HMFragmentPagerAdapter
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.bean.BeanGift648Log
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.databinding.ActivityGift648Binding
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.roundToInt

class Gift648Activity : BaseVBTabActivity<ActivityGift648Binding>() {

    /**
     * Set by loadGiftLog's response and stays null until the response arrives or when the request
     * fails.
     */
    private var ruleText: String? = null
    /**
     * Created on the first rules click and dismissed in onDestroy.
     */
    private var ruleDialog: CommonDialog? = null

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, Gift648Activity::class.java)
            context.startActivity(starter)
        }
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_gift_648
    }

    override fun initData() {

    }

    override fun getPageName(): String {
        return "free_648benefits_pageView"
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitleText(getString(R.string.gift_648))

        setToolbarLineViewVisibility(View.GONE)
        // The toolbar becomes transparent and is pushed down by the status bar height, so it sits
        // just below the status bar.
        toolbar?.run {
            setBackgroundResource(R.color.transparent)
            ViewUtil.setMarginTop(this, DisplayUtils.getStatusBarHeight(resources))
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must exist before initTabs runs, because initTabs adds both fragments to it.
        pagerAdapter = HMFragmentPagerAdapter(supportFragmentManager)

        binding.vst.run {
            setTextStyle(10f, 0, getColor(R.color.white))
        }

        // mutate() lets this drawable's alpha change without affecting other users of the same
        // drawable. The toolbar starts fully clear, and onAppBarOffsetChanged raises the alpha as
        // the header collapses.
        binding.mToolbar.background.mutate().alpha = 0
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout?, verticalOffset: Int ->
            onAppBarOffsetChanged(appBarLayout!!, verticalOffset)
        })

        // Taps within 500 ms of a handled tap are dropped.
        RxView.clicks(binding.llRule)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { unit: Any -> onRuleClicked(unit) }

        initTabs()

        loadGiftLog()
    }

    private fun loadGiftLog() {
        HttpApi.getInstance()
                .requestGift648Log(activity, object : ResponseListener<BeanGift648Log>() {
                    override fun onOk(bean: BeanGift648Log?) {
                        ruleText = bean?.data?.rule_text
                        // When bean or data is null, string concatenation inserts the text "null"
                        // in place of the count.
                        binding.tvNumber.text = "今日已有" + bean?.data?.num + "人领"

                        val noticeList = ArrayList<String>()
                        val getGameColor = bean?.data?.configs?.get_game_color
                        val getTimeColor = bean?.data?.configs?.get_time_color
                        bean?.data?.list?.forEach {
                            // The format has seven %s slots, filled in this order: game colour,
                            // nickname, time colour, game colour, game title, time colour, and the
                            // fixed card label. For nickname "A" and title "B" the visible text is
                            // "A 领取了 B 648充值卡", with each part coloured.
                            var format = "<font color=%s>%s</font><font color=%s> 领取了 </font><font color=%s>%s</font> <font color=%s>%s</font>"
                            format = String.format(
                                format, getGameColor, it.nickname, getTimeColor,
                                getGameColor, it.game_title, getTimeColor, "648充值卡"
                            )
                            noticeList.add(format)
                        }

                        // Replaces the scroller's content. The list is empty when the response has
                        // no entries.
                        binding.vst.setTextList(noticeList)

                        bean?.data?.configs?.titleimg?.let {
                            GlideUtils.displayImage(activity, it, binding.ivTopBg)
                        }

                        bean?.data?.configs?.bg_color?.let {
                            // Color.parseColor expects a string such as "#RRGGBB" or "#AARRGGBB".
                            binding.coordinatorLayout.setBackgroundColor(Color.parseColor(it))
                        }
                    }

                    // On failure nothing on screen changes, and ruleText stays null.
                    override fun onNg(errCode: Int, errMsg: String?) {
                    }
                })
    }

    /**
     * alpha is the collapsed fraction, |verticalOffset| / totalScrollRange. For example, an offset
     * of -150 with a range of 300 gives 0.5. The background alpha is then round(127.5) = 128.
     * Since 0.5 is not > 0.5, the icon and titles stay white.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        var percent = 0f
        val y = verticalOffset * 1F
        val alpha = abs(y) / appBarLayout.totalScrollRange
        percent = alpha

        binding.mToolbar.background.mutate().alpha = (255 * alpha).roundToInt()
        toolbar?.run {
            setNavigationIcon(if (percent > 0.5) {
                tv_right_title?.setTextColor(Color.BLACK)
                tv_title?.setTextColor(Color.BLACK)
                R.mipmap.ic_detail_toolbar_back_black
            } else {
                tv_right_title?.setTextColor(Color.WHITE)
                tv_title?.setTextColor(Color.WHITE)
                R.mipmap.ic_detail_toolbar_back_white
            })
        }

        // Once more than half collapsed, the status bar switches to light mode, to match the black
        // toolbar text.
        ActivityUtils.setStatusBarLightMode(activity, alpha > 0.5)
    }

    private fun onRuleClicked(unit: Any) {
        showRuleDialog();
    }

    private fun initTabs() {
        // Existing tabs are cleared before the pages are added, so the tabs built below match the
        // adapter.
        tabLayout?.removeAllTabs()
        pagerAdapter.addItem(Gift648Fragment.newInstance(), "游戏列表")
        pagerAdapter.addItem(My648WelfareFragment.newInstance(), "我的领取")

        pagerAdapter.notifyDataSetChanged()
        setupViewPager()

        // Each tab gets a custom view from layout_tab_648 with 4dp side margins. The icon is
        // chosen by matching the page title string, so these titles must stay identical to the
        // ones passed to addItem.
        val count = pagerAdapter.getCount()
        for (i in 0 until count) {
            val tab = tabLayout?.getTabAt(i)
            val view = View.inflate(this, R.layout.layout_tab_648, null)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            tab?.setCustomView(view)
            ViewUtil.setMargins(view, SizeUtils.dp2px(4.0f), 0, SizeUtils.dp2px(4.0f), 0)
            val iv = view.findViewById<ImageView>(R.id.ivTitle)
            val pageTitle = pagerAdapter.getPageTitle(i)
            when (pageTitle) {
                "游戏列表" -> {
                    iv?.setImageResource(R.drawable.ic_648_tab_game_list)
                }
                "我的领取" -> {
                    iv?.setImageResource(R.drawable.ic_648_tab_my_claim)
                }
            }
        }

        // Only changes in selection restyle tabs. Reselecting the same tab does nothing.
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    updateTabStyle(tab, true)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    updateTabStyle(tab, false)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // Adding the listener does not report the tab that is already selected, so tab 0 is styled
        // as selected here.
        tabLayout?.getTabAt(0)?.let {
            updateTabStyle(it, true)
        }
    }

    private fun updateTabStyle(tab: TabLayout.Tab, select: Boolean) {
        tab.customView?.let { customView->
            val view = customView.findViewById<FrameLayout>(R.id.flTab)
            val iv = customView.findViewById<ImageView>(R.id.ivTitle)
            // A selected tab gets a pink tint and the tab background. An unselected tab is tinted
            // white and its background is cleared, since resource 0 removes it.
            iv?.setColorFilter(if (select) Color.parseColor("#FF556D") else Color.WHITE)
            view?.setBackgroundResource(if (select) R.drawable.ic_648_welfare_tab_bg else 0)
        }
    }

    private fun showRuleDialog() {
        // The message is set only when the dialog is created. If ruleText changes later, the
        // existing dialog keeps its first text.
        if (ruleDialog == null) {
            ruleDialog = CommonDialog(activity)
            ruleDialog?.setMsg(ruleText)
            ruleDialog?.setCancelable(true)
            ruleDialog?.setCanceledOnTouchOutside(true)
            ruleDialog?.setTitle(getString(R.string.activity_rules))
            ruleDialog?.setMsgGravity(Gravity.START)
            ruleDialog?.setPositiveBtnBg(R.drawable.shape_orange_radius16);
        }
        ruleDialog?.show()
    }

    override fun onDestroy() {
        // Dismisses the dialog if one was ever created, before the activity is destroyed.
        ruleDialog?.dismiss()
        super.onDestroy()
    }
}

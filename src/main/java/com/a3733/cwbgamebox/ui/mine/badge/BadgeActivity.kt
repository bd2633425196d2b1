/*
 * Shows the user's badge page: a collapsing header with avatar, nickname and the currently worn
 * badge, above a list of badges loaded from the server. A refresh resets the page counter, redraws
 * the header and calls getData, whose success handler fills the adapter, redraws the worn badge
 * and may show a notice dialog. The worn badge is kept in the wear field and is rewritten by
 * showWear from three sources: the server response, the value cached on MainMySelfNewFragment, and
 * RxBus messages with code 10015. Two RxBus subscriptions are opened in onCreate and released in
 * onDestroy, and login events trigger a refresh.
 */
package com.a3733.cwbgamebox.ui.mine.badge

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.DisplayUtils
import com.a3733.cwbgamebox.adapter.BadgeAdapter
import com.a3733.cwbgamebox.bean.BeanBadge
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.ActivityBadgeBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.MainMySelfNewFragment
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class BadgeActivity : BaseVBRecyclerActivity<ActivityBadgeBinding>() {

    /**
     * Assigned by initRxBus during onCreate and read in onDestroy; reading a lateinit before it is
     * assigned throws, so initRxBus must run before the activity can be destroyed.
     */
    lateinit var subscribe: Disposable
    var title: String? = null
    var adapter: BadgeAdapter ?= null
    lateinit var wearSubscribe: Disposable
    /**
     * Last badge passed to showWear, possibly null; the worn-badge row opens its detail page when
     * set, otherwise the record page.
     */
    var wear: BeanBadge.BeanBadgeItem? = null

    override fun getLayoutId(): Int = R.layout.activity_badge

    override fun getPageName(): String {
        return "Badge_pageView"
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitleText(title)
        setToolbarLineViewVisibility(View.GONE)
        toolbar?.let {
            it.setTitleNavigationIcon(R.mipmap.ic_badge_back)
            it.setBackgroundResource(R.color.transparent)
            it.tv_title?.setTextColor(Color.parseColor("#FFFCEC"))
            // The toolbar is transparent and overlays the header, so its top padding equals the
            // status bar height to keep the title below the status bar.
            it.setPadding(0, DisplayUtils.getStatusBarHeight(resources), 0, 0)
            it.tv_right_title?.visibility = View.VISIBLE
            it.tv_right_title?.gravity = Gravity.CENTER
            it.tv_right_title?.text = "获取记录"
            it.tv_right_title?.textSize = 11f
            it.tv_right_title?.setTextColor(Color.WHITE)
            val drawableRight: Drawable = mActivity.resources.getDrawable(R.mipmap.ic_badge_record_arrow)
            it.tv_right_title?.compoundDrawablePadding = SizeUtils.dp2px(2f)
            it.tv_right_title?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
            it.tv_right_title?.let { recordView ->
                RxView.clicks(recordView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                    BadgeRecordActivity.start(this)
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toolbar starts fully see-through; mutate() stops the alpha change from reaching
        // other users of the same drawable.
        binding.mToolbar.background.mutate().alpha = 0
        toolbar?.tv_title?.alpha = 0f

        // Fade the toolbar in as the app bar collapses; refresh only when fully expanded
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            binding.swipeRefreshLayout.isEnabled = verticalOffset == 0
            // Example: with totalScrollRange 400 and verticalOffset -100, percent is 0.25 and
            // alpha rounds 63.75 to 64; fully collapsed at -400 gives 1.0 and 255.
            val percent = Math.abs(verticalOffset * 1.0f) / appBarLayout.totalScrollRange
            val alpha = (255 * percent).roundToInt()
            binding.mToolbar.background.mutate().alpha = alpha
            toolbar?.tv_title?.alpha = percent
        })

        // A failure while setting the navigation bar colour is only printed, so onCreate goes on
        // to set up the bus, list and listeners.
        try {
            window.navigationBarColor = Color.parseColor("#0F0E0C")
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        initRxBus()
        initRecycleView()
        initListener()
    }

    fun initListener() {
        RxView.clicks(binding.clWear)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                wear?.let {
                    BadgeDetailActivity.start(mActivity, it)
                } ?: run {
                    BadgeRecordActivity.start(this)
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.unsubscribe(subscribe)
        RxBus.unsubscribe(wearSubscribe)
    }

    fun initRxBus() {
        // Any user event, whatever its content, reloads the header and the list.
        subscribe = RxBus.getDefault().toObservable(UserMagic.UserEvent::class.java).subscribe {
            onRefresh()
        }
        wearSubscribe = RxBus.getDefault().toObservable(RxBusBaseMessage::class.java).subscribe {
            // Worn badge changed
            if (it.code == 10015){
                // The payload is cast to a nullable badge, so a null object clears the worn
                // display; a payload of another type would throw ClassCastException here.
                showWear(it.`object` as BeanBadge.BeanBadgeItem?)
            }
        }
    }

    override fun initData() {
        title = intent?.getStringExtra("title")
    }

    fun initRecycleView() {
        // The adapter's callback value is passed to the refresh layout's
        // setHorizontalRecyclerView.
        adapter = BadgeAdapter(this) {
            swipeRefreshLayout?.setHorizontalRecyclerView(it)
        }
        adapter?.setEnableFooter(false)
        recyclerView.apply {
            setOverScrollMode(View.OVER_SCROLL_NEVER)
            layoutManager = LinearLayoutManager(this@BadgeActivity)
            setClipToPadding(false)
            setPadding(SizeUtils.dp2px(14f), 0, SizeUtils.dp2px(14f), SizeUtils.dp2px(14f))
            addItemDecoration(RecycleViewItemDecoration(SizeUtils.dp2px(14f), 0, false))
            setAdapter(this@BadgeActivity.adapter)
            setLoadMoreEnabled(false)
        }
    }

    override fun onLoadMore() {
        getData()
    }

    override fun onRefresh() {
        // Setting mPage to 1 makes getData's addItems call replace the list rather than append to
        // it.
        mPage = 1
        updateUserInfo()
        getData()
    }

    fun updateUserInfo() {
        if (UserMagic.getInstance().isLoggedIn()) {
            GlideUtils.loadAvatar(mActivity, UserMagic.getInstance().getUser()?.avatar, binding.ivAvatar)
            binding.tvNickname.text = UserMagic.getInstance().getUser()?.nickname
            // Shows the fragment's cached badge at once; getData's response later overwrites it
            // through showWear.
            showWear(MainMySelfNewFragment.wearBadge)
        } else {
            binding.ivAvatar.setImageResource(R.mipmap.img_user_default)
            binding.tvNickname.text = "未登录"
        }
    }

    fun getData() {
        HttpApi.getInstance().getBadgeInfo(this, object : ResponseListener<BeanBadge>() {
            override fun onOk(bean: BeanBadge?) {
                // The second argument is true only on page 1, so the first load replaces the
                // items; mPage is then increased, and a later call before a refresh appends.
                adapter?.addItems(bean?.data?.list, mPage == 1)
                recyclerView.onOk(false, "暂无数据")
                mPage++
                val wear = bean?.data?.wear
                showWear(wear)
                showTipDialog(bean?.data?.popup)
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                recyclerView.onNg(errCode, errMsg)
            }
        })
    }

    fun showTipDialog(beanPopup: BeanBadge.BeanPopup?) {
        beanPopup?.let {
            // The dialog appears only when isShow() is true, and every successful load can show it
            // again.
            if (it.isShow()){
                CommonDialog(this, false).apply {
                    setTitle(it.title)
                    setHtmlMsg(it.content)
                    setMsgGravity(Gravity.START)
                    showCloseIcon(false)
                    setPositiveBtn(getString(R.string.got_it), null)
                    setPositiveBtnBg(R.drawable.shape_1cce94_co30)
                    show()
                }
            }
        }
    }

    fun showWear(badge: BeanBadge.BeanBadgeItem?) {
        wear = badge
        // The badge counts as worn only when it is non-null and is_wear equals 1. If it is worn
        // but icon_url is null, only the text changes and the previous image stays.
        if (badge != null && badge.is_wear == 1){
            binding.tvWear.text = "已佩戴"
            badge.icon_url?.let {
                GlideUtils.displayImage(mActivity, it, binding.ivWear, R.mipmap.ic_badge_record)
            }
        } else {
            binding.tvWear.text = "未佩戴"
            binding.ivWear.setImageResource(R.mipmap.ic_badge_record)
        }
    }

    companion object {
        /**
         * The default title is used only when the argument is left out; passing null sends a null
         * title. With a null context nothing is started.
         */
        fun start(context: Context?, title: String? = "成就徽章") {
            context?.startActivity(Intent(context, BadgeActivity::class.java).apply {
                putExtra("title", title)
            })
        }
    }

}

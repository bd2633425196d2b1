/*
 * Shows the signed-in user's earned badges as a paged list of month sections under a collapsing
 * header that holds the avatar and nickname. onRefresh resets mPage to 1, redraws the user info
 * and calls getData, while onLoadMore calls getData with whatever page comes next. getData runs
 * each page through groupByMonth and hands the groups to the adapter, which replaces its content
 * on page 1 and appends on later pages. A bus subscription set up in onCreate refreshes the page
 * on user events and is disposed in onDestroy. The app bar offset fades the toolbar in, and the
 * scroll listener fills the sticky year label from the first visible group.
 */
package com.a3733.cwbgamebox.ui.mine.badge

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.DisplayUtils

import com.a3733.cwbgamebox.adapter.BadgeRecordAdapter
import com.a3733.cwbgamebox.bean.BeanBadge
import com.a3733.cwbgamebox.bean.BeanBadgeRecord
import com.a3733.cwbgamebox.ui.base.BaseVBRecyclerActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.cyan.util.CollectionUtil
import com.a3733.gamebox.databinding.ActivityBadgeRecordBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.util.MobUtils
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.disposables.Disposable

import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.math.roundToInt

class BadgeRecordActivity : BaseVBRecyclerActivity<ActivityBadgeRecordBinding>() {

    var adapter: BadgeRecordAdapter? = null
    /**
     * Assigned in initRxBus during onCreate, so onDestroy needs that call to have run first.
     */
    lateinit var subscribe: Disposable

    companion object {
        fun start(context: Context?) {
            context?.let {
                it.startActivity(Intent(it, BadgeRecordActivity::class.java))
            }
        }
    }

    /**
     * Buckets items by the calendar year and month of create_time, which is in seconds. The linked
     * map keeps groups in first-seen order. Grouping covers only one page, so a month split across
     * two pages becomes two groups, and each page's first group always shows its year. For
     * example, two items from one month and one from a month of the previous year give two groups
     * whose is_show_year values are true and true.
     */
    private fun groupByMonth(list: List<BeanBadge.BeanBadgeItem>?) : MutableList<BeanBadge.BeanBadgeList>? {
        //判断是否为空
        if (list.isNullOrEmpty()) return null

        val map = linkedMapOf<Pair<Int, Int>, MutableList<BeanBadge.BeanBadgeItem>>()
        for (item in list) {
            val calendar = Calendar.getInstance().apply { timeInMillis = item.create_time * 1000L }
            // Calendar.MONTH is zero-based, so 1 is added to get the displayed month number.
            val key = Pair(calendar[Calendar.YEAR], calendar[Calendar.MONTH]+1)
            map.getOrPut(key) { mutableListOf() }.add(item)
        }
        val keys = map.keys.toList()
        return map.entries.mapIndexed { i, entry ->
            val key = entry.key
            BeanBadge.BeanBadgeList(
                entry.value.toMutableList(),
                year_text = "${key.first}年",
                month_text = "${key.second} 月",
                // 第一组或年份与上一组不同时标记为新的一年
                is_show_year = i == 0 || key.first != keys[i - 1].first
            )
        }.toMutableList()
    }

    /**
     * Any UserMagic.UserEvent, such as a login change, reloads page 1 and the header.
     */
    private fun initRxBus() {
        subscribe = RxBus.getDefault()
            .toObservable(UserMagic.UserEvent::class.java)
            .subscribe { onRefresh() }
    }

    private fun updateUserInfo() {
        if (UserMagic.getInstance().isLoggedIn()) {
            GlideUtils.loadAvatar(
                basicActivity,
                UserMagic.getInstance().getUser()?.avatar,
                binding.ivAvatar
            )
            binding.tvNickname.text = UserMagic.getInstance().getUser()?.nickname
        } else {
            binding.ivAvatar.setImageResource(R.mipmap.img_user_default)
            binding.tvNickname.text = "未登录"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_badge_record
    }

    override fun getPageName(): String {
        return "BadgeRecords_pageView"
    }

    /**
     * mPage advances after every successful response, even an empty one, and stays put on failure,
     * so a retry requests the same page again.
     */
    fun getData() {
        HttpApi.getInstance()
            .getBadgeRecords(this, mPage, object : ResponseListener<BeanBadgeRecord> () {
                override fun onOk(response: BeanBadgeRecord?) {
                    val list = response?.data?.list
                    val monthGroups = groupByMonth(list)
                    adapter?.addItems(monthGroups, mPage == 1)
                    // Passes whether this page returned any items; the text is shown for the empty
                    // state.
                    recyclerView.onOk(!list.isNullOrEmpty(), "暂未获得徽章哦～")
                    mPage++
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    recyclerView.onNg(errCode, errMsg)
                }
            })
    }

    override fun initIntentData() {
    }

    fun initRecycleView() {
        // The background is cleared so the header gradient shows through the refresh layout.
        swipeRefreshLayout.background = null
        adapter = BadgeRecordAdapter(this)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setItemViewCacheSize(100)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // On every scroll, the year label takes the text of the first visible month group.
                // The index check avoids reading past the adapter's items while the list is empty
                // or changing. The offset listener in onCreate hides the label again unless the
                // header is fully collapsed.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisible = layoutManager.findFirstVisibleItemPosition()
                val item = if (!CollectionUtil.isValidIndex(adapter?.items, firstVisible)) null
                else adapter?.getItem(firstVisible) as BeanBadge.BeanBadgeList?
                item?.let {
                    binding.llTopYear.visibility = View.VISIBLE
                    if (!it.year_text.isNullOrEmpty()) {
                        binding.tvTopYear.text = it.year_text
                    }
                }
            }
        })
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitleText("获取记录")
        setToolbarLineViewVisibility(View.GONE)
        toolbar?.let {
            it.setTitleNavigationIcon(R.mipmap.ic_badge_back)
            it.setBackgroundResource(R.color.transparent)
            it.tv_title?.setTextColor(Color.parseColor("#FFFCEC"))
            // The toolbar is padded by the status bar height so its content sits below the status
            // bar.
            it.setPadding(0, DisplayUtils.getStatusBarHeight(resources), 0, 0)
            it.iv_right.setImageResource(R.mipmap.ic_badge_detail_share)
            it.iv_right.visibility = View.VISIBLE
            // Only the first tap in each 500 ms window starts a share.
            RxView.clicks(it.iv_right)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { MobUtils.shareUserPage(this, "15") }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mutate gives this toolbar its own drawable state, so zeroing its alpha does not fade
        // other views sharing the same background. The toolbar starts fully transparent.
        binding.mToolbar.background.mutate().alpha = 0
        toolbar?.tv_title?.alpha = 0.0F
        // 根据折叠程度调整标题栏透明度
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            binding.swipeRefreshLayout.isEnabled = verticalOffset == 0
            // The fraction of the header scrolled away, from 0 (expanded) to 1 (collapsed). For
            // example, offset -150 with a scroll range of 300 gives 0.5, so the background alpha
            // becomes 128.
            val alpha = abs(verticalOffset * 1.0f) / appBarLayout.totalScrollRange
            binding.mToolbar.background.mutate().alpha = (255 * alpha).roundToInt()
            toolbar?.tv_title?.alpha = alpha
            if (alpha != 1.0F) binding.llTopYear.visibility = View.GONE
        })
        //设置导航栏颜色
        try {
            window.navigationBarColor = Color.parseColor("#151412")
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        initRxBus()
        initRecycleView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the user-event subscription, so events no longer call onRefresh on a destroyed
        // activity.
        RxBus.unsubscribe(subscribe)
    }

    override fun onLoadMore() {
        getData()
    }

    override fun onRefresh() {
        mPage = 1
        updateUserInfo()
        getData()
    }
}

package com.a3733.cwbgamebox.ui.mine.badge

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.util.TimeUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.adapter.BadgeDetailBannerAdapter
import com.a3733.cwbgamebox.adapter.BadgeDetailSelectAdapter
import com.a3733.cwbgamebox.bean.BeanBadge.BeanBadgeItem
import com.a3733.cwbgamebox.bean.BeanBadgeRecord
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.databinding.ActivityBadgeDetailBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.MainMySelfNewFragment
import com.a3733.gamebox.util.select.SelectManager
import com.jakewharton.rxbinding2.view.RxView
import com.youth.banner.listener.OnPageChangeListener
import java.util.concurrent.TimeUnit

/**
 * A badge and the other badges of its series: their pictures to swipe through, a strip to pick one, what it
 * takes to get the picked one and how many have it; a got badge can be worn (or taken off). Opened from a
 * badge record, just the badge of that record.
 */
class BadgeDetailActivity : BaseVBActivity<ActivityBadgeDetailBinding>() {

    private var badgeItem: BeanBadgeItem? = null
    private var isRecord = false
    private var selectAdapter: BadgeDetailSelectAdapter? = null
    private var bannerAdapter: BadgeDetailBannerAdapter? = null
    private var selected: BeanBadgeItem? = null

    companion object {
        /** The worn badge changed: the message's object is the badge now worn, null when none. */
        const val RX_WEAR_CHANGED = 10015

        fun start(context: Context?, item: BeanBadgeItem?, isRecord: Boolean = false) {
            context?.let {
                val intent = Intent(it, BadgeDetailActivity::class.java)
                intent.putExtra("item", item)
                intent.putExtra("is_record", isRecord)
                it.startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_badge_detail

    override fun getPageName(): String = "BadgeDetail_pageView"

    override fun initIntentData() {
        // A missing extra, or one of another type, leaves badgeItem null, and the detail request
        // then sends a null id.
        badgeItem = intent?.getSerializableExtra("item") as? BeanBadgeItem
        isRecord = intent?.getBooleanExtra("is_record", false) ?: false
    }

    override fun initToolbar() {
        super.initToolbar()
        setToolbarLineViewVisibility(View.GONE)
        toolbar?.let {
            it.setTitleNavigationIcon(R.mipmap.ic_badge_back)
            it.setBackgroundResource(R.color.transparent)
            it.tv_title?.setTextColor(Color.parseColor("#FFFCEC"))
        }
        setTitleText(getString(R.string.badge_detail_title))
    }

    override fun init() {
        super.init()
        selectAdapter = BadgeDetailSelectAdapter(this)
        selectAdapter?.setEnableFooter(false)
        selectAdapter?.selectManager?.setCallback(object : SelectManager.SelectCallback<BeanBadgeItem> {
            override fun onSelected(position: Int, item: BeanBadgeItem) {
                // The check stops a swipe from moving the banner again. The banner's page change
                // calls setSelected, which lands here with the banner already at position.
                if (binding.banner.currentItem != position) {
                    binding.banner.setCurrentItem(position, true)
                }
                showBadge(item)
            }

            override fun onNormal(position: Int, item: BeanBadgeItem) {
            }
        })
        binding.rvSelect.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvSelect.adapter = selectAdapter

        bannerAdapter = BadgeDetailBannerAdapter(this, mutableListOf())
        binding.banner.setAdapter(bannerAdapter, false)
        binding.banner.isAutoLoop(false)
        binding.banner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                selectAdapter?.selectManager?.setSelected(position, true)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        binding.emptyLayout.setOnRetryListener { loadData() }
        // Taps within 500 ms of an accepted tap are dropped, so a double tap sends wear only once.
        RxView.clicks(binding.tvWear).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { wear() }
        loadData()
    }

    private fun loadData() {
        binding.emptyLayout.startLoading(true)
        // The record id is sent only when the screen was opened from a record, so the reply holds
        // just that badge.
        val recordId = if (isRecord) badgeItem?.record_id else null
        HttpApi.getInstance().getBadgeDetail(this, badgeItem?.id, recordId, object : ResponseListener<BeanBadgeRecord>() {
            override fun onOk(bean: BeanBadgeRecord?) {
                val list = bean?.data?.list
                // An empty list shows the empty layout with the badge_detail_none text.
                if (list.isNullOrEmpty()) {
                    binding.emptyLayout.onOk(true, getString(R.string.badge_detail_none))
                    return
                }
                binding.emptyLayout.onOk()
                bean?.data?.bg_image?.let {
                    GlideUtils.displayImage(mActivity, it, binding.ivBg)
                }
                // The picking strip appears only when there is more than one badge.
                binding.rvSelect.visibility = if (list.size > 1) View.VISIBLE else View.GONE
                // Opens on the badge passed in, or on the first badge when it is not in the list.
                var index = list.indexOfFirst { it.id == badgeItem?.id }
                if (index < 0) index = 0
                // Both adapters get the list before the selection. Selecting moves the banner and
                // shows the badge at that index.
                selectAdapter?.addItems(list, true)
                bannerAdapter?.setDatas(list)
                binding.banner.setCurrentItem(index, false)
                selectAdapter?.selectManager?.setSelected(index, true)
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                binding.emptyLayout.onNg(true, errMsg)
            }
        })
    }

    private fun showBadge(badge: BeanBadgeItem) {
        selected = badge
        binding.tvName.text = badge.name
        binding.tvSubtitle.text = badge.subtitle
        binding.tvSubtitle.visibility = if (badge.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvDesc.text = badge.arrive_text
        binding.tvDesc.visibility = if (badge.arrive_text.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvGetNumber.text = "已有${badge.have_num}人获得"
        if (badge.isHave() && badge.create_time > 0) {
            binding.tvGetTime.visibility = View.VISIBLE
            // create_time counts seconds; formatTime is given milliseconds.
            val date = TimeUtils.formatTime(badge.create_time * 1000, TimeUtils.FORMAT_YYYY_P_MM_P_DD_P)
            binding.tvGetTime.text = if (badge.is_expire == 1) "$date 获得 · 已过期" else "$date 获得"
        } else {
            binding.tvGetTime.visibility = View.GONE
        }
        // only a got badge that has not expired can be worn
        val canWear = badge.isHave() && badge.is_expire != 1 && !badge.record_id.isNullOrEmpty()
        binding.tvWear.visibility = if (canWear) View.VISIBLE else View.GONE
        // A worn badge offers to take it off; any other badge offers to wear it.
        binding.tvWear.setText(if (badge.is_wear == 1) R.string.badge_take_off else R.string.badge_wear)
    }

    private fun wear() {
        val badge = selected ?: return
        // When not logged in, the tap does nothing.
        if (!UserMagic.getInstance().isLoggedIn()) {
            return
        }
        // Toggles: a worn badge is taken off, any other badge is worn.
        val wear = if (badge.is_wear == 1) 0 else 1
        HttpApi.getInstance().wearBadge(this, badge.record_id, wear, object : ResponseListener<JBeanBase>() {
            override fun onOk(bean: JBeanBase?) {
                // At most one badge is worn, so every badge in the list is marked off before the
                // chosen one is set.
                selectAdapter?.items?.forEach { it.is_wear = 0 }
                badge.is_wear = wear
                // Taking a badge off leaves wearBadge null, and the message below carries that
                // null.
                MainMySelfNewFragment.wearBadge = if (wear == 1) badge else null
                RxBus.getDefault().post(RxBusBaseMessage(RX_WEAR_CHANGED, MainMySelfNewFragment.wearBadge))
                ToastUtils.show(mActivity, bean?.msg)
                // Redraws the labels with the new state.
                showBadge(badge)
            }
        })
    }
}

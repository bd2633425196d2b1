/*
 * Hosts a coupon center with one pager page, a game list fragment, below a collapsing app bar. The
 * radio group and the ViewPager follow each other: checking a button moves the pager to that
 * button's position, and changing the page checks the matching button. As the app bar collapses,
 * the toolbar background fades in. Past the halfway point, the title, right title, back icon and
 * status bar switch from light to dark. The right title opens the user's coupons, or the login
 * screen if no one is logged in.
 */
package com.a3733.cwbgamebox.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.ui.base.BaseVBTabActivity
import com.a3733.cwbgamebox.ui.mine.UpCouponCenterGameFragment
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ActivityUpCouponCenterBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.coupon.mine.MyCouponActivity
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs
import kotlin.math.roundToInt

class UpCouponCenterActivity : BaseVBTabActivity<ActivityUpCouponCenterBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_up_coupon_center

    override fun initData() {
    }

    fun initListener() {
        // The toolbar starts fully transparent. mutate keeps the alpha change on this background
        // only, not on other users of the same drawable.
        binding.mToolbar.background.mutate().alpha = 0
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val total = appBarLayout.totalScrollRange.toFloat()
            val abs = abs(verticalOffset * 1f)
            // Example: with a scroll range of 300 and an offset of -150, percent is 0.5 and alpha
            // is 128. The colors stay white because the switch needs more than 0.5.
            val percent = abs / total
            binding.mToolbar.background.mutate().alpha = (255 * percent).roundToInt()
            mToolbar?.let { toolbar ->
                var iconId: Int
                if (percent > 0.5f) {
                    toolbar.tv_right_title?.setTextColor(Color.BLACK)
                    toolbar.tv_title?.setTextColor(Color.BLACK)
                    iconId = R.mipmap.ic_detail_toolbar_back_black
                } else {
                    toolbar.tv_right_title?.setTextColor(Color.WHITE)
                    toolbar.tv_title?.setTextColor(Color.WHITE)
                    iconId = R.mipmap.ic_detail_toolbar_back_white
                }
                toolbar.setNavigationIcon(iconId)
            }
            // Dark status bar icons are used once the toolbar is mostly opaque.
            ActivityUtils.setStatusBarLightMode(mActivity, percent > 0.5f)
        })
    }

    override fun initToolbar() {
        super.initToolbar()
        setToolbarLineViewVisibility(View.GONE)
        mToolbar?.let { toolbar ->
            toolbar.setTextTitle(getString(R.string.coupon_collection_center))
            toolbar.setTextRightTitle(getString(R.string.my_voucher))
            toolbar.tv_right_title?.setTextColor(Color.WHITE)
            toolbar.setBackgroundResource(R.color.transparent)
            toolbar.tv_title?.setTextColor(Color.WHITE)
            toolbar.setNavigationIcon(R.mipmap.ic_detail_toolbar_back_white)
            toolbar.setRightTitleClickListener { onRightTitleClick(it) }
            // The top margin equal to the status bar height keeps the toolbar below the status
            // bar.
            ViewUtil.setMarginTop(toolbar, DisplayUtils.getStatusBarHeight(resources))
        }
    }

    fun initTabs() {
        // This assumes the radio buttons are in the same order as the pager pages, because the
        // checked child's index is used as the page number.
        binding.mRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            val childCount = binding.mRadioGroup.childCount
            for (i in 0 until childCount) {
                if (checkedId == binding.mRadioGroup.getChildAt(i).id) {
                    mViewPager.currentItem = i
                }
            }
        }

        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                binding.mRadioGroup.check(binding.mRadioGroup.getChildAt(position).id)
            }
        })

        // The index comes from start(). If the radio group has no child at that index, getChildAt
        // returns null and reading its id throws, which is caught and printed here.
        val index = intent.getIntExtra("index", 0)
        try {
            mViewPager.setCurrentItem(index)
            binding.mRadioGroup.check(binding.mRadioGroup.getChildAt(index).id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onRightTitleClick(v: View) {
        // Fast repeated taps are ignored.
        if (ViewUtil.isFastClick()) return
        if (!UserMagic.getInstance().isLoggedIn()) {
            LoginActivity.startForResult(mActivity)
            return
        }
        ActivityUtils.startActivity(mActivity, MyCouponActivity::class.java)
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        // Only one page is added, built with 3 and an empty id.
        mPagerAdapter.addItem(
            UpCouponCenterGameFragment.newInstance(3, ""),
            getString(R.string.game_list)
        )
        // The adapter is set before initTabs so that the requested index can select a page.
        mViewPager.adapter = mPagerAdapter

        initTabs()
        initListener()
    }

    companion object {
        /**
         * The index chooses the starting tab.
         */
        fun start(context: Context, index: Int) {
            val intent = Intent(context, UpCouponCenterActivity::class.java).apply {
                putExtra("index", index)
            }
            ActivityUtils.startActivity(context, intent)
        }
    }
}

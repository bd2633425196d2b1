/*
 * Shows one badge as held by a given user, with that user's avatar and nickname. start writes the
 * badge item and user id as extras, and initIntentData reads them back under the same keys. init
 * then calls loadBadgeData, which requests the badge by id and record id for that user. On success
 * it fills the user and badge views and starts a floating animation. A missing body or an error
 * puts the empty view into its failure state, whose retry calls loadBadgeData again.
 */
package com.a3733.cwbgamebox.ui.mine.badge

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.ViewUtil

import com.a3733.cwbgamebox.bean.BeanBadge.BeanBadgeItem
import com.a3733.cwbgamebox.bean.BeanBadgeData
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanUser
import com.a3733.gamebox.databinding.ActivityBadgeUserBinding
import com.a3733.gamebox.magic.UserMagic
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class BadgeUserActivity : BaseVBActivity<ActivityBadgeUserBinding>() {

    private var badgeItem: BeanBadgeItem? = null
    private var userId: String? = ""
    private var badgeAnimator: ObjectAnimator? = null

    companion object {
        fun start(
            context: Context?,
            item: BeanBadgeItem?,
            userId: String? = UserMagic.getInstance().getUserId()
        ) {
            context?.let {
                val intent = Intent(it, BadgeUserActivity::class.java)
                intent.putExtra("item", item)
                // These key names must match the ones read in initIntentData.
                intent.putExtra("plugin_USER_ID", userId)
                it.startActivity(intent)
            }
        }
    }

    private fun loadBadgeData() {
        HttpApi.getInstance().getUserBadge(
            this, badgeItem?.id, badgeItem?.record_id, userId,
            object : ResponseListener<BeanBadgeData>() {
                // The empty view is cleared only when the response has a data body. A null body
                // gets the same failure view as a network error.
                override fun onOk(beanBadgeData: BeanBadgeData?) {
                    val body = beanBadgeData?.data
                    if (body != null) {
                        binding.emptyView.onOk()
                        showUserInfo(body.user)
                        showBadgeInfo(body.badge)
                    } else {
                        binding.emptyView.onNg(true, "暂无数据")
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    binding.emptyView.onNg(true, errMsg)
                }
            })
    }

    private fun startBadgeAnimation() {
        // The previous animator is cancelled so repeated showBadgeInfo calls do not stack
        // animations on the same view.
        badgeAnimator?.cancel()
        // Moves the icon between -10 and 10 px vertically; in reverse mode each leg lasts 2 s, so
        // one full up-and-down cycle takes 4 s.
        val animator = ObjectAnimator.ofFloat(binding.ivBadge, "translationY", -10f, 10f).apply {
            duration = 2000L                     // 动画持续时间
            repeatCount = ValueAnimator.INFINITE       // 无限循环
            repeatMode = ValueAnimator.REVERSE         // 模式：往复运动
            interpolator = AccelerateDecelerateInterpolator() // 插值器：加速减速
        }
        animator.start()
        badgeAnimator = animator
    }

    override fun onDestroy() {
        // The animator is infinite, so it must be cancelled here or it would keep running against
        // the destroyed view.
        badgeAnimator?.cancel()
        badgeAnimator = null
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_badge_user
    }

    override fun initIntentData() {
        // A safe cast leaves badgeItem null when the extra is absent or of another type, and the
        // request is then sent with null ids.
        badgeItem = intent?.getSerializableExtra("item") as? BeanBadgeItem
        userId = intent?.getStringExtra("plugin_USER_ID")
    }

    override fun init() {
        //设置导航栏颜色
        try {
            window.navigationBarColor = Color.parseColor("#151412")
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        binding.emptyView.setBackIcon(R.mipmap.ic_badge_back)
        binding.emptyView.setBackgroundResource(R.drawable.shape_gradation_151412_1d1c1a)
        binding.emptyView.setOnRetryListener { loadBadgeData() }
        // Opens BadgeActivity, dropping extra taps within 500 ms.
        RxView.clicks(binding.tvCheckMy)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { BadgeActivity.start(basicActivity) }
        loadBadgeData()
    }

    override fun initToolbar() {
        super.initToolbar()
        setToolbarLineViewVisibility(View.GONE)
        toolbar?.let {
            it.setTitleNavigationIcon(R.mipmap.ic_badge_back)
            it.setBackgroundResource(R.color.transparent)
            ViewUtil.setMarginTop(it, DisplayUtils.getStatusBarHeight(resources))
        }
    }

    fun showBadgeInfo(badge: BeanBadgeItem?) {
        badge?.icon_url?.let {
            GlideUtils.displayImage(this, it, binding.ivBadge, 0)
        }
        binding.tvName.text = badge?.name
        binding.tvGetNumber.text = "已有${badge?.have_num.toString()}人获得"
        // The description view is hidden when arrive_text is null or empty, so no blank line is
        // left.
        binding.tvDesc.visibility =
            if (badge?.arrive_text.isNullOrEmpty()) View.GONE
            else View.VISIBLE
        binding.tvDesc.text = badge?.arrive_text
        startBadgeAnimation()
    }

    fun showUserInfo(user: BeanUser?) {
        user?.let {
            GlideUtils.loadAvatar(basicActivity, it.avatar, binding.ivAvatar)
        }
        binding.tvNickname.text = user?.nickname
    }
}

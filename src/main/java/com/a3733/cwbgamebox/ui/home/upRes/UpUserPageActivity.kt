package com.a3733.cwbgamebox.ui.home.upRes

import android.content.Context
import android.content.Intent

import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ActivityUtils

import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanUpUserInfo
import com.a3733.gamebox.databinding.ActivityUpUserPageBinding

/**
 * UP主个人页: UP主的头像、昵称和他的游戏列表
 */
class UpUserPageActivity : BaseVBActivity<ActivityUpUserPageBinding>() {

    companion object {
        /**
         * @param userId UP主的用户id
         * @param tabType 游戏列表的类型(1: UP主的游戏)
         */
        fun start(context: Context, userId: String?, tabType: Int = 1) {
            Intent(context, UpUserPageActivity::class.java).apply {
                putExtra("id", userId)
                // Read back in initIntentData, where a missing value also gives 1.
                putExtra("type", tabType)
                ActivityUtils.startActivity(context, this)
            }
        }
    }

    var userId: String? = null
    var tabType = 1

    override fun getLayoutId() = R.layout.activity_up_user_page

    override fun initIntentData() {
        intent?.run {
            userId = getStringExtra("id")
            // A missing type falls back to 1.
            tabType = getIntExtra("type", 1)
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitleText(getString(R.string.up_user_page))
    }

    override fun initView() {
        // After recreation the fragment manager restores the fragment itself. Adding it again
        // would stack a second copy.
        if (supportFragmentManager.findFragmentById(R.id.flContainer) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.flContainer, UpUserGameFragment.newInstance(userId))
                .commit()
        }
        loadUserInfo()
    }

    fun loadUserInfo() {
        HttpApi.getInstance().getUpUserInfo(mActivity, userId, object : ResponseListener<JBeanUpUserInfo>() {
            override fun onOk(bean: JBeanUpUserInfo?) {
                // Without data, the nickname and avatar keep what the layout shows.
                val up = bean?.data ?: return
                binding.tvNickname.text = up.nickname
                GlideUtils.loadAvatar(mActivity, up.avatar, binding.ivAvatar)
            }
        })
    }
}

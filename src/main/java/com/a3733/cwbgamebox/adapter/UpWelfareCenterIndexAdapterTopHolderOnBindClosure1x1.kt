package com.a3733.cwbgamebox.adapter

import cn.luhaoming.libraries.util.ActivityUtils
import com.a3733.gamebox.bean.BeanUser
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.account.MyProfileActivity

/**
 * 头部用户栏: 未登录去登录, 已登录打开个人资料
 */
internal class UpWelfareCenterIndexAdapterTopHolderOnBindClosure1x1(
    private val user: BeanUser?,
    private val adapter: UpWelfareCenterIndexAdapter
) : () -> Unit {
    override fun invoke() {
        // A null user means not logged in, so the tap goes to login instead of the profile.
        if (user == null) {
            LoginActivity.start(adapter.mActivity)
        } else {
            ActivityUtils.startActivity(adapter.mActivity, MyProfileActivity::class.java)
        }
    }
}

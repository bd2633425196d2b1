/*
 * Shows the mine screen. Its header holds the user's nickname and avatar, or empty placeholders
 * for a guest, and its rows open the profile, app manager, account safety, agreement, privacy and
 * about pages. initView fills in the cache size and wires every click target. onResume calls
 * updateLoginState so that the header and the logout row follow logins and logouts made on other
 * screens. Screens that need an account send guests to LoginActivity instead. Clearing the cache
 * and logging out both go through a dialog, then refresh the affected views directly.
 */
package com.a3733.gamebox.vest.vest24112.ui.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.AlertDialogUtils
import cn.luhaoming.libraries.util.FastClickUtils
import cn.luhaoming.libraries.util.FileUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils

import com.a3733.cwbgamebox.ui.base.BaseVBFragment
import com.a3733.cwbgamebox.widget.dialog.NewCommonDialog
import com.a3733.gamebox.R
import com.a3733.gamebox.api.ApiUrl
import com.a3733.gamebox.databinding.FragmentMain24112MineBinding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.account.MyProfileActivity
import com.a3733.gamebox.ui.etc.AboutUsActivity
import com.a3733.gamebox.ui.etc.AccountSafeActivity
import com.a3733.gamebox.ui.etc.WebViewActivity
import com.a3733.gamebox.ui.manage.AppManagerActivity
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
class Main24112MineFragment : BaseVBFragment<FragmentMain24112MineBinding>() {

    /**
     * 打开 个人中心
     */
    private fun onHeadClick(o: Any?) {
        // Guests go to login instead. initListener already throttles the header to one click per
        // second through RxView, so this handler has no FastClickUtils check.
        if (!UserMagic.getInstance().isLoggedIn()) {
            LoginActivity.start(mActivity)
        } else {
            ActivityUtils.startActivity(mActivity, MyProfileActivity::class.java)
        }
    }

    /**
     * 打开 我的游戏
     */
    private fun openAppManager(view: View?) {
        // FastClickUtils.isFastClick drops a quick second tap so that one screen is not opened
        // twice. The same guard starts every row handler below.
        if (FastClickUtils.isFastClick()) return
        ActivityUtils.startActivity(mActivity, AppManagerActivity::class.java)
    }

    /**
     * 打开 账号安全
     */
    private fun openAccountSafe(view: View?) {
        if (FastClickUtils.isFastClick()) return
        // Account safety needs a logged-in user, so a guest is routed to login first.
        if (!UserMagic.getInstance().isLoggedIn()) {
            LoginActivity.start(mActivity)
        } else {
            ActivityUtils.startActivity(mActivity, AccountSafeActivity::class.java)
        }
    }

    /**
     * 打开 用户协议
     */
    private fun openAgreement(view: View?) {
        if (FastClickUtils.isFastClick()) return
        WebViewActivity.start(mActivity, ApiUrl.App.getAgreementUrl())
    }

    /**
     * 打开 隐私条款
     */
    private fun openPrivacy(view: View?) {
        if (FastClickUtils.isFastClick()) return
        WebViewActivity.start(mActivity, ApiUrl.App.getPrivacyUrl())
    }

    /**
     * 打开 关于我们
     */
    private fun openAbout(view: View?) {
        if (FastClickUtils.isFastClick()) return
        ActivityUtils.startActivity(mActivity, AboutUsActivity::class.java)
    }

    /**
     * 清除缓存
     */
    private fun onClearCacheClick(view: View?) {
        if (FastClickUtils.isFastClick()) return
        // Nothing is cleared here. The work waits for the user's answer in the dialog, whose
        // listener hands off to clearCache.
        AlertDialogUtils.showConfirmDialog(
            mActivity,
            getString(R.string.ok_to_clear_the_cache)
        ) { di: DialogInterface?, which: Int -> clearCache(di, which) }
    }

    /**
     * Runs on the caller's thread. It shows the progress dialog, deletes the cache, re-reads the
     * size so the label shows the emptied cache, and only then dismisses the dialog.
     */
    private fun clearCache(di: DialogInterface?, which: Int) {
        ProgressDialogUtils.show(mActivity)
        FileUtils.clearCache(mActivity)
        updateCacheSize()
        ProgressDialogUtils.dismiss()
    }

    /**
     *退出登录
     */
    private fun onLogoutClick(view: View?) {
        if (FastClickUtils.isFastClick()) return
            val dialog = NewCommonDialog.create(
                mActivity,
                "温馨提示",
                "确认退出登录？",
                {
                    // After logout, updateLoginState is called at once, so the header drops to the
                    // placeholder and the logout row hides without waiting for onResume. The
                    // second lambda does nothing.
                    UserMagic.getInstance().logout()
                    updateLoginState()
                },
                { }
            )
            dialog?.show()
    }

    /**
     * 更新缓存大小
     */
    fun updateCacheSize() {
        // The text from FileUtils.getCacheSize is shown as given. It is refreshed at startup and
        // after each clear.
        binding.tvCacheSize.text = FileUtils.getCacheSize(mActivity)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main24112_mine
    }

    override fun initView(view: View?, group: ViewGroup?, bundle: Bundle?) {
        // Only the cache size is filled here. The login header is left to onResume.
        updateCacheSize()
        initListener()
    }

    fun initListener() {
        //头像
        RxView.clicks(binding.llHead).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { o: Any -> onHeadClick(o) }
        //我的游戏
        binding.itemMyGame.setOnClickListener { view: View? ->
            openAppManager(
                view
            )
        }
        //账号安全
        binding.accountSafe.setOnClickListener { view: View? ->
            openAccountSafe(
                view
            )
        }
        //用户协议
        binding.agreement.setOnClickListener { view ->
            openAgreement(
                view
            )
        }
        //隐私条款
        binding.privacy.setOnClickListener { view ->
            openPrivacy(
                view
            )
        }
        //关于我们
        binding.about.setOnClickListener { view ->
            openAbout(
                view
            )
        }
        //清除缓存
        binding.flClearCache.setOnClickListener { view ->
            onClearCacheClick(
                view
            )
        }
        //退出登录
        binding.outLogin.setOnClickListener { view ->
            onLogoutClick(
                view
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reading the login state on every resume catches logins or logouts made on other
        // screens while this fragment was not in front.
        updateLoginState()
    }

    fun showLoginState() {
        val user = UserMagic.getInstance().getUser()
        // A logged-in flag with no stored user falls back to the guest view instead of reading
        // fields from null.
        if (user == null) {  //用户信息为空时，显示未登录状态
            showNoLoginState()
            return
        }
        binding.userName.text = user.getNickname()
        GlideUtils.displayImage(mActivity, user.getAvatar(), binding.userImage, 0)
        binding.outLogin.setVisibility(View.VISIBLE)
    }

    fun showNoLoginState() {
        binding.userName.text = ""
        binding.userImage.setImageResource(R.mipmap.ic_24112_my_user_img)
        // GONE rather than INVISIBLE, so the logout row takes no space for a guest.
        binding.outLogin.setVisibility(View.GONE)
    }

    fun updateLoginState() {
        //登录状态更新
        if (UserMagic.getInstance().isLoggedIn()) {
            showLoginState()
        } else {
            showNoLoginState()
        }
    }

}

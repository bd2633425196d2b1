/*
 * Shows the mine tab: a header with the user's nickname, avatar and a logout button when logged
 * in, and a set of entries that open the profile, own list, identity verification, agreement and
 * privacy pages, about, service center and settings. initView binds every view to a private
 * handler. Each handler first drops rapid repeat taps through FastClickUtils, and the handlers for
 * user-specific pages send logged-out users to LoginActivity instead. onResume redraws the header
 * through updateLoginState, so it shows changes made in other activities. Logout runs only after
 * confirmation in a dialog; it then clears the stored info, posts an RxBus event and redraws the
 * header.
 */
package com.a3733.gamebox.vest.zuhao.ui.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.luhaoming.libraries.glide.GlideUtils;
import cn.luhaoming.libraries.magic.RxBus;
import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.FastClickUtils;

import com.a3733.cwbgamebox.ui.base.BaseVBFragment;
import com.a3733.gamebox.R;
import com.a3733.gamebox.api.ApiUrl;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.databinding.FragmentMainMyZuHaoBinding;
import com.a3733.gamebox.magic.UmengMagic;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.account.MyProfileActivity;
import com.a3733.gamebox.ui.etc.AboutUsActivity;
import com.a3733.gamebox.ui.etc.SettingsActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhLoginEvent;
import com.a3733.gamebox.vest.zuhao.magic.ZuHaoSharedPreferMagic;
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhServerCenterActivity;
import com.a3733.gamebox.vest.zuhao.ui.dialog.ZhHaoAlertDialog;
import com.a3733.gamebox.vest.zuhao.ui.mine.MyZuHaoListActivity;
import com.a3733.gamebox.vest.zuhao.ui.mine.ZhHaoIdentityVerificationActivity;

public class MainMineZuHaoFragment extends BaseVBFragment<FragmentMainMyZuHaoBinding> {


    public static MainMineZuHaoFragment newInstance() {
        return new MainMineZuHaoFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_my_zu_hao;
    }

    @Override
    public void initView(View rootView, ViewGroup container, Bundle savedInstanceState) {
        // Every view in the header and menu gets its handler here; binding is used without a null
        // check, so it must already be set when initView runs.
        binding.userImage.setOnClickListener(this::onUserImageClick);
        binding.userName.setOnClickListener(this::onUserNameClick);
        binding.edit.setOnClickListener(this::onEditClick);
        binding.myZuhao.setOnClickListener(this::onMyZuHaoClick);
        binding.authentication.setOnClickListener(this::onAuthenticationClick);
        binding.agreement.setOnClickListener(this::onAgreementClick);
        binding.privacy.setOnClickListener(this::onPrivacyClick);
        binding.about.setOnClickListener(this::onAboutClick);
        binding.server.setOnClickListener(this::onServerClick);
        binding.setting.setOnClickListener(this::onSettingsClick);
        binding.outLogin.setOnClickListener(this::onOutLoginClick);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to this fragment, so a login, logout or profile edit made in
        // another activity shows up right away.
        updateLoginState();
    }

    // 显示已登录状态
    public void showLoginState() {
        // If no user object is stored, the logged-out header is drawn instead, so the nickname and
        // avatar calls below never see a null user.
        BeanUser user = UserMagic.getInstance().getUser();
        if (user == null) {
            showNoLoginState();
            return;
        }
        binding.userName.setText(user.getNickname());

        GlideUtils.loadAvatar(getContext(), user.getAvatar(), binding.userImage);

        binding.outLogin.setVisibility(View.VISIBLE);
    }

    /**
     * Blanks the name, restores the bundled default avatar and hides logout, so no details of a
     * previous user stay visible.
     */
    public void showNoLoginState() {
        binding.userName.setText("");
        binding.userImage.setImageResource(R.mipmap.ic_zh_my_user_img);

        binding.outLogin.setVisibility(View.GONE);
    }

    /**
     * 点击头像
     */
    private void onUserImageClick(View view) {
        // Ignores a tap that follows another too quickly, so a double tap does not open two
        // profile screens.
        if (FastClickUtils.isFastClick())
            return;

        if (!UserMagic.getInstance().isLoggedIn()) {
            LoginActivity.start(mContext);
            return;
        }

        ActivityUtils.startActivity(mContext, MyProfileActivity.class);
    }

    // 点开昵称
    private void onUserNameClick(View view) {
        // Behaves the same as tapping the avatar: login when logged out, the profile otherwise.
        if (FastClickUtils.isFastClick())
            return;

        if (!UserMagic.getInstance().isLoggedIn()) {
            LoginActivity.start(mContext);
            return;
        }

        ActivityUtils.startActivity(mContext, MyProfileActivity.class);
    }

    // 点击退出登录
    private void onOutLoginClick(View view) {
        if (FastClickUtils.isFastClick())
            return;
        // Nothing is cleared on this tap; the session is ended only inside the OK button's
        // listener below.
        ZhHaoAlertDialog dialog = new ZhHaoAlertDialog(mContext);
        dialog.show();
        dialog.setMsg("提示", "是否退出登录?");
        dialog.setOkButton("确定", v -> {
            dialog.cancel();
            // Subscribers get the logged-out event (false) before the stored login info is cleared
            // and the session is ended.
            RxBus.getDefault().post(new RxBusZhLoginEvent(false));
            ZuHaoSharedPreferMagic.getInstance().setLoginInfo(null);
            UmengMagic.getInstance().onEvent( mContext, "logout");
            // The callback is empty, and updateLoginState below runs as soon as this call returns
            // rather than from the callback.
            UserMagic.getInstance().logout(new AsyncCallback() {
                @Override
                public void onSuccess() {
                }
            });
            updateLoginState();
        });
    }

    /**
     * 点击编辑
     */
    private void onEditClick(View view) {
        if (FastClickUtils.isFastClick())
            return;

        // The edit entry leads to the same profile screen as the avatar and name, behind the same
        // login check.
        if (!UserMagic.getInstance().isLoggedIn()) {
            LoginActivity.start(mContext);
            return;
        }

        ActivityUtils.startActivity(mContext, MyProfileActivity.class);
    }

    /**
     * 点击我的租号
     */
    private void onMyZuHaoClick(View view) {
        if (FastClickUtils.isFastClick())
            return;

        // The own list needs a logged-in user; this one is started with mActivity rather than
        // mContext.
        if (!UserMagic.getInstance().isLoggedIn()) {
            LoginActivity.start(mContext);
            return;
        }

        MyZuHaoListActivity.start(mActivity);
    }

    /**
     * 实名认证点击事件
     */
    private void onAuthenticationClick(View view) {
        if (FastClickUtils.isFastClick())
            return;

        // Identity verification likewise requires login before it opens.
        if (!UserMagic.getInstance().isLoggedIn()) {
            LoginActivity.start(mContext);
            return;
        }

        ActivityUtils.startActivity(mContext, ZhHaoIdentityVerificationActivity.class);
    }

    /**
     * 用户协议点击事件
     */
    private void onAgreementClick(View view) {
        if (FastClickUtils.isFastClick())
            return;

        // The agreement and privacy pages open in WebViewActivity without a login check; their
        // addresses come from ApiUrl.App.
        WebViewActivity.start(mContext, ApiUrl.App.getAgreementUrl());
    }

    /**
     * 隐私协议点击事件
     */
    private void onPrivacyClick(View view) {
        if (FastClickUtils.isFastClick())
            return;

        WebViewActivity.start(mContext, ApiUrl.App.getPrivacyUrl());
    }

    /**
     * 关于点击事件
     */
    private void onAboutClick(View view) {
        if (FastClickUtils.isFastClick())
            return;

        // About, service center and settings all open without a login check.
        ActivityUtils.startActivity(mContext, AboutUsActivity.class);
    }


    /**
     * 服务点击事件
     */
    private void onServerClick(View view) {
        if (FastClickUtils.isFastClick())
            return;

        ActivityUtils.startActivity(mContext, ZhServerCenterActivity.class);
    }

    /**
     * 设置点击事件
     */
    private void onSettingsClick(View view) {
        if (FastClickUtils.isFastClick())
            return;

        ActivityUtils.startActivity(mContext, SettingsActivity.class);
    }

    // 更新登录状态信息
    public void updateLoginState() {
        // Returns when the binding is null, so a call made while the fragment has no views does
        // nothing instead of failing.
        if (binding == null)
            return;
        if (UserMagic.getInstance().isLoggedIn()) {
            showLoginState();
        } else {
            showNoLoginState();
        }
    }
}

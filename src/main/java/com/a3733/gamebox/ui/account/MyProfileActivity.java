package com.a3733.gamebox.ui.account;

import android.widget.ImageView;
import android.widget.TextView;

import cn.luhaoming.libraries.glide.GlideUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.BaseActivity;

/** The signed-in user's profile: avatar, nickname and account name. */
public class MyProfileActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_profile;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.my_profile));
        ImageView ivAvatar = findViewById(R.id.ivAvatar);
        TextView tvNickname = findViewById(R.id.tvNickname);
        TextView tvUsername = findViewById(R.id.tvUsername);
        // With no user, only the prompt is set, and the avatar and account name keep their layout
        // defaults.
        BeanUser user = UserMagic.getInstance().getUser();
        if (user == null) {
            tvNickname.setText(R.string.please_login2);
            return;
        }
        GlideUtils.displayImage(this, user.getAvatar(), ivAvatar);
        tvNickname.setText(user.getNickname());
        tvUsername.setText(getString(R.string.my_profile_username, user.getUsername()));
    }
}

package com.a3733.gamebox.ui.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.ProgressDialogUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.BaseActivity;

/** Signing in with account name and password; finishes with RESULT_OK once signed in. */
public class LoginActivity extends BaseActivity {

    public static final int REQUEST_CODE_LOGIN = 3733;

    private EditText etUsername;

    private EditText etPassword;

    public static void start(Context context) {
        ActivityUtils.startActivity(context, LoginActivity.class);
    }

    public static void startForResult(Activity activity) {
        ActivityUtils.startActivityForResult(activity, LoginActivity.class, REQUEST_CODE_LOGIN);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.login));
        etUsername = findViewById(R.id.etUsername);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btnLogin).setOnClickListener(this::onLoginClick);
    }

    private void onLoginClick(View view) {
        String username = getInputText(etUsername);
        String password = getInputText(etPassword);
        if (TextUtils.isEmpty(username)) {
            etUsername.requestFocus();
            etUsername.setError(getString(R.string.please_enter_username));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            etPassword.requestFocus();
            etPassword.setError(getString(R.string.please_enter_password));
            return;
        }
        ProgressDialogUtils.show(this);
        UserMagic.getInstance().login(this, username, password, false, new UserMagic.LoginListener() {
            @Override
            public void onSuccess(BeanUser user) {
                ProgressDialogUtils.dismiss();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                ProgressDialogUtils.dismiss();
            }
        });
    }
}

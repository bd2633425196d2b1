package com.a3733.gamebox.ui.account;

import android.text.TextUtils;
import android.widget.EditText;

import cn.luhaoming.libraries.util.ProgressDialogUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.magic.SharedPreferMagic;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.BaseActivity;
import com.a3733.gamebox.util.AppUtils;
import com.a3733.gamebox.widget.GetCodeButton;

import io.reactivex.Observable;

/** Signing in with a mobile number and the SMS code sent to it; finishes with RESULT_OK once signed in. */
public class LoginVerifyCodeActivity extends BaseActivity {

    /** sendSmsCode's purpose for signing in. */
    private static final String SMS_TYPE_LOGIN = "1";

    private EditText etMobile;

    private EditText etCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_verify_code;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.sms_login));
        etMobile = findViewById(R.id.etMobile);
        etCode = findViewById(R.id.etCode);
        GetCodeButton btnGetCode = findViewById(R.id.btnGetCode);
        // Returns an empty observable, and sends nothing, when no number is entered. just(true)
        // follows the send request.
        btnGetCode.init(this, 60, o -> {
            String mobile = getInputText(etMobile);
            if (TextUtils.isEmpty(mobile)) {
                etMobile.requestFocus();
                etMobile.setError(getString(R.string.please_enter_your_mobile_number));
                return Observable.empty();
            }
            AppUtils.sendVerifyCode(this, mobile, "", SMS_TYPE_LOGIN, btnGetCode);
            return Observable.just(true);
        });
        findViewById(R.id.btnLogin).setOnClickListener(v -> login());
    }

    private void login() {
        String mobile = getInputText(etMobile);
        String code = getInputText(etCode);
        // The number is checked before the code, and only the first empty field gets an error.
        if (TextUtils.isEmpty(mobile)) {
            etMobile.requestFocus();
            etMobile.setError(getString(R.string.please_enter_your_mobile_number));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            etCode.requestFocus();
            etCode.setError(getString(R.string.security_code));
            return;
        }
        // The dialog is dismissed on both success and failure.
        ProgressDialogUtils.show(this);
        UserMagic.getInstance().loginByCode(this, mobile, code, new UserMagic.LoginListener() {
            @Override
            public void onSuccess(BeanUser user) {
                ProgressDialogUtils.dismiss();
                // The number is stored only after a successful sign-in.
                SharedPreferMagic.getInstance().setLastLoginPhone(mobile);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                // The screen stays open for another try.
                ProgressDialogUtils.dismiss();
            }
        });
    }
}

package com.a3733.gamebox.ui.etc;

import android.text.TextUtils;
import android.widget.TextView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.BaseActivity;

/** The signed-in account's security: its name and the phone and mailbox bound to it. */
public class AccountSafeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_summary;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.account_safe));
        TextView tvSummary = findViewById(R.id.tvSummary);
        BeanUser user = UserMagic.getInstance().getUser();
        // When signed out, only a prompt to log in is shown.
        if (user == null) {
            tvSummary.setText(R.string.please_login2);
            return;
        }
        String unbound = getString(R.string.account_safe_unbound);
        // A null or empty phone or mailbox shows the unbound text in its place.
        tvSummary.setText(getString(R.string.account_safe_summary, user.getUsername(),
                TextUtils.isEmpty(user.getMobile()) ? unbound : user.getMobile(),
                TextUtils.isEmpty(user.getEmail()) ? unbound : user.getEmail()));
    }
}

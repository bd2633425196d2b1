package com.a3733.gamebox.ui.etc;

import android.widget.TextView;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.BaseActivity;

/** The gold wheel: spins are paid in gold, so it shows the signed-in user's gold. */
public class GoldTurnTableActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_summary;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.gold_turn_table));
        TextView tvSummary = findViewById(R.id.tvSummary);
        BeanUser user = UserMagic.getInstance().getUser();
        // When signed out, only a prompt to log in is shown.
        if (user == null) {
            tvSummary.setText(R.string.please_login2);
            return;
        }
        // The user's gold fills the placeholder of gold_turn_table_gold.
        tvSummary.setText(getString(R.string.gold_turn_table_gold, user.getGold()));
    }
}

package com.a3733.gamebox.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.luhaoming.libraries.glide.GlideUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.JBeanUserHomePage;
import com.a3733.gamebox.ui.BaseActivity;

/** A user's home page: avatar, nickname, how many they follow and how many follow them. */
public class UserHomePageActivity extends BaseActivity {

    /**
     * Both extras are written by start and read back by initIntentData, so the two ends must use
     * the same keys.
     */
    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_USER_FROM = "user_from";

    private String userId;
    private String userFrom;

    private ImageView ivAvatar;
    private TextView tvNickname;
    private TextView tvFollowCount;
    private TextView tvFansCount;
    private TextView tvError;

    /** Opens the home page of the user userId (userFrom: where the account comes from, as the API names it). */
    public static void start(Activity activity, String userId, String userFrom) {
        Intent intent = new Intent(activity, UserHomePageActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_USER_FROM, userFrom);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_home_page;
    }

    @Override
    public void initIntentData() {
        // Either value is null when the page is opened without start's extras. They are passed to
        // the request as they are.
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        userFrom = getIntent().getStringExtra(EXTRA_USER_FROM);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.user_home_page));
        ivAvatar = findViewById(R.id.ivAvatar);
        tvNickname = findViewById(R.id.tvNickname);
        tvFollowCount = findViewById(R.id.tvFollowCount);
        tvFansCount = findViewById(R.id.tvFansCount);
        tvError = findViewById(R.id.tvError);
        // The request is made only after every view is found, because both callbacks write into
        // these fields. It is made once per initView.
        load();
    }

    private void load() {
        HttpApi.getInstance().getUserHomePage(this, userId, userFrom, new ResponseListener<JBeanUserHomePage>() {
            @Override
            public void onOk(JBeanUserHomePage bean) {
                JBeanUserHomePage.DataBean data = bean.getData();
                // A reply without data changes nothing on the page, and the error line keeps
                // whatever state it had.
                if (data == null) {
                    return;
                }
                // The error line is hidden on every reply that carries data.
                tvError.setVisibility(View.GONE);
                GlideUtils.loadAvatar(mActivity, data.getAvatar(), ivAvatar);
                tvNickname.setText(data.getNickname());
                // Both counts go through format strings, which place the number inside the text.
                tvFollowCount.setText(getString(R.string.user_home_page_follow_count, data.getFollowCount()));
                tvFansCount.setText(getString(R.string.user_home_page_fans_count, data.getFansCount()));
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                // The API's message is shown as it is. Anything already filled in keeps its value.
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(errMsg);
            }
        });
    }
}

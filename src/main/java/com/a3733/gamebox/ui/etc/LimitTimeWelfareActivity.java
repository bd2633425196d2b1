/*
 * Shows a list of limited-time welfare items with the signed-in user's avatar and nickname at the
 * top. onCreate installs the adapter and an empty-state view. onRefresh fetches the items and the
 * rules text from the server into the adapter, and onResume reloads the user header so it reflects
 * a login finished in LoginActivity. The rules dialog shows whatever the last successful fetch
 * stored, which is null before then. onLoadMore does nothing, so the list is a single page.
 */
package com.a3733.gamebox.ui.etc;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.luhaoming.libraries.glide.GlideUtils;
import cn.luhaoming.libraries.util.DisplayUtils;
import cn.luhaoming.libraries.util.FastClickUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.LimitTimeWelfareAdapter;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanLimitWelfare;
import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanLimitWelfare;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.BaseRecyclerActivity;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.widget.dialog.LimitTimeWelfareActivityRulesDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class LimitTimeWelfareActivity extends BaseRecyclerActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivUserAvatar)
    ImageView ivUserAvatar;
    @BindView(R.id.tvUserNickName)
    TextView tvUserNickName;
    @BindView(R.id.llUserLayout)
    LinearLayout llUserLayout;
    @BindView(R.id.tvActivityRules)
    TextView tvActivityRules;

    public LimitTimeWelfareAdapter adapter;
    /**
     * Set by onRefresh and read when the rules dialog opens.
     */
    public String rulesText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_limit_time_welfare;
    }

    @Override
    public void initData() {

    }

    public final void initView() {
        adapter = new LimitTimeWelfareAdapter(mActivity);
        mRecyclerView.setAdapter(adapter);

        // With a translucent status bar, the back button's top margin grows by the bar height; for
        // example, a 16 px margin plus a 63 px bar gives 79 px. The cast requires ivBack's parent
        // to be a RelativeLayout.
        if (translucentStatus) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBack.getLayoutParams();
            layoutParams.topMargin += DisplayUtils.getStatusBarHeight(getResources());
            ivBack.requestLayout();
        }

        // Installs the empty-state layout with the text saying the exchange activity has not
        // started.
        showEmptyView();
    }

    @OnClick({R.id.ivBack, R.id.llUserLayout, R.id.tvActivityRules})
    public void onClick(View v) {
        if (FastClickUtils.isFastClick()) return;

        switch (v.getId()) {
            case R.id.ivBack: {
                finish();
                break;
            }
            case R.id.llUserLayout: {
                // Opens login only when the user is logged out.
                checkLogin(true);
                break;
            }
            case R.id.tvActivityRules: {
                // Shows whatever rulesText holds at the moment of the tap.
                new LimitTimeWelfareActivityRulesDialog(mActivity, rulesText).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs mRecyclerView and ivBack from the base setup, so it runs after super.onCreate.
        initView();
    }

    @Override
    public void onRefresh() {
        HttpApi.getInstance().getLimitWelfare(mActivity, new ResponseListener<JBeanLimitWelfare>() {
            @Override
            public void onOk(JBeanLimitWelfare data) {
                final BeanLimitWelfare bean = data.getData();
                rulesText = bean.getText();
                final List<BeanLimitWelfare.ListBean> list = bean.getList();
                adapter.addItems(list, true);
                // Passes whether any items arrived; for example, 0 items gives false.
                mRecyclerView.onOk(list.size() > 0, null);
            }

            @Override
            public void onNg(int code, String message) {
                mRecyclerView.onNg(code, message);
            }
        });
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Returns the current login state. When needLogin is true and the user is logged out, it also
     * launches login for a result.
     */
    public final boolean checkLogin(boolean needLogin) {
        boolean isLogin = UserMagic.getInstance().isLoggedIn();
        if (!isLogin && needLogin) {
            LoginActivity.startForResult(mActivity);
        }
        return isLogin;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on each resume picks up a login completed in LoginActivity.
        refreshUserInfo();
    }

    public final void refreshUserInfo() {
        BeanUser userBean = UserMagic.getInstance().getUser();
        if (userBean != null) {
            String avatar = userBean.getAvatar();
            String nickName = userBean.getNickname();
            loadAvatar(avatar);
            tvUserNickName.setText(nickName);
        } else {
            // When logged out, the avatar falls back to the default-image path and the nickname
            // shows a please-login prompt.
            loadAvatar(null);
            tvUserNickName.setText(R.string.please_login2);
        }
    }

    public final void loadAvatar(String url) {
        // Shows a gray oval while loading and the default avatar on failure, cropped to a circle.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.shape_oval_gray)
                .error(R.mipmap.img_user_default)
                .transform(new CircleCrop());
        // Adds an image-processing style suffix that asks for a square, middle-sized variant of
        // the avatar.
        GlideUrl glideUrl = GlideUtils.buildGlideUrl(url, "?x-oss-process=style/square_middle");
        Glide.with(mActivity).load(glideUrl).apply(requestOptions).into(ivUserAvatar);
    }

    public final void showEmptyView() {
        View emptyView = View.inflate(mActivity, R.layout.layout_limit_welfare_empty, null);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tvEmpty);
        tvEmpty.setText(R.string.the_exchange_activity_has_not_been_started_yet);
        emptyLayout.setEmptyView(emptyView);
    }
}

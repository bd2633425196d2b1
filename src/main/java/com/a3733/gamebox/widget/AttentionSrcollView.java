/*
 * Shows a horizontally scrolling row of recommended users, each with avatar, nickname and a follow
 * toggle, and lets the viewer follow or unfollow a user or open that user's home page. init
 * inflates one item per bean into the single horizontal LinearLayout made by the constructor. It
 * wires two throttled click streams per item: one on the follow area that calls the follow API,
 * and one on the whole item that opens the profile. Each item's follow label text is its follow
 * state; the shared attentionResult field is re-read from that label on every click, so the label
 * strings set in init and in the API callback must match the ones compared in the click handler.
 */
package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.luhaoming.libraries.glide.GlideUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.JBeanAttention;
import com.a3733.gamebox.bean.JBeanUserFollow;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.ui.user.UserHomePageActivity;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AttentionSrcollView extends HorizontalScrollView {

    /**
     * Cast from the constructing context and used for resources, image loading, toasts and
     * starting other screens.
     */
    public Activity activity;
    /**
     * A scroll view holds only one direct child, so every item goes into this container.
     */
    public LinearLayout itemContainer;
    /**
     * Action codes passed to followUser: ADD_ATTENTION asks to follow, DELETE_ATTENTION asks to
     * unfollow.
     */
    public static final int ADD_ATTENTION = 1;
    public static final int DELETE_ATTENTION = -1;
    public static final int ATTENTION_RESUTL_HAD_DELETE = 0;
    public static final int ATTENTION_RESULT_UNCHANGED = 0;
    public static final int ATTENTION_RESULT_ADDED = 1;
    /**
     * Action sent with the next follow request. One field serves every item, which is why the
     * click handler sets it from the tapped item's label before each request.
     */
    public int attentionResult;

    public AttentionSrcollView(Context context) {
        this(context, null);
    }

    public AttentionSrcollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Fails with ClassCastException unless the context is an Activity itself.
        activity = (Activity) context;
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow past the screen so it can scroll.
        this.addView(itemContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Defaults to four columns across the screen width.
     */
    public void init(List<JBeanAttention.DataBean.RecommendFollowBean> recommendFollowBeen) {
        init(recommendFollowBeen, 4.0f);
    }

    public void init(List<JBeanAttention.DataBean.RecommendFollowBean> recommendFollowBeen
            , float colCount) {
        // Null leaves the current items untouched; an empty list clears them and adds nothing.
        if (recommendFollowBeen == null) return;
        // Clearing first makes a repeat call replace the items instead of appending to them.
        itemContainer.removeAllViews();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        for (JBeanAttention.DataBean.RecommendFollowBean bean : recommendFollowBeen) {
            View itemView = View.inflate(getContext(), R.layout.item_attention_scrollview, null);
            ImageView ivUserAvatar = (ImageView) itemView.findViewById(R.id.ivUserAvatar);
            ivUserAvatar.setTag(bean);
            TextView tvUserNickname = (TextView) itemView.findViewById(R.id.tvUserNickname);
            RelativeLayout rlUserAttention = (RelativeLayout) itemView.findViewById(R.id.rlUserAttention);
            ImageView ivAttention = (ImageView) itemView.findViewById(R.id.ivAttention);
            TextView tvAttention = (TextView) itemView.findViewById(R.id.tvUserAttention);
            // A null bean still gets an inflated item, but no data and no follow handling.
            if (bean != null) {
                String nickname = bean.getNickname();
                final int userId = bean.getUserId();
                String avatar = bean.getAvatar();
                final int userFrom = bean.getUserFrom();
                int followed = bean.getFollowed();
                GlideUtils.loadAvatar(activity, avatar, ivUserAvatar);
                if (nickname != null) {
                    tvUserNickname.setText(nickname);
                }
                // Compared as strings because the logged-in id is a String. A user looking at
                // their own entry gets no follow area. When nobody is logged in, the follow area
                // keeps its layout defaults but still gets the click handler below, which routes
                // to login.
                String loginUserIdStr = UserMagic.getInstance().getUserId();
                if (loginUserIdStr != null) {
                    if (loginUserIdStr.equals(String.valueOf(userId))) {
                        rlUserAttention.setVisibility(GONE);
                    } else {
                        // Followed values other than 0 or 1 leave the layout defaults.
                        if (followed == 0) {//没有关注
                            ivAttention.setImageResource(R.mipmap.add_attention);
                            tvAttention.setText("关注");
                            attentionResult = ADD_ATTENTION;
                        } else if (followed == 1) {//已经关注
                            ivAttention.setImageResource(R.mipmap.had_attention);
                            tvAttention.setText("已关注");
                            attentionResult = DELETE_ATTENTION;
                        }
                    }
                }
                // throttleFirst passes the first tap and drops further taps for 500 ms, so a
                // double tap sends one request.
                RxView.clicks(rlUserAttention)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // The label is read instead of the bean's followed value because
                                // the bean is never updated after a toggle, while the label is.
                                String result = tvAttention.getText().toString();
                                if (result.equals("关注")) {
                                    attentionResult = ADD_ATTENTION;
                                } else if (result.equals("已关注")) {
                                    attentionResult = DELETE_ATTENTION;
                                }
                                final int userIdParams = userId;
                                final int userFromParams = userFrom;
                                // Without a login, the viewer is prompted and sent to login for a
                                // result, and no request is sent.
                                if (!UserMagic.getInstance().isLoggedIn()) {
                                    ToastUtils.show(activity, "请登录");
                                    LoginActivity.startForResult(activity);
                                    return;
                                }
                                // The UI changes only when the response arrives, so the label
                                // always shows what the server returned.
                                HttpApi.getInstance().followUser(attentionResult, userIdParams, userFromParams, activity, new ResponseListener<JBeanUserFollow>() {
                                    @Override
                                    public void onOk(JBeanUserFollow jBeanUserFollow) {
                                        if (jBeanUserFollow != null) {
                                            JBeanUserFollow.DataBean dataBean = jBeanUserFollow.getData();
                                            String msg = jBeanUserFollow.getMsg();
                                            if (dataBean != null) {
                                                // The server's followed value, not the requested
                                                // action, picks the new state. 1 shows the followed
                                                // label and sets the next tap to unfollow; 0 does
                                                // the reverse. Other values, or a missing data part,
                                                // leave the item unchanged.
                                                int followed = dataBean.getFollowed();
                                                if (followed == 1) {//已经关注
                                                    ivAttention.setImageResource(R.mipmap.had_attention);
                                                    tvAttention.setText("已关注");
                                                    ToastUtils.show(activity, msg == null ? "" : msg);
                                                    attentionResult = DELETE_ATTENTION;
                                                } else if (followed == 0) {//已经取消关注
                                                    ivAttention.setImageResource(R.mipmap.add_attention);
                                                    tvAttention.setText("关注");
                                                    ToastUtils.show(activity, "已取消关注");
                                                    attentionResult = ADD_ATTENTION;
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNg(int code, String msg) {

                                    }
                                });
                            }
                        });
            }
            // A tap on the whole item opens the profile, at most once per second. Taps inside the
            // follow area go to that area's own click listener instead.
            RxView.clicks(itemView)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            UserHomePageActivity.start(activity, String.valueOf(bean.getUserId()),
                                    String.valueOf(bean.getUserFrom()));
                        }
                    });
            // Example on a 1080 px wide screen: 6 items with colCount 4 give 1080/4 = 270 px each
            // and the row scrolls. With colCount 4.5 and 5 items, 5 > 4.5 gives 240 px. With 3
            // items the else branch still uses a quarter, 270 px, so a short list leaves space on
            // the right rather than stretching.
            int itemWidth = 0;
            if (recommendFollowBeen.size() > colCount)
                itemWidth = (int) (width / colCount);
            else itemWidth = width / 4;
            itemContainer.addView(itemView, new FrameLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}

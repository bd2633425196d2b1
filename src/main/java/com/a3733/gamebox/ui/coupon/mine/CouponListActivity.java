package com.a3733.gamebox.ui.coupon.mine;

import android.content.Context;
import android.content.Intent;

import cn.luhaoming.libraries.util.ActivityUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.adapter.GameGiftVoucherAdapter;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanAllCoupon;
import com.a3733.gamebox.ui.BaseRecyclerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏的代金券: 列出一个游戏的全部代金券，可领取；从搜索结果的代金券进入时只列出还没领取的
 */
public class CouponListActivity extends BaseRecyclerActivity {

    private static final String EXTRA_GAME_ID = "game_id";
    private static final String EXTRA_ONLY_UNTAKEN = "only_untaken";

    private String gameId;
    private boolean onlyUntaken;

    private GameGiftVoucherAdapter adapter;

    /** The coupons of the game gameId. */
    public static void start(Context context, String gameId) {
        startWithCoupon(context, gameId, false);
    }

    /** The coupons of the game gameId; onlyUntaken: just those the user has not taken yet. */
    public static void startWithCoupon(Context context, String gameId, Boolean onlyUntaken) {
        Intent intent = new Intent(context, CouponListActivity.class);
        intent.putExtra(EXTRA_GAME_ID, gameId);
        // A null Boolean counts as false, so unboxing it never throws.
        intent.putExtra(EXTRA_ONLY_UNTAKEN, onlyUntaken != null && onlyUntaken);
        ActivityUtils.startActivity(context, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_detail_more;
    }

    @Override
    public void initIntentData() {
        gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
        onlyUntaken = getIntent().getBooleanExtra(EXTRA_ONLY_UNTAKEN, false);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.coupon_list_title));
        // Only the id is set on this game, and it comes from the intent. It is null if the screen
        // was started without one.
        BeanGame game = new BeanGame();
        game.setId(gameId);
        adapter = new GameGiftVoucherAdapter(this, game, null);
        adapter.setEnableFooter(false);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        HttpApi.getInstance().getAllCoupons(this, gameId, null, new ResponseListener<JBeanAllCoupon>() {
            @Override
            public void onOk(JBeanAllCoupon bean) {
                List<JBeanAllCoupon.DataBean.BeanAllCoupon> list = new ArrayList<>();
                // Missing data or a missing list still hands an empty list to the adapter, so the
                // empty message shows.
                if (bean.getData() != null && bean.getData().getList() != null) {
                    for (JBeanAllCoupon.DataBean.BeanAllCoupon coupon : bean.getData().getList()) {
                        // Without onlyUntaken every coupon stays. With it, coupons the user has
                        // already taken are left out.
                        if (!onlyUntaken || !coupon.isTakeStatus()) {
                            list.add(coupon);
                        }
                    }
                }
                adapter.addItems(list, true);
                // false: one response holds every coupon, so there is never a next page to ask
                // for.
                mRecyclerView.onOk(false, getString(R.string.coupon_list_empty));
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                mRecyclerView.onNg(errCode, errMsg);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // All coupons arrive with the refresh, so loading more only reports that nothing is left.
        mRecyclerView.onOk(false, getString(R.string.coupon_list_empty));
    }
}

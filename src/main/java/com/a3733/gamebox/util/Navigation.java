package com.a3733.gamebox.util;

import android.app.Activity;

import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanXiaoHaoTrade;
import com.a3733.gamebox.ui.coupon.mine.CouponListActivity;
import com.a3733.gamebox.ui.etc.WebViewActivity;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.a3733.gamebox.ui.xiaohao.AccountSaleDetailActivity;

/** Where a list row's entries lead. */
public class Navigation {

    /** The tab of a game's detail page that holds its gifts (礼包). */
    public static final int DETAIL_TAB_GIFT = 2;

    private Navigation() {
    }

    /** A game's gifts: its detail page on the gift tab. */
    public static void toGameGift(Activity activity, BeanGame game) {
        // A null game opens nothing, as in the methods below.
        if (game == null) {
            return;
        }
        GameDetailActivity.start(activity, game, DETAIL_TAB_GIFT);
    }

    /** A game's coupons: the list of its coupons, to take them. */
    public static void toGameCoupon(Activity activity, BeanGame game) {
        if (game == null) {
            return;
        }
        // The coupon list is opened by the game's id alone, so a game bean without an id reaches
        // the list with no game to filter by.
        CouponListActivity.start(activity, game.getId());
    }

    /** A web page of the app (e.g. the gold mall), opened in the app's web view. */
    public static void openUrl(Activity activity, String url) {
        // A null or empty address opens nothing.
        if (url == null || url.isEmpty()) {
            return;
        }
        WebViewActivity.start(activity, url);
    }

    /** A xiaohao of the trade market: its details, fetched by id. */
    public static void toTradeDetail(Activity activity, int tradeId) {
        // The id goes to the API as a string. The detail screen opens only once the fetch answers,
        // and it gets the fetched trade rather than the id.
        HttpApi.getInstance().getXiaoHaoTradeDetail(activity, String.valueOf(tradeId), new ResponseListener<JBeanXiaoHaoTrade>() {
            @Override
            public void onOk(JBeanXiaoHaoTrade bean) {
                AccountSaleDetailActivity.startByTrade(activity, bean.getData());
            }

            @Override
            public void onNg(int errCode, String errMsg) {
            }
        });
    }
}

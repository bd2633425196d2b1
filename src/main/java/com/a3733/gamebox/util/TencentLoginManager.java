package com.a3733.gamebox.util;

import android.app.Activity;

import cn.luhaoming.libraries.magic.RxBus;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.gamebox.R;
import com.tencent.qqminisdk.event.QQMiniGameLoginCallbackEvent;
import com.tencent.qqminisdk.event.QQMiniGameLoginResultEvent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Signs in through WeChat: asks WeChat for an authorization code, which comes back as a
 * {@link com.a3733.gamebox.wxapi.WxEvent} carrying the same type. The type says what the code is for.
 */
public class TencentLoginManager {

    /** The code signs a QQ mini game in (QQMiniGameOpenLoginActivity). */
    public static final int TYPE_QQ_MINI_GAME = 1;

    /** The code binds WeChat to the signed-in account (WeChat mini games). */
    public static final int TYPE_BIND_WECHAT = 2;

    private static final TencentLoginManager INSTANCE = new TencentLoginManager();

    private IWXAPI wxApi;

    public static TencentLoginManager getInstance() {
        return INSTANCE;
    }

    /** Registers the app with WeChat. */
    public void init(Activity activity) {
        // The API is built and registered only once. The third argument asks the WeChat SDK to
        // check the app's signature.
        if (wxApi == null) {
            String appId = ShareManager.getInstance().getWxAppId();
            wxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId, true);
            wxApi.registerApp(appId);
        }
    }

    /** {@link #wechatLogin(Activity, int)}, under the name WeChatGameManager calls. */
    public void login(Activity activity, int type) {
        wechatLogin(activity, type);
    }

    /** Opens WeChat to authorize the app; the answer's state is the type. */
    public void wechatLogin(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        // Calling init here lets wechatLogin work even if init was never called.
        init(activity);
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.show(activity, "请先安装微信APP");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // This scope asks WeChat for the user's profile, not just a silent code.
        req.scope = "snsapi_userinfo";
        // WeChat returns state unchanged with the code, so the WxEvent's type comes from here.
        req.state = String.valueOf(type);
        // sendReq returns false when WeChat could not be opened.
        if (!wxApi.sendReq(req)) {
            ToastUtils.show(activity, "打开微信失败");
        }
    }

    /** Hears QQ's sign-in answer for a QQ mini game: the answer goes to the game, a failure or cancel to the app. */
    private final IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // Whatever QQ answers is passed on as its string form.
            RxBus.getDefault().post(new QQMiniGameLoginCallbackEvent(String.valueOf(response)));
        }

        @Override
        public void onError(UiError error) {
            // Error and cancel reach the app as result codes 2 and 3.
            RxBus.getDefault().post(new QQMiniGameLoginResultEvent(2));
        }

        @Override
        public void onCancel() {
            RxBus.getDefault().post(new QQMiniGameLoginResultEvent(3));
        }
    };

    /**
     * This is the same listener that qqLogin hands to QQ.
     */
    public IUiListener getUiListener() {
        return uiListener;
    }

    /** Asks QQ to sign the user in for a QQ mini game; the answer comes to {@link #getUiListener()}. */
    public void qqLogin(Activity activity) {
        // A Tencent instance is made for each sign-in from qq_app_id. The "all" scope asks for
        // every permission.
        Tencent.createInstance(activity.getString(R.string.qq_app_id), activity.getApplicationContext())
                .login(activity, "all", uiListener);
    }
}

package com.a3733.gamebox.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.magic.RxBus;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.a3733.cwbgamebox.event.MobShareResultEvent;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanShareInfo;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.util.share.ShareInfo;

import java.util.HashMap;

/**
 * Sharing through the ShareSDK: a share to a platform by its name, whose end is told to the listener and
 * to the app as a {@link MobShareResultEvent} (status {@link #STATUS_SUCCESS}, {@link #STATUS_CANCEL} or
 * {@link #STATUS_ERROR}); and the report of a game shared from its detail page.
 */
public class MobUtils {

    /**
     * These values travel in MobShareResultEvent and subscribers compare against them, so they
     * must stay distinct.
     */
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_CANCEL = 2;
    public static final int STATUS_ERROR = 3;

    /** How a share ended. */
    public interface OnShareListener2 {
        void onCancel();

        void onComplete();

        void onError();
    }

    private MobUtils() {
    }

    /** Shares the page through whichever app the user picks. */
    public static void share(Activity activity, ShareInfo shareInfo) {
        if (activity == null || shareInfo == null) {
            return;
        }
        // Text and link go in one body, joined by a space: text "a" and url "b" give "a b". Either
        // one may be missing.
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(shareInfo.getText())) {
            text.append(shareInfo.getText());
        }
        if (!TextUtils.isEmpty(shareInfo.getUrl())) {
            if (text.length() > 0) text.append(' ');
            text.append(shareInfo.getUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        // createChooser shows the picker every time, even when the user has set a default app for
        // sharing text.
        ActivityUtils.startActivity(activity, Intent.createChooser(send, shareInfo.getTitle()));
    }

    /** Shares to the ShareSDK platform of that name (e.g. Wechat.NAME). */
    public static void share(Activity activity, String platform, ShareInfo shareInfo, OnShareListener2 listener) {
        if (activity == null || shareInfo == null || TextUtils.isEmpty(platform)) {
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareInfo.getTitle());
        sp.setTitleUrl(shareInfo.getUrl());
        sp.setUrl(shareInfo.getUrl());
        sp.setText(shareInfo.getText());
        // A local image file wins over the icon URL. Only one of the two is set.
        if (!TextUtils.isEmpty(shareInfo.getImage_file())) {
            sp.setImagePath(shareInfo.getImage_file());
        } else {
            sp.setImageUrl(shareInfo.getIcon());
        }
        sp.setShareType(shareInfo.getShare_type());

        // Read once here, so every callback reports the share type the share started with.
        final int shareType = shareInfo.getShare_type();
        Platform plat = ShareSDK.getPlatform(platform);
        // Each outcome posts the event before calling listener, so bus subscribers hear of it
        // first. listener may be null.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> result) {
                RxBus.getDefault().post(new MobShareResultEvent(activity, shareType, STATUS_SUCCESS));
                if (listener != null) listener.onComplete();
            }

            @Override
            public void onError(Platform p, int action, Throwable throwable) {
                RxBus.getDefault().post(new MobShareResultEvent(activity, shareType, STATUS_ERROR));
                if (listener != null) listener.onError();
            }

            @Override
            public void onCancel(Platform p, int action) {
                RxBus.getDefault().post(new MobShareResultEvent(activity, shareType, STATUS_CANCEL));
                if (listener != null) listener.onCancel();
            }
        });
        // The outcome arrives only through the callbacks above.
        plat.share(sp);
    }

    /** Tells the server that the signed-in user shared the game (type 1: from its detail page). */
    public static void reportShareSuccess(Activity activity, String gameId, int type) {
        // Without a game there is nothing to report. The server's answer is not used.
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        HttpApi.getInstance().shareSuccess(activity, gameId, type, new ResponseListener<JBeanBase>() {
            @Override
            public void onOk(JBeanBase bean) {
                // The server counts the share towards the user's share tasks; nothing to show here.
            }
        });
    }

    /**
     * Shares the signed-in user's page of this share type (e.g. "15": the user's badges): asks the server for its
     * share information, then shares it through whichever app the user picks.
     */
    public static void shareUserPage(Activity activity, String type) {
        // A signed-out user has no page to share, so nothing happens.
        if (activity == null || !UserMagic.getInstance().isLoggedIn()) {
            return;
        }
        HttpApi.getInstance().getShareInfo(activity, type, UserMagic.getInstance().getUserId(), 1, new ResponseListener<JBeanShareInfo>() {
            @Override
            public void onOk(JBeanShareInfo bean) {
                JBeanShareInfo.DataBean data = bean.getData();
                // Without data nothing is shared and nothing is shown to the user.
                if (data == null) {
                    return;
                }
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setTitle(data.getTitle());
                shareInfo.setText(data.getText());
                shareInfo.setUrl(data.getUrl());
                shareInfo.setIcon(data.getIcon());
                shareInfo.setShare_text(data.getShare_text());
                shareInfo.setMType(type);
                shareInfo.setMId(UserMagic.getInstance().getUserId());
                share(activity, shareInfo);
            }
        });
    }
}

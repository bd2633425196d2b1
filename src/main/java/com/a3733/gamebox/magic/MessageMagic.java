package com.a3733.gamebox.magic;

import android.app.Activity;

import cn.luhaoming.libraries.magic.RxBus;

import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.homepage.BeanUnReadCount;

/**
 * The signed-in user's unread messages: each refresh asks the server for the count and posts it on the
 * RxBus as a {@link BeanUnReadCount.DataBean}, which the main screens' search bars show as a red dot.
 */
public class MessageMagic {

    private static final MessageMagic INSTANCE = new MessageMagic();

    public static MessageMagic getInstance() {
        return INSTANCE;
    }

    public void refreshMessage(Activity activity) {
        if (!UserMagic.getInstance().isLoggedIn()) {
            // An empty count clears the red dot once the user has signed out.
            RxBus.getDefault().post(new BeanUnReadCount.DataBean());
            return;
        }
        HttpApi.getInstance().getUnReadCount(activity, new ResponseListener<BeanUnReadCount>() {
            @Override
            public void onOk(BeanUnReadCount bean) {
                // A failed request, or a reply without data, posts nothing, so the last count
                // shown stays.
                if (bean != null && bean.getData() != null) {
                    RxBus.getDefault().post(bean.getData());
                }
            }
        });
    }
}

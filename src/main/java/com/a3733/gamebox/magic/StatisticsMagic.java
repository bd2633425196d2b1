package com.a3733.gamebox.magic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.luhaoming.libraries.util.ActivityUtils;

import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.RespJsonListener;

/** Reports the user's clicks on the app's entries (their event / click ids) to the API. */
public class StatisticsMagic {

    /**
     * One shared instance, created with the class.
     */
    private static final StatisticsMagic INSTANCE = new StatisticsMagic();

    public static StatisticsMagic getInstance() {
        return INSTANCE;
    }

    public void reportEvent(Activity activity, String eventId) {
        // Null or empty ids are dropped without a request.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        HttpApi.getInstance().reportEvent(activity, eventId, new RespJsonListener());
    }

    /** Reports a click on an entry that carries a click id (reported as an event of that id). */
    public void reportClick(Context context, String clickId) {
        // Same rule as reportEvent; the context is turned into an activity for the request.
        if (TextUtils.isEmpty(clickId)) {
            return;
        }
        HttpApi.getInstance().reportEvent(ActivityUtils.getActivity(context), clickId, new RespJsonListener());
    }
}

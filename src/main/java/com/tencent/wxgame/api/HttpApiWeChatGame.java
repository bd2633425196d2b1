package com.tencent.wxgame.api;

import android.app.Activity;

import com.a3733.gamebox.api.ApiDomain;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wxgame.bean.WeChatGameInfoBean;
import com.tencent.wxgame.bean.WeChatGameRequestParams;
import com.tencent.wxgame.bean.WeChatGameRequestParams.App;

import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The client of the WeChat mini game service: each call posts a JSON body; the answer, in the form of
 * the app's API, reaches the listener as with {@link HttpApi}.
 */
public class HttpApiWeChatGame {

    /**
     * Every body is sent as UTF-8 JSON.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static final HttpApiWeChatGame INSTANCE = new HttpApiWeChatGame();

    private final Gson gson = new Gson();

    public static HttpApiWeChatGame getInstance() {
        return INSTANCE;
    }

    /** How to open the WeChat mini games of these ids (their appIDs). */
    public void getWeChatGameInfo(Activity activity, List<String> ids, ResponseListener<WeChatGameInfoBean> listener) {
        // A null ids list sends an empty appIDList rather than leaving the field out.
        JsonArray appIDList = new JsonArray();
        if (ids != null) {
            for (String id : ids) {
                appIDList.add(id);
            }
        }
        JsonObject body = new JsonObject();
        body.add("appIDList", appIDList);
        // The path is appended as is, so the base url has to end with a slash.
        postJson(activity, ApiDomain.getInstance().getApiBaseUrl() + "getWeChatGameInfo", gson.toJson(body),
                WeChatGameInfoBean.class, listener);
    }

    /** Reports to the url that one mini game was opened, at time (seconds). */
    public void report(Activity activity, String url, String appID, long time, String recommendID,
                       ResponseListener<WeChatGameInfoBean> listener) {
        // The App is wrapped in a one-element list, so a click report has the same body shape as
        // an exposure report.
        App app = new App(appID, time);
        app.setRecommendID(recommendID);
        report(activity, url, Collections.singletonList(app), listener);
    }

    /** Reports to the url that these mini games were shown. */
    public void report(Activity activity, String url, List<App> list, ResponseListener<WeChatGameInfoBean> listener) {
        // Gson skips the transient isExposure flag and, by default, null fields. Only appID, time
        // and any recommendID are sent.
        postJson(activity, url, gson.toJson(new WeChatGameRequestParams(list)), WeChatGameInfoBean.class, listener);
    }

    private <T> void postJson(Activity activity, String url, String json, Class<T> type, ResponseListener<T> listener) {
        // HttpApi parses the answer into type and hands it to the listener.
        HttpApi.getInstance().send(activity, url, RequestBody.create(json, JSON), type, listener);
    }
}

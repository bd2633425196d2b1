package com.tencent.wxgame.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.a3733.gamebox.api.ApiDomain;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wxgame.bean.WeChatGameInfoBean;
import com.tencent.wxgame.bean.WeChatGameRequestParams;
import com.tencent.wxgame.bean.WeChatGameRequestParams.App;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The client of the WeChat mini game service: each call posts a JSON body, parses the JSON answer with
 * Gson into the listener's type and answers on the main thread (code &gt; 0 is success, as with
 * {@link HttpApi}), unless the calling activity has gone meanwhile.
 */
public class HttpApiWeChatGame {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static final HttpApiWeChatGame INSTANCE = new HttpApiWeChatGame();

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HttpApiWeChatGame getInstance() {
        return INSTANCE;
    }

    /** How to open the WeChat mini games of these ids (their appIDs). */
    public void getWeChatGameInfo(Activity activity, List<String> ids, ResponseListener<WeChatGameInfoBean> listener) {
        JsonArray appIDList = new JsonArray();
        if (ids != null) {
            for (String id : ids) {
                appIDList.add(id);
            }
        }
        JsonObject body = new JsonObject();
        body.add("appIDList", appIDList);
        postJson(activity, ApiDomain.getInstance().getApiBaseUrl() + "getWeChatGameInfo", gson.toJson(body),
                WeChatGameInfoBean.class, listener);
    }

    /** Reports to the url that one mini game was opened, at time (seconds). */
    public void report(Activity activity, String url, String appID, long time, String recommendID,
                       ResponseListener<WeChatGameInfoBean> listener) {
        App app = new App(appID, time);
        app.setRecommendID(recommendID);
        report(activity, url, Collections.singletonList(app), listener);
    }

    /** Reports to the url that these mini games were shown. */
    public void report(Activity activity, String url, List<App> list, ResponseListener<WeChatGameInfoBean> listener) {
        postJson(activity, url, gson.toJson(new WeChatGameRequestParams(list)), WeChatGameInfoBean.class, listener);
    }

    private <T> void postJson(Activity activity, String url, String json, Class<T> type, ResponseListener<T> listener) {
        Request request;
        try {
            request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(json, JSON))
                    .build();
        } catch (IllegalArgumentException e) {
            deliverNg(activity, listener, HttpApi.CODE_NETWORK, e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                deliverNg(activity, listener, HttpApi.CODE_NETWORK, e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        deliverNg(activity, listener, HttpApi.CODE_NETWORK, "HTTP " + r.code());
                        return;
                    }
                    JsonObject jo = gson.fromJson(r.body().string(), JsonObject.class);
                    int code = jo.has("code") && !jo.get("code").isJsonNull() ? jo.get("code").getAsInt() : 0;
                    String msg = jo.has("msg") && !jo.get("msg").isJsonNull() ? jo.get("msg").getAsString() : null;
                    if (code <= 0) {
                        deliverNg(activity, listener, code, msg);
                        return;
                    }
                    T bean = gson.fromJson(jo, type);
                    deliver(activity, () -> {
                        listener.onOk(bean);
                        listener.onEnd();
                    });
                } catch (IOException | RuntimeException e) {
                    deliverNg(activity, listener, HttpApi.CODE_NETWORK, e.getMessage());
                }
            }
        });
    }

    private void deliverNg(Activity activity, ResponseListener<?> listener, int code, String msg) {
        deliver(activity, () -> {
            listener.onNg(code, msg);
            listener.onEnd();
        });
    }

    private void deliver(Activity activity, Runnable answer) {
        handler.post(() -> {
            if (activity == null || !activity.isFinishing()) {
                answer.run();
            }
        });
    }
}

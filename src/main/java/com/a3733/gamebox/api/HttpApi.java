package com.a3733.gamebox.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.luhaoming.libraries.bean.BeanApkInfo;

import com.a3733.cwbgamebox.bean.BeanGameClassName;
import com.a3733.cwbgamebox.bean.BeanIndexAdPop;
import com.a3733.cwbgamebox.bean.BeanSandboxSdkInfo;

import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.bean.JBeanIndexExtra;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.bean.homepage.BeanUnReadCount;
import com.a3733.gamebox.magic.UserMagic;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's client of its API: each call posts its arguments as a form to one path under
 * {@link ApiDomain#getApiBaseUrl()}, parses the JSON answer with Gson into the listener's type and
 * answers on the main thread, unless the calling activity has gone meanwhile.
 */
public class HttpApi {

    /** Code handed to {@link ResponseListener#onNg} when no answer could be had. */
    public static final int CODE_NETWORK = -1;

    private static final HttpApi INSTANCE = new HttpApi();

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HttpApi getInstance() {
        return INSTANCE;
    }

    /** A call's form, with the signed-in user's token when there is one. */
    private Map<String, String> params() {
        Map<String, String> params = new LinkedHashMap<>();
        String token = UserMagic.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        return params;
    }

    private <T> void post(Activity activity, String path, Map<String, String> params, Class<T> type,
                          ResponseListener<T> listener) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                body.add(e.getKey(), e.getValue());
            }
        }
        send(activity, ApiDomain.getInstance().getApiBaseUrl() + path, body.build(), type, listener);
    }

    /**
     * Posts body to url and answers the listener as every call of the app's API does (also used by
     * the clients of other services that answer in the same form).
     */
    public <T> void send(Activity activity, String url, RequestBody body, Class<T> type, ResponseListener<T> listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            deliverNg(activity, listener, CODE_NETWORK, e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                deliverNg(activity, listener, CODE_NETWORK, e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        deliverNg(activity, listener, CODE_NETWORK, "HTTP " + r.code());
                        return;
                    }
                    JsonObject jo = gson.fromJson(r.body().string(), JsonObject.class);
                    int code = jo.has("code") && !jo.get("code").isJsonNull() ? jo.get("code").getAsInt() : 0;
                    String msg = jo.has("msg") && !jo.get("msg").isJsonNull() ? jo.get("msg").getAsString() : null;
                    if (code <= 0) {
                        deliverNg(activity, listener, code, msg);
                        return;
                    }
                    T bean = type == JsonObject.class ? type.cast(jo) : gson.fromJson(jo, type);
                    deliver(activity, () -> {
                        listener.onOk(bean);
                        listener.onEnd();
                    });
                } catch (IOException | RuntimeException e) {
                    deliverNg(activity, listener, CODE_NETWORK, e.getMessage());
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

    public void bindWeChat(Activity activity, String code, RespJsonListener listener) {
        Map<String, String> p = params();
        p.put("code", code);
        post(activity, "bindWeChat", p, JsonObject.class, listener);
    }

    public void reportGameClick(Activity activity, String gameId, RespJsonListener listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        post(activity, "reportGameClick", p, JsonObject.class, listener);
    }

    public void reportEvent(Activity activity, String eventId, RespJsonListener listener) {
        Map<String, String> p = params();
        p.put("event_id", eventId);
        post(activity, "reportEvent", p, JsonObject.class, listener);
    }

    public void login(Activity activity, String username, String password, ResponseListener<JBeanUser> listener) {
        Map<String, String> p = params();
        p.put("username", username);
        p.put("password", password);
        post(activity, "login", p, JBeanUser.class, listener);
    }

    public void register(Activity activity, String username, String code, String password,
                         ResponseListener<JBeanUser> listener) {
        Map<String, String> p = params();
        p.put("username", username);
        p.put("code", code);
        p.put("password", password);
        post(activity, "register", p, JBeanUser.class, listener);
    }

    public void quickRegister(Activity activity, String username, String questionId, String answer, String password,
                              ResponseListener<JBeanUser> listener) {
        Map<String, String> p = params();
        p.put("username", username);
        p.put("question_id", questionId);
        p.put("answer", answer);
        p.put("password", password);
        post(activity, "quickRegister", p, JBeanUser.class, listener);
    }

    public void loginBySdkToken(Activity activity, String sdkToken, ResponseListener<JBeanUser> listener) {
        Map<String, String> p = params();
        p.put("sdk_token", sdkToken);
        post(activity, "loginBySdkToken", p, JBeanUser.class, listener);
    }

    public void getSandboxSdkInfo(Activity activity, String packageName, ResponseListener<BeanSandboxSdkInfo> listener) {
        Map<String, String> p = params();
        p.put("package_name", packageName);
        post(activity, "getSandboxSdkInfo", p, BeanSandboxSdkInfo.class, listener);
    }

    public void getAdPluginInfo(Activity activity, ResponseListener<BeanSandboxSdkInfo> listener) {
        Map<String, String> p = params();
        post(activity, "getAdPluginInfo", p, BeanSandboxSdkInfo.class, listener);
    }

    /** Saves how far the user got in a newbie guide (type: game_detail, home, my, my_message). */
    public void or(Activity activity, String type, int step, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("type", type);
        p.put("step", String.valueOf(step));
        post(activity, "or", p, JBeanBase.class, listener);
    }

    /** The signed-in user; with saveUser the answer also becomes UserMagic's user. */
    public void getUserInfo(boolean saveUser, Activity activity, ResponseListener<JBeanUser> listener) {
        Map<String, String> p = params();
        post(activity, "getUserInfo", p, JBeanUser.class, !saveUser ? listener : new ResponseListener<JBeanUser>() {
            @Override
            public void onOk(JBeanUser bean) {
                UserMagic.getInstance().setUser(bean.getData());
                listener.onOk(bean);
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                listener.onNg(errCode, errMsg);
            }

            @Override
            public void onEnd() {
                listener.onEnd();
            }
        });
    }

    /** The pop-ups configured for a place of the app (box_position, with system_id or gameId where it needs). */
    public void getIndexAdPop(Activity activity, Map<String, String> params, ResponseListener<BeanIndexAdPop> listener) {
        Map<String, String> p = params();
        p.putAll(params);
        post(activity, "getIndexAdPop", p, BeanIndexAdPop.class, listener);
    }

    /** Reports that a pop-up was shown (isClick 0) or clicked (isClick 1). */
    public void reportAdPop(Activity activity, int type, String popId, int popType, int isClick,
                            ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("type", String.valueOf(type));
        p.put("pop_id", popId);
        p.put("pop_type", String.valueOf(popType));
        p.put("is_click", String.valueOf(isClick));
        post(activity, "reportAdPop", p, JBeanBase.class, listener);
    }

    /** The games among the installed apps that have a newer version than the installed one. */
    public void checkGameUpdate(List<BeanApkInfo> apks, Activity activity, ResponseListener<JBeanGameList> listener) {
        Map<String, String> p = params();
        p.put("apks", gson.toJson(apks));
        post(activity, "checkGameUpdate", p, JBeanGameList.class, listener);
    }

    /** The names of the game types (classid) and categories (cate) that games carry as ids. */
    public void getGameClassName(Activity activity, ResponseListener<BeanGameClassName> listener) {
        Map<String, String> p = params();
        post(activity, "getGameClassName", p, BeanGameClassName.class, listener);
    }

    /** How many unread messages the signed-in user has. */
    public void getUnReadCount(Activity activity, ResponseListener<BeanUnReadCount> listener) {
        Map<String, String> p = params();
        post(activity, "getUnReadCount", p, BeanUnReadCount.class, listener);
    }

    /** The start-up configuration; first for the launch screen's own ask, isVirtual for an emulator or virtual phone. */
    public void getIndexExtra(Activity activity, boolean first, boolean changeServer, boolean isVirtual,
                              ResponseListener<JBeanIndexExtra> listener) {
        Map<String, String> p = params();
        p.put("first", first ? "1" : "0");
        p.put("change_server", changeServer ? "1" : "0");
        p.put("is_virtual", isVirtual ? "1" : "0");
        post(activity, "getIndexExtra", p, JBeanIndexExtra.class, listener);
    }
}

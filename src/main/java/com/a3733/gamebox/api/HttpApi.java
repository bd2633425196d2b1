package com.a3733.gamebox.api;

import com.a3733.cwbgamebox.bean.MsgCenterPraiseListData;
import com.a3733.cwbgamebox.bean.BeanCloudFeedback;
import com.a3733.cwbgamebox.bean.CloudTaskData;
import com.a3733.gamebox.bean.JBeanFeedBackList;
import com.a3733.gamebox.bean.SGameInfo;
import com.a3733.gamebox.bean.JBeanMyBrowseRecord;
import com.a3733.gamebox.bean.JBeanPlayerRecommendList;
import android.app.Activity;
import android.os.Handler;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.luhaoming.libraries.bean.BeanApkInfo;
import cn.luhaoming.libraries.util.ActivityUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.cwbgamebox.bean.OpenAccountClassicInfo;
import com.a3733.cwbgamebox.bean.OpenAccountInfo;
import com.a3733.cwbgamebox.bean.OpenAccountPayResult;
import com.a3733.cwbgamebox.bean.OpenAccountTransRecord;
import com.a3733.cwbgamebox.bean.BeanBountyTaskGet;
import com.a3733.cwbgamebox.bean.BeanSignIn;
import com.a3733.cwbgamebox.bean.GameSignInHomeData;
import com.a3733.cwbgamebox.bean.BeanGameClassName;
import com.a3733.cwbgamebox.bean.BeanCommentEmoji;
import com.a3733.gamebox.bean.BeanCheckAccount;
import com.a3733.gamebox.bean.JBeanSearchSug;
import com.a3733.cwbgamebox.bean.BeaSearchGuessLike;
import com.a3733.gamebox.bean.JBeanDynamicSupport;
import com.a3733.gamebox.bean.JBeanActionNewList;
import com.a3733.gamebox.bean.JBeanGameStars;
import com.a3733.gamebox.bean.JBeanGamePermission;
import com.a3733.gamebox.bean.JBeanUpUserInfo;
import com.a3733.gamebox.bean.BeanHomeCollectIndex;
import com.a3733.gamebox.bean.cy.JBeanComment;
import com.a3733.cwbgamebox.bean.BeanClassifyCateAll;
import com.a3733.cwbgamebox.bean.BeanClassifyCateGames;
import com.a3733.cwbgamebox.bean.BeanHmyUserInfo;
import com.a3733.cwbgamebox.bean.BeanIndexAdPop;
import com.a3733.cwbgamebox.bean.BeanIndexDialog;
import com.a3733.cwbgamebox.bean.BeanNewUserPop;
import com.a3733.cwbgamebox.bean.BeanCouponDilate;
import com.a3733.cwbgamebox.bean.BeanCouponUsageDetails;
import com.a3733.cwbgamebox.bean.BeanFloatingImageAdData;
import com.a3733.cwbgamebox.bean.BeanSandboxSdkInfo;
import com.a3733.cwbgamebox.bean.BeanSimulatorPackage;
import com.a3733.cwbgamebox.bean.BeanGift648Log;
import com.a3733.cwbgamebox.bean.BeanWelfare;
import com.a3733.cwbgamebox.bean.BeanWelfareDetails;
import com.a3733.cwbgamebox.bean.BeanToolbox;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanUpDrafts;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.cy.BeanComment;
import com.a3733.gamebox.bean.JBeanBaseBoolean;
import com.a3733.gamebox.bean.JBeanClickCommentData;
import com.a3733.gamebox.bean.closed_beta.JBeanClosedBetaList;
import com.a3733.gamebox.bean.closed_beta.JBeanClosedBetaMemberList;
import com.a3733.gamebox.bean.JBeanCoupon;
import com.a3733.gamebox.bean.JBeanMyCoupon;
import com.a3733.gamebox.bean.BeanCouponData;
import com.a3733.gamebox.bean.JBeanCardList;
import com.a3733.gamebox.bean.JBeanXiaoHaoTradeList;
import com.a3733.cwbgamebox.bean.JBeanToolBoxIndex;
import com.a3733.gamebox.bean.JBeanGetCardNumber;
import com.a3733.gamebox.bean.JBeanAllCoupon;
import com.a3733.gamebox.bean.CouponCenterData;
import com.a3733.gamebox.bean.JBeanSearchClassify;
import com.a3733.gamebox.bean.JBeanSearchCollect;
import com.a3733.gamebox.bean.JBeanSearchComprehensive;
import com.a3733.gamebox.bean.JBeanAllGet;
import com.a3733.gamebox.bean.BeanPics;
import com.a3733.gamebox.bean.JBeanCardList;
import com.a3733.gamebox.bean.JBeanGameRebateList;
import com.a3733.gamebox.bean.JBeanShareInfo;
import com.a3733.gamebox.bean.JBeanXiaoHaoChooseAccount;
import com.a3733.gamebox.bean.JBeanClockInHelpOrGold;
import com.a3733.gamebox.bean.JBeanLimitWelfare;
import com.a3733.cwbgamebox.bean.BeanBadge;
import com.a3733.cwbgamebox.bean.BeanBadgeData;
import com.a3733.cwbgamebox.bean.BeanBadgeRecord;
import com.a3733.gamebox.bean.JBeanAppVersion;
import com.a3733.gamebox.bean.JBeanGameList;
import com.a3733.gamebox.bean.homepage.JBeanGameCollect;
import com.a3733.gamebox.bean.JBeanGameSubscribe;
import com.a3733.gamebox.bean.JBeanGameCateNav;
import com.a3733.cwbgamebox.bean.BeanClassifyCate;
import com.a3733.cwbgamebox.bean.BeanClassify;
import com.a3733.gamebox.bean.JBeanGameDetail;
import com.a3733.gamebox.bean.JBeanServerList;
import com.a3733.gamebox.bean.JBeanServerRemind;
import com.a3733.gamebox.bean.JBeanGameDetailExtraInfo;
import com.a3733.gamebox.bean.CommonDetailRecdData;
import com.a3733.gamebox.bean.cy.JBeanCommentList;
import com.a3733.gamebox.bean.UpHomeSelectIndex;
import com.a3733.gamebox.bean.UpGameMoreData;
import com.a3733.gamebox.bean.JBeanMessageList;
import com.a3733.gamebox.bean.BeanGameList;
import com.a3733.gamebox.bean.BeanUpTab;
import com.a3733.gamebox.bean.JBeanUpCate;
import com.a3733.cwbgamebox.bean.SimulatorConfigBean;
import com.a3733.gamebox.bean.JBeanIndexExtra;
import com.a3733.cwbgamebox.bean.BeanEmailSuffix;
import com.a3733.cwbgamebox.bean.BeanQuickRegister;
import com.a3733.gamebox.bean.JBeanUser;
import com.a3733.gamebox.bean.JBeanUserFollow;
import com.a3733.gamebox.bean.JBeanUserHomePage;
import com.a3733.gamebox.bean.JBeanNewsList;
import com.a3733.gamebox.bean.BeanUpRankingTab;
import com.a3733.gamebox.bean.BeanUpHomeTab;
import com.a3733.cwbgamebox.bean.BeanMyGameData;
import com.a3733.gamebox.bean.homepage.BeanUnReadCount;
import com.a3733.gamebox.vest.zuhao.bean.ZhHomeData;
import com.a3733.gamebox.vest.zuhao.bean.ZhBuyGameOrderData;
import com.a3733.gamebox.bean.JBeanUserEx;
import com.a3733.gamebox.bean.JBeanUserCertification;
import com.a3733.cwbgamebox.bean.CreateBuyGameOrder2;
import com.a3733.gamebox.vest.zuhao.bean.MyZhListData;
import com.a3733.gamebox.vest.zuhao.bean.ZhDetailData;
import com.a3733.gamebox.vest.zuhao.bean.ZhListData;
import com.a3733.gamebox.vest.zuhao.bean.ZhSearchData;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.vest.vest2411.bean.J2411HomeList;
import com.a3733.gamebox.vest.vest2411.bean.JBeanVest2411Search;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.a3733.gamebox.vest.vest24112.bean.J24112HomeList;
import com.a3733.gamebox.vest.vest24112.bean.J24112GameLibData;
import com.a3733.gamebox.vest.vest24112.bean.GameDetail24112Data;
import com.a3733.gamebox.bean.JBeanGamePermission;
import com.a3733.gamebox.vest.vest2411.bean.J2411NewsStrategyData;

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
import com.a3733.gamebox.bean.JBeanXiaoHaoTrade;
import com.a3733.gamebox.bean.JBeanXiaoHaoPayUrl;
import com.a3733.cwbgamebox.bean.CreateBuyGameOrder;
import com.a3733.cwbgamebox.bean.BeanSdkLoginCheck;
import android.content.Context;
import java.util.concurrent.TimeUnit;
import com.a3733.gamebox.bean.SimpleBeanRsp;

/**
 * The app's client of its API: each call posts its arguments as a form to one path under
 * {@link ApiDomain#getApiBaseUrl()}, parses the JSON answer with Gson into the listener's type and
 * answers on the main thread, unless the calling activity has gone meanwhile.
 */
public class HttpApi {

    /** Code handed to {@link ResponseListener#onNg} when no answer could be had. */
    public static final int CODE_NETWORK = -1;

    /** Code of an answer refusing the caller's token: {@link ResponseListener#onTokenError} is told first. */
    public static final int CODE_TOKEN_ERROR = -100;

    /**
     * One client for the whole app, so every call shares one OkHttp client and the timeout that
     * init sets.
     */
    private static final HttpApi INSTANCE = new HttpApi();

    /**
     * Not final: init replaces it with a copy that carries the timeout.
     */
    private OkHttpClient client = new OkHttpClient();
    /**
     * Gson is thread-safe, so this one instance can serve several OkHttp threads at once.
     */
    private final Gson gson = new Gson();
    /**
     * Answers are posted through this handler, so listeners always run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HttpApi getInstance() {
        return INSTANCE;
    }

    /** A call's form, with the signed-in user's token when there is one. */
    Map<String, String> params() {
        // Insertion order is kept: the token, when there is one, is the first form field, and the
        // rest follow the order of the puts.
        Map<String, String> params = new LinkedHashMap<>();
        String token = UserMagic.getInstance().getToken();
        // A guest's call carries no token field at all, not an empty one.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        return params;
    }

    private <T> void post(Activity activity, String path, Map<String, String> params, Class<T> type,
                          ResponseListener<T> listener) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value leaves its field out of the form, and many calls below rely on this to
            // make a field optional. An empty string is still sent, as an empty field.
            if (e.getValue() != null) {
                body.add(e.getKey(), e.getValue());
            }
        }
        // The path is appended to a base that ends in "/", for example base + "login".
        send(activity, ApiDomain.getInstance().getApiBaseUrl() + path, body.build(), type, listener);
    }

    /**
     * Posts body to url and answers the listener as every call of the app's API does (also used by
     * the clients of other services that answer in the same form).
     */
    public <T> void send(Activity activity, String url, RequestBody body, Class<T> type, ResponseListener<T> listener) {
        Request request;
        // A malformed address makes the builder throw IllegalArgumentException. It is turned into
        // a network failure, answered like any other, instead of reaching the caller as an
        // exception.
        try {
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            deliverNg(activity, listener, CODE_NETWORK, e.getMessage());
            return;
        }
        // enqueue runs the call on OkHttp's threads; every answer below goes back through deliver.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Timeouts and lost connections end here with CODE_NETWORK, which never shows a
                // toast.
                deliverNg(activity, listener, CODE_NETWORK, e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // Closing r closes the body on every path, including the early returns and the
                // catch.
                try (Response r = response) {
                    // A status outside 2xx counts as a network failure, with the message "HTTP
                    // 500" for status 500, for example; the body is not read.
                    if (!r.isSuccessful()) {
                        deliverNg(activity, listener, CODE_NETWORK, "HTTP " + r.code());
                        return;
                    }
                    // A body that is not a JSON object throws here and ends in the catch as
                    // CODE_NETWORK.
                    JsonObject jo = gson.fromJson(r.body().string(), JsonObject.class);
                    // A missing or null code reads as 0, which counts as a refusal below. A code
                    // that is not a number throws and becomes CODE_NETWORK.
                    int code = jo.has("code") && !jo.get("code").isJsonNull() ? jo.get("code").getAsInt() : 0;
                    String msg = jo.has("msg") && !jo.get("msg").isJsonNull() ? jo.get("msg").getAsString() : null;
                    // Only a positive code is success: {"code":1} goes to onOk, while {"code":0}
                    // or {"code":-34} goes to onNg with the server's msg.
                    if (code <= 0) {
                        deliverNg(activity, listener, code, msg);
                        return;
                    }
                    // A JsonObject listener gets the parsed object itself. Any other type is
                    // mapped from the whole object, code and msg included, not just from its data.
                    T bean = type == JsonObject.class ? type.cast(jo) : gson.fromJson(jo, type);
                    // onOk, then onEnd, both on the main thread.
                    deliver(activity, () -> {
                        listener.onOk(bean);
                        listener.onEnd();
                    });
                } catch (IOException | RuntimeException e) {
                    // Parse failures become CODE_NETWORK. The listener runs later on the handler,
                    // so an exception it throws is not caught here.
                    deliverNg(activity, listener, CODE_NETWORK, e.getMessage());
                }
            }
        });
    }

    private void deliverNg(Activity activity, ResponseListener<?> listener, int code, String msg) {
        // Each failure gets the toast when one is due, then onTokenError for -100, then onNg, then
        // onEnd, in that order.
        deliver(activity, () -> {
            // a refusal is told to the user unless the listener declines the toast or handles the code itself
            if (code != CODE_NETWORK && listener.isShowErrToast() && !listener.isSelfDealErr(code)) {
                ToastUtils.show(activity, msg);
            }
            // The token error is told after the toast and before onNg.
            if (code == CODE_TOKEN_ERROR) {
                listener.onTokenError(activity);
            }
            listener.onNg(code, msg);
            // onEnd is the last call on both paths, so code placed there runs once for each answer
            // delivered.
            listener.onEnd();
        });
    }

    private void deliver(Activity activity, Runnable answer) {
        // Posted even when already on the main thread, so an answer never arrives inside the call
        // that asked for it.
        handler.post(() -> {
            // A null activity always gets its answer. An activity that has gone gets nothing at
            // all, not even onEnd.
            if (activity == null || !ActivityUtils.isInvalid(activity)) {
                answer.run();
            }
        });
    }

    public void bindWeChat(Activity activity, String code, RespJsonListener listener) {
        Map<String, String> p = params();
        p.put("code", code);
        // RespJsonListener takes JsonObject, so send hands it the parsed answer directly, with no
        // bean.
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
    public void saveGuideStep(Activity activity, String type, int step, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("type", type);
        p.put("step", String.valueOf(step));
        post(activity, "or", p, JBeanBase.class, listener);
    }

    /** The signed-in user; with saveUser the answer also becomes UserMagic's user. */
    public void getUserInfo(boolean saveUser, Activity activity, ResponseListener<JBeanUser> listener) {
        Map<String, String> p = params();
        // Without saveUser the caller's listener is used as it is. With saveUser the wrapper
        // forwards only onOk, onNg and onEnd; the toast and token-error hooks are the wrapper's
        // inherited ones, not the caller's overrides.
        post(activity, "getUserInfo", p, JBeanUser.class, !saveUser ? listener : new ResponseListener<JBeanUser>() {
            @Override
            public void onOk(JBeanUser bean) {
                // The user is stored before the caller's onOk runs, so the caller already finds
                // the new user in UserMagic.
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
        // The caller's entries go in after the token, so a "token" key in params replaces the
        // signed-in user's token.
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
        // All the apps go into one field, as a JSON array.
        p.put("apks", gson.toJson(apks));
        post(activity, "checkGameUpdate", p, JBeanGameList.class, listener);
    }

    /** The names of the game types (classid) and categories (cate) that games carry as ids. */
    public void getGameClassName(Activity activity, ResponseListener<BeanGameClassName> listener) {
        Map<String, String> p = params();
        post(activity, "getGameClassName", p, BeanGameClassName.class, listener);
    }

    /** A game's detail page (by id, else by package name): the game, its extra info and which tabs it has; code 0: the game is gone. */
    public void getGameDetail(String gameId, String packageName, Activity activity, ResponseListener<JBeanGameDetail> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        // Both keys are sent when given; a null one is left out (see post).
        p.put("package_name", packageName);
        post(activity, "getGameDetail", p, JBeanGameDetail.class, listener);
    }

    /** What changes on a game's detail page while it is open (the bottom button's flag, the activities); clickTime: when the user last opened the game's rebates. */
    public void getGameDetailExtraInfo(String gameId, long clickTime, Activity activity,
                                       ResponseListener<JBeanGameDetailExtraInfo> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        p.put("click_time", String.valueOf(clickTime));
        post(activity, "getGameDetailExtraInfo", p, JBeanGameDetailExtraInfo.class, listener);
    }

    /** A page of a game's comments; order: null for the default order. */
    public void getCommentList(String gameId, String order, int page, int listRows, Activity activity,
                               ResponseListener<JBeanCommentList> listener) {
        Map<String, String> p = params();
        // The same request as the classId overload with classId "103" and sourceId gameId.
        p.put("class_id", "103");
        p.put("source_id", gameId);
        // A null order leaves the field out, so the server's default order applies.
        p.put("order", order);
        p.put("page", String.valueOf(page));
        p.put("list_rows", String.valueOf(listRows));
        post(activity, "getCommentList", p, JBeanCommentList.class, listener);
    }

    /** A page of the comments on object sourceId of class classId; order: 1 newest first, otherwise the most supported first. */
    public void getCommentList(String classId, String sourceId, String order, int page, int listRows, Activity activity,
                               ResponseListener<JBeanCommentList> listener) {
        Map<String, String> p = params();
        p.put("class_id", classId);
        p.put("source_id", sourceId);
        // order is sent as given; null leaves the field out.
        p.put("order", order);
        p.put("page", String.valueOf(page));
        p.put("list_rows", String.valueOf(listRows));
        post(activity, "getCommentList", p, JBeanCommentList.class, listener);
    }

    /** A page of the comments of one kind (type: 0 all, 1 hot, 2 with pictures) on object sourceId of class classId. */
    public void getCommentList(Activity activity, int classId, String sourceId, int order, int type, String device, int page,
                               ResponseListener<JBeanCommentList> listener) {
        Map<String, String> p = params();
        p.put("class_id", String.valueOf(classId));
        p.put("source_id", sourceId);
        p.put("order", String.valueOf(order));
        p.put("type", String.valueOf(type));
        // A null device leaves the field out.
        p.put("device", device);
        p.put("page", String.valueOf(page));
        post(activity, "getCommentList", p, JBeanCommentList.class, listener);
    }

    /** How many comments of each kind object sourceId of class classId has (data.sum: each kind's key, name and count), for the tabs of its community page. */
    public void getCommentSum(String classId, String sourceId, Activity activity, ResponseListener<JBeanCommentList> listener) {
        Map<String, String> p = params();
        p.put("class_id", classId);
        p.put("source_id", sourceId);
        post(activity, "getCommentSum", p, JBeanCommentList.class, listener);
    }

    /** The collections a game's collections tab lists for the game's categories theme (its cate), a page at a time. */
    public void getThemeCollections(Activity activity, int page, String theme, ResponseListener<BeanHomeCollectIndex> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        p.put("theme", theme);
        post(activity, "fv", p, BeanHomeCollectIndex.class, listener);
    }

    /** The games a game's detail page recommends: other games, the same company's, an UP's other uploads. */
    public void getDetailRecommend(String gameId, Activity activity, ResponseListener<CommonDetailRecdData> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        post(activity, "getDetailRecommend", p, CommonDetailRecdData.class, listener);
    }

    /** Sets (status 1) or cancels (status 0) the signed-in user's reminder of a server's opening. */
    public void setServerRemind(String serverId, int status, Activity activity, ResponseListener<JBeanServerRemind> listener) {
        Map<String, String> p = params();
        p.put("server_id", serverId);
        p.put("status", String.valueOf(status));
        post(activity, "ne", p, JBeanServerRemind.class, listener);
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
        // Booleans go as "1" or "0", as in the other calls of this class.
        p.put("first", first ? "1" : "0");
        p.put("change_server", changeServer ? "1" : "0");
        p.put("is_virtual", isVirtual ? "1" : "0");
        post(activity, "getIndexExtra", p, JBeanIndexExtra.class, listener);
    }

    /** The home page's sections, a page at a time; first: 1 for the first ask since the app started. */
    public void getUpHomeIndex(Activity activity, int page, int first, ResponseListener<UpHomeSelectIndex> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        p.put("first", String.valueOf(first));
        post(activity, "getUpHomeIndex", p, UpHomeSelectIndex.class, listener);
    }

    /** The game library's sections, a page at a time. */
    public void getUpGameLibIndex(Activity activity, int page, ResponseListener<UpHomeSelectIndex> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getUpGameLibIndex", p, UpHomeSelectIndex.class, listener);
    }

    /** The helper space's (sandbox) sections, a page at a time. */
    public void getUpSandboxIndex(Activity activity, int page, ResponseListener<UpHomeSelectIndex> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getUpSandboxIndex", p, UpHomeSelectIndex.class, listener);
    }

    /** The creators' page sections, a page at a time. */
    public void getUpCreatorIndex(Activity activity, int page, ResponseListener<UpHomeSelectIndex> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getUpCreatorIndex", p, UpHomeSelectIndex.class, listener);
    }

    /** The gift page's sections, a page at a time. */
    public void getUpGiftIndex(Activity activity, int page, ResponseListener<UpHomeSelectIndex> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getUpGiftIndex", p, UpHomeSelectIndex.class, listener);
    }

    /** The sections of the essential page extraId (e.g. "3": the game library tab), a page at a time. */
    public void getUpEssentialIndex(Activity activity, String extraId, int first, int page,
                                    ResponseListener<UpHomeSelectIndex> listener) {
        Map<String, String> p = params();
        p.put("extra_id", extraId);
        p.put("first", String.valueOf(first));
        p.put("page", String.valueOf(page));
        post(activity, "getUpEssentialIndex", p, UpHomeSelectIndex.class, listener);
    }

    /** The sections of a section page of this type, a page at a time. */
    public void getUpIndexByType(Activity activity, String type, int page, ResponseListener<UpHomeSelectIndex> listener) {
        Map<String, String> p = params();
        p.put("type", type);
        p.put("page", String.valueOf(page));
        post(activity, "getUpIndexByType", p, UpHomeSelectIndex.class, listener);
    }

    /** More games of one section (its id) of a section page: page 1 is what the section showed. */
    public void getUpIndexMoreGames(Activity activity, String id, int page, ResponseListener<BeanGameList> listener) {
        Map<String, String> p = params();
        p.put("id", id);
        p.put("page", String.valueOf(page));
        post(activity, "getUpIndexMoreGames", p, BeanGameList.class, listener);
    }

    /** The games whose name matches the keyword (of the game class classId when given), a page at a time. */
    public void searchGames(Activity activity, String keyword, String classId, int page,
                            ResponseListener<JBeanGameList> listener) {
        Map<String, String> p = params();
        p.put("keyword", keyword);
        // A null classId leaves class_id out, so no class filter is sent.
        p.put("class_id", classId);
        p.put("page", String.valueOf(page));
        post(activity, "searchGames", p, JBeanGameList.class, listener);
    }

    /** The signed-in user's messages, newest first, a page at a time. */
    public void getMessageList(Activity activity, int page, ResponseListener<JBeanMessageList> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getMessageList", p, JBeanMessageList.class, listener);
    }

    /** The home page's tabs, in order. */
    public void getHomeTabs(Activity activity, ResponseListener<BeanUpHomeTab> listener) {
        Map<String, String> p = params();
        post(activity, "getHomeTabs", p, BeanUpHomeTab.class, listener);
    }

    /** A page of the games of the category cateId, for the home page's category tab. */
    public void getHomeCateGames(Activity activity, String cateId, int page, ResponseListener<JBeanGameList> listener) {
        Map<String, String> p = params();
        p.put("cate_id", cateId);
        p.put("page", String.valueOf(page));
        post(activity, "getHomeCateGames", p, JBeanGameList.class, listener);
    }

    /** A page of the games with welfare this week, for the home page's weekly-welfare tab. */
    public void getWeekWealGames(Activity activity, int page, ResponseListener<JBeanGameList> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getWeekWealGames", p, JBeanGameList.class, listener);
    }

    /** One page of the sections of a home tab (tabId, e.g. "9" the PC cloud games, "20" new or returning players). */
    public void getUpHomeSelectIndex(Activity activity, String tabId, int page, ResponseListener<UpHomeSelectIndex> listener) {
        Map<String, String> p = params();
        p.put("tab_id", tabId);
        p.put("page", String.valueOf(page));
        post(activity, "getUpHomeSelectIndex", p, UpHomeSelectIndex.class, listener);
    }

    /** The signed-in user's cloud-game membership and remaining play time. */
    public void getHmyUserInfo(Activity activity, ResponseListener<BeanHmyUserInfo> listener) {
        Map<String, String> p = params();
        post(activity, "getHmyUserInfo", p, BeanHmyUserInfo.class, listener);
    }

    /** The tabs of the game rankings. */
    public void getUpRankingTab(Activity activity, ResponseListener<BeanUpRankingTab> listener) {
        Map<String, String> p = params();
        post(activity, "getUpRankingTab", p, BeanUpRankingTab.class, listener);
    }

    /** One page of the ranking of a tab (its order). */
    public void getUpBtRankList(Activity activity, String order, int page, ResponseListener<BeanGameList> listener) {
        Map<String, String> p = params();
        p.put("order", order);
        p.put("page", String.valueOf(page));
        post(activity, "getUpBtRankList", p, BeanGameList.class, listener);
    }

    /** The app's newest version, asked with the installed version code. */
    public void checkAppVersion(Activity activity, int versionCode, ResponseListener<JBeanAppVersion> listener) {
        Map<String, String> p = params();
        p.put("version_code", String.valueOf(versionCode));
        post(activity, "checkAppVersion", p, JBeanAppVersion.class, listener);
    }

    /** The home's launch dialogs, in the order to show them. */
    public void getIndexDialog(Activity activity, ResponseListener<BeanIndexDialog> listener) {
        Map<String, String> p = params();
        post(activity, "getIndexDialog", p, BeanIndexDialog.class, listener);
    }

    /** Reports a tap on a home pop-up (position: its place; actionUrl: where it led; duration: seconds shown). */
    public void reportIndexDialog(Activity activity, int position, String actionUrl, int type, long duration,
                                  ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("position", String.valueOf(position));
        p.put("action_url", actionUrl);
        p.put("type", String.valueOf(type));
        p.put("duration", String.valueOf(duration));
        post(activity, "reportIndexDialog", p, JBeanBase.class, listener);
    }

    /** Inflates the signed-in user's newcomer coupons; the answer holds the amounts before and after. */
    public void getCouponDilate(Activity activity, ResponseListener<BeanCouponDilate> listener) {
        Map<String, String> p = params();
        post(activity, "getCouponDilate", p, BeanCouponDilate.class, listener);
    }

    /** Takes the newcomer gift for the signed-in user. */
    public void getNewUserPop(Activity activity, ResponseListener<BeanNewUserPop> listener) {
        Map<String, String> p = params();
        post(activity, "getNewUserPop", p, BeanNewUserPop.class, listener);
    }

    /** The floating image ads of a place of the app (position "1": home, "2": game library). */
    public void getFloatingImageAd(Activity activity, String position, ResponseListener<BeanFloatingImageAdData> listener) {
        Map<String, String> p = params();
        p.put("position", position);
        post(activity, "getFloatingImageAd", p, BeanFloatingImageAdData.class, listener);
    }

    /** The new-game calendar: the days around today with each day's new games, the top blocks and the recommended games. */
    public void getNewGameList(Activity activity, ResponseListener<BeanGameList> listener) {
        Map<String, String> p = params();
        // Three overloads post to getNewGameList. The fields sent (none, the two timestamps, or
        // page and now_time) decide which answer comes back.
        post(activity, "getNewGameList", p, BeanGameList.class, listener);
    }

    /** Takes the gold of day num (1-6) of the new or returning player's seven-day sign-in. */
    public void takeClockInGold(Activity activity, int num, String gold, ResponseListener<JBeanClockInHelpOrGold> listener) {
        Map<String, String> p = params();
        p.put("num", String.valueOf(num));
        p.put("gold", gold);
        // gold is sent as the caller's text; it is not checked or recomputed here.
        post(activity, "oa", p, JBeanClockInHelpOrGold.class, listener);
    }

    /** Takes the reward of day seven of the new or returning player's seven-day sign-in. */
    public void takeClockInLastDayReward(Activity activity, int num, String gold, ResponseListener<JBeanClockInHelpOrGold> listener) {
        Map<String, String> p = params();
        p.put("num", String.valueOf(num));
        p.put("gold", gold);
        post(activity, "ob", p, JBeanClockInHelpOrGold.class, listener);
    }

    /** The form of a "more games" list: the page, games per page (listRows), the list's id, its sort tab and size filter. */
    private Map<String, String> moreGamesParams(int page, String listRows, String id, String sortId, String sizeId) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        // A null listRows, id, sortId or sizeId leaves that field out.
        p.put("list_rows", listRows);
        p.put("id", id);
        p.put("sort_id", sortId);
        p.put("size_id", sizeId);
        return p;
    }

    /** The "more games" page of the new games: its sort tabs, size filters and a page of games. */
    public void getMoreNewGames(Activity activity, int page, String listRows, String sortId, String sizeId,
                                ResponseListener<UpGameMoreData> listener) {
        // No id field is sent: moreGamesParams leaves a null id out.
        post(activity, "getMoreNewGames", moreGamesParams(page, listRows, null, sortId, sizeId), UpGameMoreData.class, listener);
    }

    /** The "more games" page of the games in test. */
    public void getMoreTestGames(Activity activity, int page, String listRows, String sortId, String sizeId,
                                 ResponseListener<UpGameMoreData> listener) {
        post(activity, "getMoreTestGames", moreGamesParams(page, listRows, null, sortId, sizeId), UpGameMoreData.class, listener);
    }

    /** The "more games" page of the strategy (SLG) games. */
    public void getMoreSlgGames(Activity activity, int page, String listRows, String sortId, String sizeId,
                                ResponseListener<UpGameMoreData> listener) {
        post(activity, "getMoreSlgGames", moreGamesParams(page, listRows, null, sortId, sizeId), UpGameMoreData.class, listener);
    }

    /** The "more games" page of the games of company id. */
    public void getMoreCompanyGames(Activity activity, String id, int page, String listRows, String sortId, String sizeId,
                                    ResponseListener<UpGameMoreData> listener) {
        // A company id goes under the same "id" key as a column id; only the path tells them
        // apart.
        post(activity, "getMoreCompanyGames", moreGamesParams(page, listRows, id, sortId, sizeId), UpGameMoreData.class, listener);
    }

    /** The "more games" page of the games of column id. */
    public void getMoreColumnGames(Activity activity, int page, String listRows, String id, String sortId, String sizeId,
                                   ResponseListener<UpGameMoreData> listener) {
        post(activity, "getMoreColumnGames", moreGamesParams(page, listRows, id, sortId, sizeId), UpGameMoreData.class, listener);
    }

    /** The "more games" page of a home section (id; empty: all games). */
    public void getMoreUpGames(Activity activity, int page, String listRows, String id, String sortId, String sizeId,
                               ResponseListener<UpGameMoreData> listener) {
        post(activity, "getMoreUpGames", moreGamesParams(page, listRows, id, sortId, sizeId), UpGameMoreData.class, listener);
    }

    /** A page of one sort tab of the new games, size-filtered. */
    public void getUpGameListForAction43(Activity activity, int page, String listRows, String sortId, String sizeId,
                                         ResponseListener<UpGameMoreData> listener) {
        post(activity, "getUpGameListForAction43", moreGamesParams(page, listRows, null, sortId, sizeId), UpGameMoreData.class, listener);
    }

    /** A page of one sort tab of the games in test, size-filtered. */
    public void getUpGameListForAction44(Activity activity, int page, String listRows, String sortId, String sizeId,
                                         ResponseListener<UpGameMoreData> listener) {
        post(activity, "getUpGameListForAction44", moreGamesParams(page, listRows, null, sortId, sizeId), UpGameMoreData.class, listener);
    }

    /** A page of one sort tab of the strategy (SLG) games, size-filtered. */
    public void getUpGameListForAction45(Activity activity, int page, String listRows, String sortId, String sizeId,
                                         ResponseListener<UpGameMoreData> listener) {
        post(activity, "getUpGameListForAction45", moreGamesParams(page, listRows, null, sortId, sizeId), UpGameMoreData.class, listener);
    }

    /** A page of one sort tab of the games of company id, size-filtered. */
    public void getUpGameListForAction49(Activity activity, String id, int page, String listRows, String sortId, String sizeId,
                                         ResponseListener<UpGameMoreData> listener) {
        post(activity, "getUpGameListForAction49", moreGamesParams(page, listRows, id, sortId, sizeId), UpGameMoreData.class, listener);
    }

    /** A page of one sort tab of the games of column id, size-filtered. */
    public void getUpGameListForAction53(Activity activity, int page, String listRows, String id, String sortId, String sizeId,
                                         ResponseListener<UpGameMoreData> listener) {
        post(activity, "getUpGameListForAction53", moreGamesParams(page, listRows, id, sortId, sizeId), UpGameMoreData.class, listener);
    }

    /** A page (20 games) of one sort tab of a home section's games (id; empty: all games), size-filtered. */
    public void getUpGameMoreList(Activity activity, int page, String id, String sortId, String sizeId,
                                  ResponseListener<UpGameMoreData> listener) {
        // Fixed at 20 games a page.
        post(activity, "getUpGameMoreList", moreGamesParams(page, "20", id, sortId, sizeId), UpGameMoreData.class, listener);
    }

    /** A page of the games of home section id. */
    public void getGameListById(Activity activity, String id, int page, ResponseListener<BeanGameList> listener) {
        Map<String, String> p = params();
        p.put("id", id);
        p.put("page", String.valueOf(page));
        post(activity, "getGameListById", p, BeanGameList.class, listener);
    }

    /** A page of all the games. */
    public void getGameListByPage(Activity activity, int page, ResponseListener<BeanGameList> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getGameListByPage", p, BeanGameList.class, listener);
    }

    /** A page of the games of column id. */
    public void getUpGameListById(Activity activity, String id, int page, ResponseListener<BeanGameList> listener) {
        Map<String, String> p = params();
        p.put("id", id);
        p.put("page", String.valueOf(page));
        post(activity, "getUpGameListById", p, BeanGameList.class, listener);
    }

    /** A page of the games of company id. */
    public void getMoreGameListById(Activity activity, String id, int page, ResponseListener<BeanGameList> listener) {
        Map<String, String> p = params();
        p.put("id", id);
        p.put("page", String.valueOf(page));
        post(activity, "getMoreGameListById", p, BeanGameList.class, listener);
    }

    /** Takes the rewards of every done and not yet taken task of the new or returning player's task list. */
    public void takeNewOrReturnTaskRewards(Activity activity, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        post(activity, "n8", p, JBeanBase.class, listener);
    }

    /** Sends a code to email: type 1 checks the address already bound, 2 the one to bind; emailType 11 binds, 10 replaces. */
    public void sendEmailCode(Activity activity, String email, String type, String emailType,
                              ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("email", email);
        p.put("type", type);
        p.put("email_type", emailType);
        post(activity, "sendEmailCode", p, JBeanBase.class, listener);
    }

    /** type 2: binds email with its code; type 1: checks the security question's answer. */
    public void bindEmail(Activity activity, String email, String code, int type, String questionId, String answer,
                          ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("email", email);
        p.put("code", code);
        p.put("type", String.valueOf(type));
        // A null questionId or answer is left out of the form.
        p.put("question_id", questionId);
        p.put("answer", answer);
        post(activity, "bindEmail", p, JBeanBase.class, listener);
    }

    /** type 1: checks the bound address with its code; type 2: replaces oldEmail by email with its code. */
    public void changeEmail(Activity activity, String email, String code, int type, String oldEmail,
                            ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("email", email);
        p.put("code", code);
        p.put("type", String.valueOf(type));
        // old_email is for type 2; when null it is left out.
        p.put("old_email", oldEmail);
        post(activity, "changeEmail", p, JBeanBase.class, listener);
    }

    /**
     * The categories of games, each with its classes (the first standing for all games), with the sort
     * orders and size filters of a class's game list; from names the page asking, cateId its category.
     */
    public void getClassifyCateAll(Activity activity, String from, String cateId,
                                   ResponseListener<BeanClassifyCateAll> listener) {
        Map<String, String> p = params();
        p.put("from", from);
        p.put("cate_id", cateId);
        post(activity, "getClassifyCateAll", p, BeanClassifyCateAll.class, listener);
    }

    /** A page of the games of the classes ids (comma separated), by sort order sortId and size filter sizeId. */
    public void getSecondClassifyGames(Activity activity, String sortId, String sizeId, String ids, int page,
                   ResponseListener<BeanClassifyCateGames> listener) {
        // Same form as getSecondClassifyNewGames; only the path differs.
        post(activity, "ey", classifyGamesParams(sortId, sizeId, ids, page), BeanClassifyCateGames.class, listener);
    }

    /** A page of the games of the classes ids (comma separated), by sort order sortId and size filter sizeId. */
    public void getSecondClassifyNewGames(Activity activity, String sortId, String sizeId, String ids, int page,
                   ResponseListener<BeanClassifyCateGames> listener) {
        // Same form as getSecondClassifyGames; only the path differs.
        post(activity, "hd", classifyGamesParams(sortId, sizeId, ids, page), BeanClassifyCateGames.class, listener);
    }

    private Map<String, String> classifyGamesParams(String sortId, String sizeId, String ids, int page) {
        // The token comes first, then these four fields in this order.
        Map<String, String> p = params();
        p.put("sort_id", sortId);
        p.put("size_id", sizeId);
        p.put("ids", ids);
        p.put("page", String.valueOf(page));
        return p;
    }

    /** The signed-in user's xiaohao accounts in game gameId that can take a welfare (type: 1 648 welfare, else a coupon). */
    public void getGameXiaoHaoAccounts(Activity activity, String gameId, int type,
                                       ResponseListener<JBeanXiaoHaoChooseAccount> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        p.put("type", String.valueOf(type));
        post(activity, "getGameXiaoHaoAccounts", p, JBeanXiaoHaoChooseAccount.class, listener);
    }

    /** The signed-in user's xiaohao accounts in the game of gift cardId. */
    public void getCardXiaoHaoAccounts(Activity activity, String cardId,
                                       ResponseListener<JBeanXiaoHaoChooseAccount> listener) {
        Map<String, String> p = params();
        p.put("card_id", cardId);
        post(activity, "getCardXiaoHaoAccounts", p, JBeanXiaoHaoChooseAccount.class, listener);
    }

    /** Takes gift cardId for xiaohao xhId; the answer holds the gift with its code. */
    public void getGift(String cardId, String xhId, Activity activity, ResponseListener<JBeanGetCardNumber> listener) {
        Map<String, String> p = params();
        p.put("card_id", cardId);
        p.put("xh_id", xhId);
        post(activity, "getGift", p, JBeanGetCardNumber.class, listener);
    }

    /** Takes gift cardId (type 1: a gift that needs no xiaohao, xhId "0"); the answer holds the gift with its code. */
    public void takeGift(String cardId, String xhId, Activity activity, int type,
                         ResponseListener<JBeanGetCardNumber> listener) {
        Map<String, String> p = params();
        p.put("card_id", cardId);
        p.put("xh_id", xhId);
        p.put("type", String.valueOf(type));
        post(activity, "takeGift", p, JBeanGetCardNumber.class, listener);
    }

    /** Takes coupon couponId for xiaohao xhId. */
    public void getCoupon(Activity activity, String couponId, String xhId, ResponseListener<JBeanCoupon> listener) {
        Map<String, String> p = params();
        p.put("coupon_id", couponId);
        p.put("xh_id", xhId);
        post(activity, "getCoupon", p, JBeanCoupon.class, listener);
    }

    /** Takes all the 648 welfare (gifts and coupons) of game gameId for xiaohao xhId. */
    public void get648Welfare(Activity activity, String gameId, String xhId, ResponseListener<BeanWelfareDetails> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        p.put("xh_id", xhId);
        post(activity, "get648Welfare", p, BeanWelfareDetails.class, listener);
    }

    /** The games recruiting closed-beta testers, each with its tester welfare. */
    public void getClosedBetaList(Activity activity, ResponseListener<JBeanClosedBetaList> listener) {
        post(activity, "getClosedBetaList", params(), JBeanClosedBetaList.class, listener);
    }

    /** The users who lately became closed-beta testers (the header's scrolling news). */
    public void getClosedBetaMemberList(Activity activity, ResponseListener<JBeanClosedBetaMemberList> listener) {
        post(activity, "getClosedBetaMemberList", params(), JBeanClosedBetaMemberList.class, listener);
    }

    /** How a copied gift code of game gameId is used: the answer holds the game and the usage text (cardtext). */
    public void getGiftCodeCopyInfo(Activity activity, String gameId, ResponseListener<JBeanGetCardNumber> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        post(activity, "getGiftCodeCopyInfo", p, JBeanGetCardNumber.class, listener);
    }

    /** Supports (type 1) or takes back the support (type -1) of comment commentId of object class classId. */
    public void supportComment(int classId, int commentId, int type, Activity activity,
                               ResponseListener<JBeanDynamicSupport> listener) {
        Map<String, String> p = params();
        p.put("class_id", String.valueOf(classId));
        p.put("comment_id", String.valueOf(commentId));
        p.put("type", String.valueOf(type));
        post(activity, "supportComment", p, JBeanDynamicSupport.class, listener);
    }

    /** Page page of the replies to comment commentId on object sourceId of class classId, in order order; the answer's data is the comment with those replies. */
    public void getChildComments(Activity activity, int classId, String sourceId, int page, int order, String commentId,
                                 ResponseListener<JBeanComment> listener) {
        Map<String, String> p = params();
        p.put("class_id", String.valueOf(classId));
        p.put("source_id", sourceId);
        p.put("page", String.valueOf(page));
        p.put("order", String.valueOf(order));
        p.put("comment_id", commentId);
        post(activity, "getChildComments", p, JBeanComment.class, listener);
    }

    /** Whether the signed-in user may comment on game gameId; the answer's data holds the tags the post screen offers. */
    public void checkCommentable(Activity activity, String gameId, ResponseListener<JBeanClickCommentData> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        post(activity, "checkCommentable", p, JBeanClickCommentData.class, listener);
    }

    /** The latest version of the simulator plugin of type type (its version and download address). */
    public void getSimulatorPlugin(Activity activity, String type, ResponseListener<BeanSimulatorPackage> listener) {
        Map<String, String> p = params();
        p.put("type", type);
        post(activity, "getSimulatorPlugin", p, BeanSimulatorPackage.class, listener);
    }

    /** The pictures a comment can be posted with instead of a photo. */
    public void getCommentEmoji(Activity activity, ResponseListener<BeanCommentEmoji> listener) {
        post(activity, "getCommentEmoji", params(), BeanCommentEmoji.class, listener);
    }

    /**
     * Posts a comment on object sourceId of class classId (with a star score, 0 for none), or a reply to
     * comment commentId (replyCommentId: the reply it answers), with the addresses of its uploaded images;
     * showModel adds the phone's model, installed tells whether the game is installed.
     */
    public void postComment(String classId, int score, String sourceId, String commentId, String replyCommentId,
                            String content, List<String> images, boolean showModel, boolean installed,
                            Activity activity, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("class_id", classId);
        // A score of 0 is still sent, as "0".
        p.put("score", String.valueOf(score));
        p.put("source_id", sourceId);
        // A null commentId or replyCommentId leaves its field out; without comment_id the post is
        // a comment rather than a reply.
        p.put("comment_id", commentId);
        p.put("reply_comment_id", replyCommentId);
        p.put("content", content);
        // A null or empty list sends no images field; otherwise the addresses go as one JSON
        // array.
        if (images != null && !images.isEmpty()) {
            p.put("images", gson.toJson(images));
        }
        if (showModel) {
            // The device's model name, added only when showModel is set.
            p.put("model", Build.MODEL);
        }
        // is_install is always sent, unlike the optional fields above.
        p.put("is_install", installed ? "1" : "0");
        post(activity, "postComment", p, JBeanBase.class, listener);
    }

    /** Collects (collect true) or gives up collecting the objects ids (comma-separated) of collection class classId; the answer's data.status is 1 when collected. */
    public void setCollected(String classId, String ids, boolean collect, Activity activity,
                   ResponseListener<JBeanGameStars> listener) {
        Map<String, String> p = params();
        p.put("class_id", classId);
        p.put("ids", ids);
        p.put("type", collect ? "1" : "-1");
        post(activity, "m3", p, JBeanGameStars.class, listener);
    }

    /** The account-rental home page: banners, recommended accounts and the user's current rental. */
    public void getZhHomeData(Activity activity, ResponseListener<ZhHomeData> listener) {
        Map<String, String> p = params();
        post(activity, "getZhHomeData", p, ZhHomeData.class, listener);
    }

    /** The account-rental home page with one list of accounts, a page at a time; type: 5 recommended, 4 hot, 6 newest. */
    public void getZhHomeData(Activity activity, int page, String type, ResponseListener<ZhHomeData> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        p.put("type", type);
        post(activity, "getZhHomeData", p, ZhHomeData.class, listener);
    }

    /** The account-rental home page: accounts a page at a time, hot accounts and the user's current rental. */
    public void getZhHome(Activity activity, int page, ResponseListener<ZhHomeData> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getZhHome", p, ZhHomeData.class, listener);
    }

    /** Rentable accounts, a page at a time; orderType: 6 newest, 5 price ascending, 4 price descending. */
    public void getZhList(Activity activity, int page, String orderType, ResponseListener<ZhListData> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        p.put("order_type", orderType);
        post(activity, "getZhList", p, ZhListData.class, listener);
    }

    /** The 2411 home page: its banner (dtlist) and hot news (rmlist), and the page'th page of strategies (gllist). */
    public void getVest2411HomeList(Activity activity, int page, ResponseListener<J2411HomeList> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getVest2411HomeList", p, J2411HomeList.class, listener);
    }

    /** Likes (num 1) or withdraws the like of (num -1) the news item or strategy of this id. */
    public void likeNews(Activity activity, String newsId, int num, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("news_id", newsId);
        p.put("num", String.valueOf(num));
        post(activity, "likeNews", p, JBeanBase.class, listener);
    }

    /** The news and the strategies whose title or game holds the keyword, one group each. */
    public void getVest2411Search(Activity activity, String keyword, ResponseListener<JBeanVest2411Search> listener) {
        Map<String, String> p = params();
        p.put("keyword", keyword);
        post(activity, "getVest2411Search", p, JBeanVest2411Search.class, listener);
    }

    /** The rentable accounts whose game name or description holds the keyword, a page at a time. */
    public void getZhSearch(Activity activity, int page, String keyword, ResponseListener<ZhSearchData> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        p.put("keyword", keyword);
        post(activity, "getZhSearch", p, ZhSearchData.class, listener);
    }

    /** The signed-in user's rentals, the latest first, a page at a time. */
    public void getMyZhList(Activity activity, int page, ResponseListener<MyZhListData> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getMyZhList", p, MyZhListData.class, listener);
    }

    /** The 24112 home page: page gamePage of the recommended games and page newsPage of the hot news. */
    public void getHomeList(Activity activity, int gamePage, int newsPage, ResponseListener<J24112HomeList> listener) {
        Map<String, String> p = params();
        p.put("game_page", String.valueOf(gamePage));
        p.put("news_page", String.valueOf(newsPage));
        post(activity, "getHomeList", p, J24112HomeList.class, listener);
    }

    /** A page of the 24112 game library's chart order (3 hot, 5 best rated, 6 new). */
    public void getGameLibList(Activity activity, int page, int order, ResponseListener<J24112GameLibData> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        p.put("order", String.valueOf(order));
        post(activity, "getGameLibList", p, J24112GameLibData.class, listener);
    }

    /** A page of the news (isNews) or of the strategies. */
    public void getNewsStrategyList(Activity activity, int page, boolean isNews, ResponseListener<J2411NewsStrategyData> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        // Only "news" or "strategy" is ever sent.
        p.put("type", isNews ? "news" : "strategy");
        post(activity, "getNewsStrategyList", p, J2411NewsStrategyData.class, listener);
    }

    /** Collects (isCollected false) or uncollects (isCollected true) an item of a kind (type 3: a rentable account); data: whether it is collected now. */
    public void collect(String type, String id, boolean isCollected, Activity activity, ResponseListener<JBeanBaseBoolean> listener) {
        Map<String, String> p = params();
        p.put("type", type);
        p.put("id", id);
        // status is the opposite of the current state: isCollected true sends "-1" to uncollect,
        // false sends "1" to collect.
        p.put("status", isCollected ? "-1" : "1");
        post(activity, "collect", p, JBeanBaseBoolean.class, listener);
    }

    /** The rentable accounts the signed-in user collected, the latest first, a page at a time. */
    public void getZhCollectList(Activity activity, int page, ResponseListener<ZhListData> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getZhCollectList", p, ZhListData.class, listener);
    }

    /** One rentable account's details (with whether the signed-in user collected it, and the end of their running rental of it). */
    public void getZhDetail(Activity activity, String id, ResponseListener<ZhDetailData> listener) {
        Map<String, String> p = params();
        p.put("id", id);
        post(activity, "getZhDetail", p, ZhDetailData.class, listener);
    }

    /** The mine tab's entries (header assets, SVIP card, chips and modules), for the signed-in user or a guest. */
    public void getMySelfChipList(Activity activity, ResponseListener<JBeanActionNewList> listener) {
        Map<String, String> p = params();
        post(activity, "getMySelfChipList", p, JBeanActionNewList.class, listener);
    }

    /** The 24112 variant's page of one game: the game (screenshots, tags, version, age, record number) and its news. */
    public void getGameDetail24112(Activity activity, String gameId, ResponseListener<GameDetail24112Data> listener) {
        Map<String, String> p = params();
        // This call sends the game under "id", not "game_id".
        p.put("id", gameId);
        post(activity, "getGameDetail24112", p, GameDetail24112Data.class, listener);
    }

    /** The coupons of game gameId, each saying whether xiaohao xhId (null: any of the caller's) took it. */
    public void getAllCoupons(Activity activity, String gameId, String xhId, ResponseListener<JBeanAllCoupon> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        // A null xhId leaves xh_id out, so any of the caller's xiaohao accounts counts.
        p.put("xh_id", xhId);
        post(activity, "getAllCoupons", p, JBeanAllCoupon.class, listener);
    }

    /** The rebate activities of game gameId that have not ended. */
    public void getGameRebateList(Activity activity, String gameId, ResponseListener<JBeanGameRebateList> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        post(activity, "getGameRebateList", p, JBeanGameRebateList.class, listener);
    }

    /** A UP user's page: their id, nickname and avatar. */
    public void getUpUserInfo(Activity activity, String userId, ResponseListener<JBeanUpUserInfo> listener) {
        Map<String, String> p = params();
        p.put("user_id", userId);
        post(activity, "getUpUserInfo", p, JBeanUpUserInfo.class, listener);
    }

    /** The games a UP user uploaded, a page at a time. */
    public void getUpUserGames(Activity activity, String userId, int page, ResponseListener<BeanGameList> listener) {
        Map<String, String> p = params();
        p.put("user_id", userId);
        p.put("page", String.valueOf(page));
        post(activity, "getUpUserGames", p, BeanGameList.class, listener);
    }

    /** The permissions a game asks for, each with what it is used for. */
    public void getGamePermission(Activity activity, String gameId, ResponseListener<JBeanGamePermission> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        post(activity, "getGamePermission", p, JBeanGamePermission.class, listener);
    }

    /** Follows (type 1) or unfollows (type -1) the user userId of origin userFrom; data: whether the signed-in user follows them now. */
    public void followUser(int type, int userId, int userFrom, Activity activity, ResponseListener<JBeanUserFollow> listener) {
        Map<String, String> p = params();
        p.put("type", String.valueOf(type));
        p.put("user_id", String.valueOf(userId));
        p.put("user_from", String.valueOf(userFrom));
        post(activity, "nr", p, JBeanUserFollow.class, listener);
    }

    /** The home page of the user userId of origin userFrom: who they are, their follows and fans. */
    public void getUserHomePage(Activity activity, String userId, String userFrom, ResponseListener<JBeanUserHomePage> listener) {
        Map<String, String> p = params();
        p.put("user_id", userId);
        p.put("user_from", userFrom);
        post(activity, "getUserHomePage", p, JBeanUserHomePage.class, listener);
    }

    /**
     * The signed-in user's drafts on object sourceId of class classId: the comment drafts as data.list (the
     * latest first) with their number data.count, and the publish screen's draft as data.info (null when none).
     */
    public void getUpDrafts(Activity activity, int classId, String sourceId, ResponseListener<BeanUpDrafts> listener) {
        Map<String, String> p = params();
        p.put("class_id", String.valueOf(classId));
        p.put("source_id", sourceId);
        post(activity, "getUpDrafts", p, BeanUpDrafts.class, listener);
    }

    /** Comment commentId on object sourceId of class classId with page page of its replies (order 1 oldest first). */
    public void getCommentDetail(String classId, String sourceId, String commentId, int page, String order, Activity activity,
                   ResponseListener<JBeanComment> listener) {
        Map<String, String> p = params();
        p.put("class_id", classId);
        p.put("source_id", sourceId);
        p.put("comment_id", commentId);
        p.put("page", String.valueOf(page));
        p.put("order", order);
        post(activity, "bu", p, JBeanComment.class, listener);
    }

    /**
     * Publishes a comment, strategy or question (contentType 0, 1, 2) with a title and rich-text content on game,
     * or, with comment, saves it over that post of the user's; showPlayTime: show the user's play time with it.
     */
    public void publishPost(Activity activity, BeanGame game, BeanComment comment, String title, String content,
                   String contentType, boolean showPlayTime, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        // class_id is fixed at "103", as in the comment-list overload that takes a game id.
        p.put("class_id", "103");
        // A null game or comment leaves its field out; without comment_id the post is new rather
        // than saved over an earlier one.
        p.put("source_id", game == null ? null : game.getId());
        p.put("comment_id", comment == null ? null : comment.getCommentId());
        p.put("title", title);
        p.put("content", content);
        p.put("content_type", contentType);
        p.put("show_play_time", showPlayTime ? "1" : "0");
        post(activity, "mq", p, JBeanBase.class, listener);
    }

    /** Keeps the publish screen's draft (title, rich-text content, type) on object sourceId of class classId, over the earlier one. */
    public void savePublishDraft(Activity activity, String classId, String sourceId, String title, String content, String contentType,
                   ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("class_id", classId);
        p.put("source_id", sourceId);
        p.put("title", title);
        p.put("content", content);
        p.put("content_type", contentType);
        post(activity, "m9", p, JBeanBase.class, listener);
    }

    /** The tools of game gameId's tool box tab, in order. */
    public void getGameToolBox(Activity activity, String gameId, ResponseListener<JBeanToolBoxIndex> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        post(activity, "getGameToolBox", p, JBeanToolBoxIndex.class, listener);
    }

    /**
     * A page (listRows gifts) of the gifts of game gameId (every game when null), of gift class classId when given
     * (22 gift, 23 648 card); each carries its code when the signed-in user took it for xiaohao xhId.
     */
    public void getCardList(String gameId, String classId, String xhId, int page, String listRows, Activity activity,
                            ResponseListener<JBeanCardList> listener) {
        Map<String, String> p = params();
        // A null gameId, classId or xhId leaves its field out, which widens the list.
        p.put("game_id", gameId);
        p.put("class_id", classId);
        p.put("xh_id", xhId);
        p.put("page", String.valueOf(page));
        p.put("list_rows", listRows);
        post(activity, "getCardList", p, JBeanCardList.class, listener);
    }

    /** Gift cardId with its game, and its code when the signed-in user took it (for xiaohao xhId when given). */
    public void getCardDetail(Activity activity, String cardId, String xhId, ResponseListener<JBeanGetCardNumber> listener) {
        Map<String, String> p = params();
        p.put("card_id", cardId);
        p.put("xh_id", xhId);
        post(activity, "getCardDetail", p, JBeanGetCardNumber.class, listener);
    }

    /** A page of the xiaohao accounts of game gameId on sale in the trade market, the latest first. */
    public void getGameXiaoHaoTradeList(Activity activity, String gameId, int page,
                                        ResponseListener<JBeanXiaoHaoTradeList> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        p.put("page", String.valueOf(page));
        post(activity, "getGameXiaoHaoTradeList", p, JBeanXiaoHaoTradeList.class, listener);
    }

    /** A page of the GM games (games with GM tools), for the GM game list. */
    public void getGmGameList(Activity activity, int page, ResponseListener<JBeanGameList> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getGmGameList", p, JBeanGameList.class, listener);
    }

    /** A page of the games that have an accelerated version, for the accelerated-version list. */
    public void getSpeedupGameList(Activity activity, int page, ResponseListener<JBeanGameList> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getSpeedupGameList", p, JBeanGameList.class, listener);
    }

    /** Tells the server that the signed-in user shared a game (type 1: from its detail page), for the share tasks. */
    public void shareSuccess(Activity activity, String gameId, int type, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        p.put("type", String.valueOf(type));
        post(activity, "shareSuccess", p, JBeanBase.class, listener);
    }

    /** The signed-in user's saves of simulator game gameId kept in the account (data.simulator_archive), the latest first. */
    public void getSimulatorArchiveList(Activity activity, String gameId, ResponseListener<SimulatorConfigBean.SaveDataBean> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        post(activity, "getSimulatorArchiveList", p, SimulatorConfigBean.SaveDataBean.class, listener);
    }

    /** The games of UP resource id (a game of class 40), a page at a time. */
    public void getUpResDetailsGameList(Activity activity, String id, int page, ResponseListener<BeanGameList> listener) {
        Map<String, String> p = params();
        p.put("id", id);
        p.put("page", String.valueOf(page));
        post(activity, "getUpResDetailsGameList", p, BeanGameList.class, listener);
    }

    /**
     * The share information (title, text, link, icon) of the object of that type and id (type "game": a game),
     * asked for as it is shared (share 1: the server counts the share).
     */
    public void getShareInfo(Activity activity, String type, String id, int share, ResponseListener<JBeanShareInfo> listener) {
        Map<String, String> p = params();
        p.put("type", type);
        p.put("id", id);
        p.put("share", String.valueOf(share));
        post(activity, "b8", p, JBeanShareInfo.class, listener);
    }

    /** Sends an SMS code to mobile (of the country of calling code countryCode) for purpose type (5: binding the mobile). */
    public void sendSmsCode(Activity activity, String mobile, String type, String countryCode,
                            ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("mobile", mobile);
        p.put("type", type);
        p.put("country_code", countryCode);
        post(activity, "sendSmsCode", p, JBeanBase.class, listener);
    }

    /** Binds mobile (of the country of calling code countryCode) to the signed-in account with the SMS code sent to it. */
    public void bindMobile(String mobile, String code, String countryCode, Activity activity, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("mobile", mobile);
        p.put("code", code);
        p.put("country_code", countryCode);
        post(activity, "ox", p, JBeanBase.class, listener);
    }

    /** A collection's details (title, cover, tags, its UP user and whether the signed-in user collected it) as data.info. */
    public void getUpCollectionDetail(Activity activity, String id, ResponseListener<BeanHomeCollectIndex> listener) {
        Map<String, String> p = params();
        p.put("id", id);
        post(activity, "getUpCollectionDetail", p, BeanHomeCollectIndex.class, listener);
    }

    /** Collects (collect 1) or gives up collecting (collect 0) a collection for the signed-in user. */
    public void collectUpCollection(Activity activity, String id, int collect, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("id", id);
        p.put("collect", String.valueOf(collect));
        post(activity, "collectUpCollection", p, JBeanBase.class, listener);
    }

    /** Follows (status "1") or unfollows (status "0") a UP user for the signed-in user. */
    public void followUp(Activity activity, String upId, String status, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("up_id", upId);
        p.put("status", status);
        post(activity, "followUp", p, JBeanBase.class, listener);
    }

    /** The games of a collection, a page at a time, as data.list. */
    public void getCollectionGameList(Activity activity, String id, int page, ResponseListener<BeanGameList> listener) {
        Map<String, String> p = params();
        p.put("id", id);
        p.put("page", String.valueOf(page));
        post(activity, "getCollectionGameList", p, BeanGameList.class, listener);
    }

    /** A page of the collections as data.list: type "1" the hot ones (order "1" by heat, "2" by collectors), "3" the newest first. */
    public void getUpCollectionList(Activity activity, String type, String order, int page, ResponseListener<BeanHomeCollectIndex> listener) {
        Map<String, String> p = params();
        p.put("type", type);
        // Left out when null, as post does with any null value.
        if (order != null) {
            p.put("order", order);
        }
        p.put("page", String.valueOf(page));
        post(activity, "getUpCollectionList", p, BeanHomeCollectIndex.class, listener);
    }

    /** Keeps a comment draft on object sourceId of class classId: its text and its uploaded images (addresses, comma-separated). */
    public void saveUpDraft(Activity activity, int classId, String sourceId, String content, String images,
                            ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("class_id", String.valueOf(classId));
        p.put("source_id", sourceId);
        p.put("content", content);
        p.put("images", images);
        post(activity, "saveUpDraft", p, JBeanBase.class, listener);
    }

    /** Deletes the signed-in user's comment drafts of class classId with these ids (comma-separated). */
    public void deleteUpDrafts(Activity activity, int classId, String ids, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("class_id", String.valueOf(classId));
        p.put("ids", ids);
        post(activity, "deleteUpDrafts", p, JBeanBase.class, listener);
    }

    /** A game's starter-account filters: its categories (cate) and their sub-categories (sub_cate, pid the category), its servers (area_text) and its rules (rule_document). */
    public void getOpenAccountClassicInfo(Activity activity, String gameId, ResponseListener<OpenAccountClassicInfo> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        post(activity, "getOpenAccountClassicInfo", p, OpenAccountClassicInfo.class, listener);
    }

    /** A page of a game's starter accounts on sale, of category cate / sub-category subCate and server area (each "" for all). */
    public void getOpenAccountList(Activity activity, int page, String gameId, String cate, String subCate, String area,
                                   ResponseListener<OpenAccountInfo> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        p.put("game_id", gameId);
        // An empty cate, subCate or area is still sent, as an empty field; "" stands for all.
        p.put("cate", cate);
        p.put("sub_cate", subCate);
        p.put("area_text", area);
        post(activity, "getOpenAccountList", p, OpenAccountInfo.class, listener);
    }

    /** Buys starter account id for the signed-in user with platform coins; data is the account's game. */
    public void buyOpenAccount(Activity activity, int id, ResponseListener<OpenAccountPayResult> listener) {
        Map<String, String> p = params();
        p.put("id", String.valueOf(id));
        post(activity, "buyOpenAccount", p, OpenAccountPayResult.class, listener);
    }

    /** A page of the signed-in user's starter-account purchases of a game, the latest first. */
    public void getOpenAccountTransRecord(Activity activity, int page, String gameId,
                                          ResponseListener<OpenAccountTransRecord> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        p.put("game_id", gameId);
        post(activity, "getOpenAccountTransRecord", p, OpenAccountTransRecord.class, listener);
    }

    /** A game's sign-in page as data: the activity, the game, the signed-in user's signed days and the cumulative prizes. */
    public void getGameSignInHome(Activity activity, String gameId, ResponseListener<GameSignInHomeData> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        post(activity, "getGameSignInHome", p, GameSignInHomeData.class, listener);
    }

    /** Claims cumulative sign-in prize id for the signed-in user: its plain part (type 0) or its SVIP part (type 1). */
    public void takeSignInPrize(int id, int type, Activity activity, ResponseListener<JBeanGetCardNumber> listener) {
        Map<String, String> p = params();
        p.put("id", String.valueOf(id));
        p.put("type", String.valueOf(type));
        post(activity, "takeSignInPrize", p, JBeanGetCardNumber.class, listener);
    }

    /**
     * A page of server openings: type "1" today's, "2" the coming ones, "3" those already opened (null: all),
     * of game gameId and of the day date (yyyy-MM-dd) when they are given.
     */
    public void getServerList(String type, String gameId, String date, int page, Activity activity,
                              ResponseListener<JBeanServerList> listener) {
        Map<String, String> p = params();
        // Each filter is left out when null, so getServerList(null, null, null, 1, ...) asks for
        // page 1 of all openings.
        if (type != null) {
            p.put("type", type);
        }
        if (gameId != null) {
            p.put("game_id", gameId);
        }
        if (date != null) {
            p.put("date", date);
        }
        p.put("page", String.valueOf(page));
        post(activity, "getServerList", p, JBeanServerList.class, listener);
    }

    /** A page of the server openings the signed-in user set a reminder of. */
    public void getRemindList(int page, Activity activity, ResponseListener<JBeanServerList> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getRemindList", p, JBeanServerList.class, listener);
    }

    /** Takes every gift of game gameId that xiaohao xhId can still take; data: how many were taken and how many wait on a condition. */
    public void allGetCards(Activity activity, String gameId, String xhId, ResponseListener<JBeanAllGet> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        p.put("xh_id", xhId);
        post(activity, "allGetCards", p, JBeanAllGet.class, listener);
    }

    /** Takes every coupon of game gameId that xiaohao xhId has not taken; data: how many were taken and how many wait on a condition. */
    public void takeAllCoupons(Activity activity, String gameId, String xhId, ResponseListener<JBeanAllGet> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        p.put("xh_id", xhId);
        post(activity, "takeAllCoupons", p, JBeanAllGet.class, listener);
    }

    /** Page page of the pictures of game gameId (their addresses). */
    public void getGamePics(Activity activity, String gameId, int page, ResponseListener<BeanPics> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        p.put("page", String.valueOf(page));
        post(activity, "getGamePics", p, BeanPics.class, listener);
    }

    /** Page page of listRows news of game gameId of kind type (1 its rebate activities), the latest first. */
    public void getNewsList(Activity activity, String gameId, int type, int page, String listRows,
                            ResponseListener<JBeanNewsList> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        p.put("type", String.valueOf(type));
        p.put("page", String.valueOf(page));
        p.put("list_rows", listRows);
        post(activity, "getNewsList", p, JBeanNewsList.class, listener);
    }

    /** The channel tabs of the play tab (my games, the game library, cloud, simulator, mini and H5 games ...). */
    public void getUpHomeTab(Activity activity, ResponseListener<BeanUpHomeTab> listener) {
        Map<String, String> p = params();
        post(activity, "getUpHomeTab", p, BeanUpHomeTab.class, listener);
    }

    /** The tabs of the online-play management screen; the one to open first is marked is_select. */
    public void getPlayTabs(Activity activity, ResponseListener<BeanUpHomeTab> listener) {
        Map<String, String> p = params();
        post(activity, "getPlayTabs", p, BeanUpHomeTab.class, listener);
    }

    /** The my-games page: the signed-in user's counters (collected, played, play time), its banner and sub-tabs. */
    public void getMyGame(Activity activity, ResponseListener<BeanMyGameData> listener) {
        Map<String, String> p = params();
        post(activity, "getMyGame", p, BeanMyGameData.class, listener);
    }

    /**
     * One page of a my-games list: firstId the play tab's channel, secondId the my-games sub-tab (installed,
     * updatable, reserved, playing ...); apks the apps installed on the device, when the user allowed reading them.
     */
    public void getMyGameList(Activity activity, String firstId, String secondId, List<BeanApkInfo> apks, int page,
                              ResponseListener<UpHomeSelectIndex> listener) {
        Map<String, String> p = params();
        p.put("first_id", firstId);
        p.put("second_id", secondId);
        // A null apks (reading not allowed) sends no apks field; an empty list still sends "[]".
        if (apks != null) {
            p.put("apks", gson.toJson(apks));
        }
        p.put("page", String.valueOf(page));
        post(activity, "getMyGameList", p, UpHomeSelectIndex.class, listener);
    }

    /** Another batch of games recommended under a my-games list (firstId, secondId as in getMyGameList). */
    public void getMyGameRecommend(Activity activity, String firstId, String secondId, ResponseListener<JBeanGameList> listener) {
        Map<String, String> p = params();
        p.put("first_id", firstId);
        p.put("second_id", secondId);
        post(activity, "getMyGameRecommend", p, JBeanGameList.class, listener);
    }

    /** Removes a game from the signed-in user's my-games lists. */
    public void deleteMyGame(Activity activity, String gameId, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        post(activity, "deleteMyGame", p, JBeanBase.class, listener);
    }

    /** Asks for an update of game appId, with the user's words content; kept per user, one request a game. */
    public void requestUpdate(Activity activity, String content, String appId, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("content", content);
        p.put("app_id", appId);
        post(activity, "requestUpdate", p, JBeanBase.class, listener);
    }

    /**
     * A page (listRows games) of the games of class classId (empty: every class); played: only those the user
     * has played, most recent first; needDownload false: only those that play without a download (H5, QQ and
     * WeChat mini games).
     */
    public void getGameList(int page, Activity activity, boolean played, String classId, int listRows, boolean needDownload,
                            ResponseListener<JBeanGameList> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        p.put("played", played ? "1" : "0");
        // The key here is "classid", without the underscore, unlike the class_id of the other
        // calls.
        p.put("classid", classId);
        p.put("list_rows", String.valueOf(listRows));
        p.put("need_download", needDownload ? "1" : "0");
        post(activity, "getGameList", p, JBeanGameList.class, listener);
    }

    /** A page of the games the user has reserved, latest reservation first. */
    public void getSubscribeGameList(Activity activity, int page, ResponseListener<BeanGameList> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getSubscribeGameList", p, BeanGameList.class, listener);
    }

    /** How the user is reminded of reserved games: whether the WeChat official account is bound, and its nickname. */
    public void getGameSubscribeInfo(Activity activity, ResponseListener<JBeanGameSubscribe> listener) {
        post(activity, "getGameSubscribeInfo", params(), JBeanGameSubscribe.class, listener);
    }

    /** Reserves the coming game gameId for the signed-in user; the answer says how the user is reminded of it. */
    public void subscribeGame(Activity activity, String gameId, ResponseListener<JBeanGameSubscribe> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        post(activity, "subscribeGame", p, JBeanGameSubscribe.class, listener);
    }

    /** Cancels the signed-in user's reservations of the games gameIds (comma-separated). */
    public void unsubscribeGames(Activity activity, String gameIds, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("game_ids", gameIds);
        post(activity, "unsubscribeGames", p, JBeanBase.class, listener);
    }

    /** Page page of the collections of the home section id's "more" list (as data.collect_list). */
    public void getMoreCollectList(Activity activity, String id, int page, ResponseListener<BeanGameList> listener) {
        Map<String, String> p = params();
        p.put("id", id);
        p.put("page", String.valueOf(page));
        post(activity, "getMoreCollectList", p, BeanGameList.class, listener);
    }

    /** Page page of the collections that UP user userId made. */
    public void getUpUserCollections(Activity activity, String userId, int page, ResponseListener<BeanHomeCollectIndex> listener) {
        Map<String, String> p = params();
        p.put("user_id", userId);
        p.put("page", String.valueOf(page));
        post(activity, "getUpUserCollections", p, BeanHomeCollectIndex.class, listener);
    }

    /** Page page of the online-game ranking of kind type ("1" new games, "2" popular), as data.game_list. */
    public void getUpOnlineRankList(Activity activity, String type, int page, ResponseListener<BeanGameList> listener) {
        Map<String, String> p = params();
        p.put("type", type);
        p.put("page", String.valueOf(page));
        post(activity, "getUpOnlineRankList", p, BeanGameList.class, listener);
    }

    /** The toolbox: its categories, each with its tools (games) and banners. */
    public void getToolboxIndex(Activity activity, ResponseListener<BeanToolbox> listener) {
        Map<String, String> p = params();
        post(activity, "iu", p, BeanToolbox.class, listener);
    }

    /** The online-games page's sections (action 1), a page at a time. */
    public void getUpOnlineIndex(Activity activity, int page, ResponseListener<UpHomeSelectIndex> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getUpOnlineIndex", p, UpHomeSelectIndex.class, listener);
    }

    /** The mini-games page's sections (action 18), a page at a time. */
    public void getUpMiniGameIndex(Activity activity, int page, ResponseListener<UpHomeSelectIndex> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getUpMiniGameIndex", p, UpHomeSelectIndex.class, listener);
    }

    /** The sections of the special index page of action 19, a page at a time. */
    public void getUpIndex19(Activity activity, int page, ResponseListener<UpHomeSelectIndex> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getUpIndex19", p, UpHomeSelectIndex.class, listener);
    }

    /** The gift-bag page's sections (action 10), a page at a time. */
    public void getUpGiftBagIndex(Activity activity, int page, ResponseListener<UpHomeSelectIndex> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getUpGiftBagIndex", p, UpHomeSelectIndex.class, listener);
    }

    /** The sections of the special index page of action 1042, a page at a time. */
    public void getUpIndex1042(Activity activity, int page, ResponseListener<UpHomeSelectIndex> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getUpIndex1042", p, UpHomeSelectIndex.class, listener);
    }

    /** The sections of the special index page of action 1043, a page at a time. */
    public void getUpIndex1043(Activity activity, int page, ResponseListener<UpHomeSelectIndex> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getUpIndex1043", p, UpHomeSelectIndex.class, listener);
    }

    /**
     * The new games' timeline, the latest first: with newTimeStamp those online after it (a refresh),
     * else those online before nowTime (0: now), a page at a time; now_time is the first one's time.
     */
    public void getNewGameList(Activity activity, long newTimeStamp, long nowTime, ResponseListener<BeanGameList> listener) {
        Map<String, String> p = params();
        // Both timestamps are always sent, 0 included.
        p.put("new_time_stamp", String.valueOf(newTimeStamp));
        p.put("now_time", String.valueOf(nowTime));
        post(activity, "getNewGameList", p, BeanGameList.class, listener);
    }

    /** The new-game calendar and page page of the games online on the day of nowTime (seconds). */
    public void getNewGameList(Activity activity, int page, String nowTime, ResponseListener<BeanGameList> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        // A null nowTime leaves now_time out.
        p.put("now_time", nowTime);
        post(activity, "getNewGameList", p, BeanGameList.class, listener);
    }

    /**
     * The new games of one filter type (1 online, the latest first; 2 coming, the soonest first; 3 opening
     * servers, each with its game): with firstTimeStamp the newer ones before it, with lastTimeStamp the page after it.
     */
    public void getNewGameFilterList(Activity activity, int page, int type, long firstTimeStamp, long lastTimeStamp,
                   ResponseListener<BeanGameList> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        p.put("type", String.valueOf(type));
        // Both timestamps are always sent, 0 included.
        p.put("first_time_stamp", String.valueOf(firstTimeStamp));
        p.put("last_time_stamp", String.valueOf(lastTimeStamp));
        post(activity, "jl", p, BeanGameList.class, listener);
    }

    /** Page page of the games of class classId (0 all) in order order (0 newest), of new-game type type (0 all), with the type and order lists. */
    public void requestGameList(Activity activity, int page, int classId, int order, int type,
                                ResponseListener<BeanGameList> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        p.put("class_id", String.valueOf(classId));
        p.put("order", String.valueOf(order));
        p.put("type", String.valueOf(type));
        post(activity, "requestGameList", p, BeanGameList.class, listener);
    }

    /** The categories (type 1) and themes (type 2) that the games of class classId can be browsed by. */
    public void getGameCateNav(String classId, Activity activity, ResponseListener<JBeanGameCateNav> listener) {
        Map<String, String> p = params();
        p.put("class_id", classId);
        post(activity, "getGameCateNav", p, JBeanGameCateNav.class, listener);
    }

    /**
     * Page page of the games of class classId, kept to category (a category id) or type (a theme), either
     * empty for no filter; order names the sort order, empty for the default one.
     */
    public void getUpClassifyGameList(String classId, String category, String type, int page, String order,
                                      Activity activity, ResponseListener<JBeanGameList> listener) {
        Map<String, String> p = params();
        p.put("class_id", classId);
        p.put("category", category);
        p.put("type", type);
        p.put("page", String.valueOf(page));
        p.put("order", order);
        post(activity, "getUpClassifyGameList", p, JBeanGameList.class, listener);
    }

    /**
     * The classify page's menus of kind type: the first list the classes of the left menu (0 the collections),
     * the second the entries that open a page by their action code.
     */
    public void requestClassify(Activity activity, int type, ResponseListener<BeanClassify> listener) {
        Map<String, String> p = params();
        p.put("type", String.valueOf(type));
        post(activity, "requestClassify", p, BeanClassify.class, listener);
    }

    /** Page page of what the left menu's class id holds: its sub-classes, or the collections for class 0. */
    public void requestClassifyCate(Activity activity, String id, int page, ResponseListener<BeanClassifyCate> listener) {
        Map<String, String> p = params();
        p.put("id", id);
        p.put("page", String.valueOf(page));
        post(activity, "requestClassifyCate", p, BeanClassifyCate.class, listener);
    }

    /**
     * A page of the games that a class page's filters choose: params holds the chosen classes (ids, comma
     * separated), the sort order (sort_id) and the size filter (size_id).
     */
    public void getClassifyCateGames(Activity activity, Map<String, String> params, int page,
                                     ResponseListener<BeanClassifyCateGames> listener) {
        Map<String, String> p = params();
        // The caller's map goes in after the token and before page: its "page" is overwritten, and
        // its "token" would replace the user's.
        p.putAll(params);
        p.put("page", String.valueOf(page));
        post(activity, "getClassifyCateGames", p, BeanClassifyCateGames.class, listener);
    }

    /** Search suggestions while typing: the classes and the running activities whose titles hold the keyword. */
    public void getSearchSug(Activity activity, String keyword, ResponseListener<JBeanSearchSug> listener) {
        Map<String, String> p = params();
        p.put("keyword", keyword);
        post(activity, "getSearchSug", p, JBeanSearchSug.class, listener);
    }

    /** The search page's "guess you like" chips: words to search and entries that open a page. */
    public void getSearchGuessLike(Activity activity, ResponseListener<BeaSearchGuessLike> listener) {
        Map<String, String> p = params();
        post(activity, "getSearchGuessLike", p, BeaSearchGuessLike.class, listener);
    }

    /** The combined results for the keyword: sections of games, classes and collections, page page of its game rows. */
    public void getSearchComprehensive(Activity activity, String keyword, int page,
                                       ResponseListener<JBeanSearchComprehensive> listener) {
        Map<String, String> p = params();
        p.put("keyword", keyword);
        p.put("page", String.valueOf(page));
        post(activity, "getSearchComprehensive", p, JBeanSearchComprehensive.class, listener);
    }

    /** The game classes the keyword finds, each with its games, a page at a time. */
    public void getSearchClassify(Activity activity, String keyword, int page,
                                  ResponseListener<JBeanSearchClassify> listener) {
        Map<String, String> p = params();
        p.put("keyword", keyword);
        p.put("page", String.valueOf(page));
        post(activity, "getSearchClassify", p, JBeanSearchClassify.class, listener);
    }

    /** The collections the keyword finds, a page at a time. */
    public void getSearchCollect(Activity activity, String keyword, int page,
                                 ResponseListener<JBeanSearchCollect> listener) {
        Map<String, String> p = params();
        p.put("keyword", keyword);
        p.put("page", String.valueOf(page));
        post(activity, "getSearchCollect", p, JBeanSearchCollect.class, listener);
    }

    /** The coupons of the games the keyword finds, a page at a time. */
    public void getSearchCoupon(Activity activity, String keyword, int page,
                                ResponseListener<JBeanAllCoupon> listener) {
        Map<String, String> p = params();
        p.put("keyword", keyword);
        p.put("page", String.valueOf(page));
        post(activity, "getSearchCoupon", p, JBeanAllCoupon.class, listener);
    }

    /** Page {@code page} of the objects of collection class classId that the user collected (103: comments), the latest first; data.del_count counts the collected ones their authors deleted. */
    public void getCollectedList(String classId, int page, Activity activity, ResponseListener<JBeanCommentList> listener) {
        Map<String, String> p = params();
        p.put("class_id", classId);
        p.put("page", String.valueOf(page));
        post(activity, "pb", p, JBeanCommentList.class, listener);
    }

    /** Gives up every collected comment that its author deleted. */
    public void clearDeletedCollected(Activity activity, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        post(activity, "me", p, JBeanBase.class, listener);
    }

    /** The tabs of the UP resources page. */
    public void getUpResTabs(Activity activity, ResponseListener<BeanUpTab> listener) {
        post(activity, "getUpResTabs", params(), BeanUpTab.class, listener);
    }

    /** The games of a UP resources tab (1 newest, 3 ranking), a page at a time. */
    public void getUpResGameList(Activity activity, String tabId, int page, ResponseListener<BeanGameList> listener) {
        Map<String, String> p = params();
        p.put("tab_id", tabId);
        p.put("page", String.valueOf(page));
        post(activity, "getUpResGameList", p, BeanGameList.class, listener);
    }

    /** The games of a UP resources selection in one order, a page at a time. */
    public void getUpResGameList(Activity activity, String extraId, int order, int page, ResponseListener<JBeanGameList> listener) {
        Map<String, String> p = params();
        p.put("extra_id", extraId);
        p.put("order", String.valueOf(order));
        p.put("page", String.valueOf(page));
        // This overload posts to getUpResSelectGameList, not to getUpResGameList.
        post(activity, "getUpResSelectGameList", p, JBeanGameList.class, listener);
    }

    /** The head of the UP resources selection tab: its two banners and its orders. */
    public void getUpResSelectData(Activity activity, String tabId, int page, ResponseListener<BeanGameList> listener) {
        Map<String, String> p = params();
        p.put("tab_id", tabId);
        p.put("page", String.valueOf(page));
        post(activity, "getUpResSelectData", p, BeanGameList.class, listener);
    }

    /** The categories of UP resources, each with its picture. */
    public void getUpResCateList(Activity activity, ResponseListener<JBeanUpCate> listener) {
        post(activity, "getUpResCateList", params(), JBeanUpCate.class, listener);
    }

    /** The categories a UP resource can be filed under. */
    public void getUpCateList(Activity activity, ResponseListener<JBeanUpCate> listener) {
        post(activity, "getUpCateList", params(), JBeanUpCate.class, listener);
    }

    /** A page of the comments on object sourceId of class classId whose text holds keyword, newest first. */
    public void getUpCommentSearchList(Activity activity, int classId, String sourceId, String keyword, int page,
                                       ResponseListener<JBeanCommentList> listener) {
        Map<String, String> p = params();
        p.put("class_id", String.valueOf(classId));
        p.put("source_id", sourceId);
        p.put("keyword", keyword);
        p.put("page", String.valueOf(page));
        post(activity, "getUpCommentSearchList", p, JBeanCommentList.class, listener);
    }

    /**
     * The coupon centre, a page at a time: type 0, the games that have coupons, each with its coupons'
     * count and sum (data.list); type 1, the coupons themselves (data.coupon_list). svip 1: only the
     * coupons kept for SVIP members.
     */
    public void getCouponCenter(Activity activity, int page, int type, int svip,
                                ResponseListener<CouponCenterData> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        p.put("type", String.valueOf(type));
        p.put("svip", String.valueOf(svip));
        post(activity, "getCouponCenter", p, CouponCenterData.class, listener);
    }

    /** The signed-in user's coupons of state status (0 usable, 1 expired, 2 used), a page at a time. */
    public void getMyCouponList(Activity activity, int status, int page, ResponseListener<JBeanMyCoupon> listener) {
        Map<String, String> p = params();
        p.put("status", String.valueOf(status));
        p.put("page", String.valueOf(page));
        post(activity, "getMyCouponList", p, JBeanMyCoupon.class, listener);
    }

    /** What the signed-in user paid with coupon couponId, a page at a time. */
    public void getCouponUsageDetails(Activity activity, String couponId, int page,
                                      ResponseListener<BeanCouponUsageDetails> listener) {
        Map<String, String> p = params();
        // The coupon id goes under "id", as in dilateCoupon and cancelCouponDilate.
        p.put("id", couponId);
        p.put("page", String.valueOf(page));
        post(activity, "getCouponUsageDetails", p, BeanCouponUsageDetails.class, listener);
    }

    /** Inflates the signed-in user's coupon couponId with its expansion card; the answer holds the inflated coupon. */
    public void dilateCoupon(Activity activity, String couponId, ResponseListener<BeanCouponData> listener) {
        Map<String, String> p = params();
        p.put("id", couponId);
        post(activity, "dilateCoupon", p, BeanCouponData.class, listener);
    }

    /** Takes the inflation of the signed-in user's coupon couponId back; the answer holds the coupon as it was. */
    public void cancelCouponDilate(Activity activity, String couponId, ResponseListener<BeanCouponData> listener) {
        Map<String, String> p = params();
        p.put("id", couponId);
        post(activity, "cancelCouponDilate", p, BeanCouponData.class, listener);
    }

    /** The free 648 cards page: its rules, today's count of takers, the latest takers and the page's colours. */
    public void requestGift648Log(Activity activity, ResponseListener<BeanGift648Log> listener) {
        post(activity, "requestGift648Log", params(), BeanGift648Log.class, listener);
    }

    /** The games that give a free 648 card, of category cateId (empty or null: all), a page at a time, with the categories. */
    public void getGift648List(Activity activity, String cateId, int page, ResponseListener<BeanWelfare> listener) {
        Map<String, String> p = params();
        // A null cateId is sent as an empty field, unlike most calls here, which leave null fields
        // out.
        p.put("cate_id", cateId == null ? "" : cateId);
        p.put("page", String.valueOf(page));
        post(activity, "getGift648List", p, BeanWelfare.class, listener);
    }

    /** The games whose free 648 card the signed-in user took, a page at a time. */
    public void getMy648WelfareList(Activity activity, int page, ResponseListener<JBeanGameList> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getMy648WelfareList", p, JBeanGameList.class, listener);
    }

    /**
     * A page of the gifts of the games the signed-in user has played (type 1), the most recently played game's
     * first; each carries its code when the user took it.
     */
    public void getPlayedCardList(Activity activity, int type, int page, ResponseListener<JBeanCardList> listener) {
        Map<String, String> p = params();
        p.put("type", String.valueOf(type));
        p.put("page", String.valueOf(page));
        post(activity, "getPlayedCardList", p, JBeanCardList.class, listener);
    }

    /** The badge wall: the badge groups (key "new": the ones got lately), the badge the signed-in user wears, and a notice to show once. */
    public void getBadgeInfo(Activity activity, ResponseListener<BeanBadge> listener) {
        Map<String, String> p = params();
        post(activity, "getBadgeInfo", p, BeanBadge.class, listener);
    }

    /** The badges the signed-in user got, newest first, a page at a time. */
    public void getBadgeRecords(Activity activity, int page, ResponseListener<BeanBadgeRecord> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "g0", p, BeanBadgeRecord.class, listener);
    }

    /** A user's badge: badge id (record recordId of user userId) and that user. */
    public void getUserBadge(Activity activity, String id, String recordId, String userId, ResponseListener<BeanBadgeData> listener) {
        Map<String, String> p = params();
        p.put("id", id);
        p.put("record_id", recordId);
        p.put("user_id", userId);
        post(activity, "ep", p, BeanBadgeData.class, listener);
    }

    /**
     * The badges of the series badge id belongs to, each marked got or not for the signed-in user; with recordId
     * (a badge of the user's records) just the badge of that record.
     */
    public void getBadgeDetail(Activity activity, String id, String recordId, ResponseListener<BeanBadgeRecord> listener) {
        Map<String, String> p = params();
        p.put("id", id);
        p.put("record_id", recordId);
        post(activity, "getBadgeDetail", p, BeanBadgeRecord.class, listener);
    }

    /** Wears (wear 1) or takes off (wear 0) the signed-in user's badge of record recordId. */
    public void wearBadge(Activity activity, String recordId, int wear, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("record_id", recordId);
        p.put("wear", String.valueOf(wear));
        post(activity, "wearBadge", p, JBeanBase.class, listener);
    }

    /** The games one may clock in for instead, those whose names hold keyword (all when empty), a page at a time. */
    public void getClockInMoreGames(Activity activity, String keyword, int page, ResponseListener<JBeanGameCollect> listener) {
        Map<String, String> p = params();
        p.put("keyword", keyword);
        p.put("page", String.valueOf(page));
        post(activity, "getClockInMoreGames", p, JBeanGameCollect.class, listener);
    }

    /** The running games' sign-in activities, a page at a time. */
    public void getGameSignInList(Activity activity, int page, ResponseListener<BeanSignIn> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getGameSignInList", p, BeanSignIn.class, listener);
    }

    /** Takes bounty task taskId for the signed-in user; the answer holds the taken record (id, status). */
    public void takeBountyTask(Activity activity, String taskId, ResponseListener<BeanBountyTaskGet> listener) {
        Map<String, String> p = params();
        // The task id goes under "id"; submitBountyTask sends its record id under the same key.
        p.put("id", taskId);
        post(activity, "er", p, BeanBountyTaskGet.class, listener);
    }

    /** Submits the signed-in user's bounty task record recordId; -38 while the user has no role in the task's game. */
    public void submitBountyTask(Activity activity, String recordId, ResponseListener<BeanBountyTaskGet> listener) {
        Map<String, String> p = params();
        p.put("id", recordId);
        post(activity, "es", p, BeanBountyTaskGet.class, listener);
    }

    /** The signed-in user's accounts (roles) in game gameId, to check a taken bounty task can be done. */
    public void getBountyXiaoHaoAccounts(Activity activity, String gameId, ResponseListener<JBeanXiaoHaoChooseAccount> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        post(activity, "ak", p, JBeanXiaoHaoChooseAccount.class, listener);
    }

    /** type 2: binds email with its code and, for an account without a password, sets password (typed twice). */
    public void bindEmail(Activity activity, String email, String code, int type, String questionId, String answer,
                          String password, String passwordAgain, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("email", email);
        p.put("code", code);
        p.put("type", String.valueOf(type));
        p.put("question_id", questionId);
        p.put("answer", answer);
        // Same path as the shorter bindEmail. A null password or passwordAgain is left out, which
        // makes it the same request as that overload.
        p.put("password", password);
        p.put("password_again", passwordAgain);
        post(activity, "bindEmail", p, JBeanBase.class, listener);
    }

    /** Sets a new password for the account bound to email, with the code sent to that address. */
    public void resetPasswordByEmail(Activity activity, String email, String code, String password,
                                     ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("email", email);
        p.put("code", code);
        p.put("password", password);
        post(activity, "resetPasswordByEmail", p, JBeanBase.class, listener);
    }

    /** Finds the account (name, e-mail or mobile) whose password is to be reset: its bound e-mail and mobile. */
    public void checkAccount(Activity activity, String account, ResponseListener<BeanCheckAccount> listener) {
        Map<String, String> p = params();
        p.put("account", account);
        post(activity, "checkAccount", p, BeanCheckAccount.class, listener);
    }

    /** Sets a new password for the account bound to mobile, with the SMS code (type 4) sent to it. */
    public void resetPasswordByMobile(Activity activity, String mobile, String code, String countryCode, String password,
                                      ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("mobile", mobile);
        p.put("code", code);
        p.put("country_code", countryCode);
        p.put("password", password);
        post(activity, "resetPasswordByMobile", p, JBeanBase.class, listener);
    }

    /** The signed-in user's xiaohao accounts in game gameId, to exchange a prop for. */
    public void getXiaoHaoAccounts(Activity activity, String gameId, ResponseListener<JBeanXiaoHaoChooseAccount> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        post(activity, "getXiaoHaoAccounts", p, JBeanXiaoHaoChooseAccount.class, listener);
    }

    /** Exchanges the signed-in user's gold for prop cardId in xiaohao xhId; the answer holds the prop with its code, -34 when the gold is short. */
    public void getCardNumber(String cardId, String xhId, Activity activity, ResponseListener<JBeanGetCardNumber> listener) {
        Map<String, String> p = params();
        p.put("card_id", cardId);
        p.put("xh_id", xhId);
        post(activity, "getCardNumber", p, JBeanGetCardNumber.class, listener);
    }

    /** The limited-time exchange: its rules and its welfare. */
    public void getLimitWelfare(Activity activity, ResponseListener<JBeanLimitWelfare> listener) {
        post(activity, "getLimitWelfare", params(), JBeanLimitWelfare.class, listener);
    }

    /** The signed-in user's own comments (not replies), the latest first, a page at a time. */
    public void getMyCommentList(Activity activity, int page, ResponseListener<JBeanCommentList> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getMyCommentList", p, JBeanCommentList.class, listener);
    }

    /** Others' replies to the signed-in user's comments and replies, the latest first, a page at a time. */
    public void getMyReplyList(Activity activity, int page, ResponseListener<JBeanCommentList> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getMyReplyList", p, JBeanCommentList.class, listener);
    }

    /** The signed-in user's comments and replies that others liked, the latest liked first, a page at a time. */
    public void getMsgCenterPraiseList(Activity activity, int page, ResponseListener<MsgCenterPraiseListData> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getMsgCenterPraiseList", p, MsgCenterPraiseListData.class, listener);
    }

    /** The signed-in user's feedback with the official answers, the latest first, a page at a time. */
    public void getFeedbackList(Activity activity, int page, ResponseListener<JBeanFeedBackList> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getFeedbackList", p, JBeanFeedBackList.class, listener);
    }

    /** Sends feedback (params: question_type, question, contact) with the addresses of its uploaded pictures. */
    public void submitFeedback(Activity activity, LinkedHashMap<String, String> params, List<String> imageUrls,
                               ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        if (params != null) {
            // params may be null. Its entries go in after the token and can replace it.
            p.putAll(params);
        }
        if (imageUrls != null && !imageUrls.isEmpty()) {
            // No images field when there are no pictures; otherwise the addresses go as one JSON
            // array.
            p.put("images", gson.toJson(imageUrls));
        }
        post(activity, "submitFeedback", p, JBeanBase.class, listener);
    }

    /** The games the signed-in user looked at, grouped by day, the latest day first, a page at a time. */
    public void getBrowseRecordList(int page, Activity activity, ResponseListener<JBeanMyBrowseRecord> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getBrowseRecordList", p, JBeanMyBrowseRecord.class, listener);
    }

    /** Clears the signed-in user's browse records. */
    public void clearBrowseRecord(Activity activity, ResponseListener<JBeanBase> listener) {
        post(activity, "clearBrowseRecord", params(), JBeanBase.class, listener);
    }

    /** The players' game recommendations (the recommendation wall), of game gameId (all when empty), a page at a time. */
    public void getPlayerRecommendList(Activity activity, int page, String gameId,
                                       ResponseListener<JBeanPlayerRecommendList> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        p.put("game_id", gameId);
        post(activity, "getPlayerRecommendList", p, JBeanPlayerRecommendList.class, listener);
    }

    /** An administrator clears the avatar of user uid. */
    public void deleteUserAvatar(String uid, Activity activity, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("uid", uid);
        post(activity, "deleteUserAvatar", p, JBeanBase.class, listener);
    }

    /** An administrator deletes comment cid (with its replies). */
    public void deleteComment(String cid, Activity activity, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("cid", cid);
        post(activity, "deleteComment", p, JBeanBase.class, listener);
    }

    /** The e-mail suffixes offered while typing an account, and whether registering asks for an e-mail code. */
    public void getEmailSuffix(Activity activity, ResponseListener<BeanEmailSuffix> listener) {
        post(activity, "getEmailSuffix", params(), BeanEmailSuffix.class, listener);
    }

    /** A free user name made up for a quick registration. */
    public void getQuickRegisterAccount(Activity activity, ResponseListener<BeanQuickRegister> listener) {
        post(activity, "getQuickRegisterAccount", params(), BeanQuickRegister.class, listener);
    }

    /** Signs in with the SMS code (type 1) sent to mobile. */
    public void loginByCode(Activity activity, String mobile, String code, ResponseListener<JBeanUser> listener) {
        Map<String, String> p = params();
        p.put("mobile", mobile);
        p.put("code", code);
        post(activity, "loginByCode", p, JBeanUser.class, listener);
    }

    /** The simulator zone's sections: the recently played games and the zones. */
    public void getSimulatorZoneIndex(Activity activity, ResponseListener<UpHomeSelectIndex> listener) {
        post(activity, "getSimulatorZoneIndex", params(), UpHomeSelectIndex.class, listener);
    }

    /** The games of simulator zone zoneId, a page at a time. */
    public void getSimulatorZoneGameList(Activity activity, String zoneId, int page, ResponseListener<BeanGameList> listener) {
        Map<String, String> p = params();
        // The zone id goes under "id".
        p.put("id", zoneId);
        p.put("page", String.valueOf(page));
        post(activity, "getSimulatorZoneGameList", p, BeanGameList.class, listener);
    }

    /** The cloud games' frequently asked questions. */
    public void getCloudFeedback(Activity activity, ResponseListener<BeanCloudFeedback> listener) {
        post(activity, "getCloudFeedback", params(), BeanCloudFeedback.class, listener);
    }

    /** One page of the tasks that earn cloud minutes, of type 1 (everyday tasks) or 2 (play a game). */
    public void getCloudTaskList(Activity activity, int page, int type, ResponseListener<CloudTaskData> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        p.put("type", String.valueOf(type));
        post(activity, "getCloudTaskList", p, CloudTaskData.class, listener);
    }

    /** The signed-in user takes cloud task id. */
    public void takeCloudTask(Activity activity, String id, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("id", id);
        post(activity, "takeCloudTask", p, JBeanBase.class, listener);
    }

    /** The signed-in user submits the cloud task id they took, for its minutes. */
    public void submitCloudTask(Activity activity, String id, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("id", id);
        post(activity, "submitCloudTask", p, JBeanBase.class, listener);
    }

    /** Names the signed-in user's cloud device id name. */
    public void renameCloudEquipment(Activity activity, String name, String id, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("name", name);
        p.put("id", id);
        post(activity, "renameCloudEquipment", p, JBeanBase.class, listener);
    }

    /** The platform's game of the package run in the sandbox (its float-window config), by package name and version. */
    public void getGameInfo(Activity activity, String packageName, int versionCode, ResponseListener<SGameInfo> listener) {
        Map<String, String> p = params();
        p.put("package_name", packageName);
        p.put("version_code", String.valueOf(versionCode));
        post(activity, "getGameInfo", p, SGameInfo.class, listener);
    }

    /** The signed-in user's extra details (real-name verification status, name and id card). */
    public void getUserEx(Activity activity, ResponseListener<JBeanUserEx> listener) {
        post(activity, "getUserEx", params(), JBeanUserEx.class, listener);
    }

    /** Submits the signed-in user's real name and id card number for verification. */
    public void submitCertification(String name, String idCard, Activity activity, ResponseListener<JBeanUserCertification> listener) {
        Map<String, String> p = params();
        p.put("name", name);
        p.put("id_card", idCard);
        post(activity, "submitCertification", p, JBeanUserCertification.class, listener);
    }

    /** Places an order to rent account id for amount yuan, to be paid by WeChat (wechat) or Alipay. */
    public void createZhOrder(Activity activity, String id, String amount, boolean wechat, ResponseListener<ZhBuyGameOrderData> listener) {
        Map<String, String> p = params();
        p.put("id", id);
        p.put("amount", amount);
        p.put("is_wx", wechat ? "1" : "0");
        // is_wx is "1" for WeChat and "0" for Alipay.
        post(activity, "cn", p, ZhBuyGameOrderData.class, listener);
    }

    /** Asks for the pay provider's page of an order (payway wx or zfb_dmf). */
    public void payBuyGameOrder(Activity activity, String orderId, String orderType, String payway, ResponseListener<CreateBuyGameOrder2> listener) {
        Map<String, String> p = params();
        p.put("order_id", orderId);
        p.put("order_type", orderType);
        p.put("payway", payway);
        post(activity, "payBuyGameOrder", p, CreateBuyGameOrder2.class, listener);
    }

    /** Whether an order is paid: code 1 when paid. */
    public void getBuyGameOrderStatus(Activity activity, String orderId, String orderType, ResponseListener<CreateBuyGameOrder2> listener) {
        Map<String, String> p = params();
        p.put("order_id", orderId);
        p.put("order_type", orderType);
        post(activity, "getBuyGameOrderStatus", p, CreateBuyGameOrder2.class, listener);
    }

    /** A page of the xiaohao accounts of the trade market in status (selling, sold), of game gameId (null: all games), the latest first. */
    public void getXiaoHaoTradeList(Activity activity, String gameId, String status, int page,
                                    ResponseListener<JBeanXiaoHaoTradeList> listener) {
        Map<String, String> p = params();
        if (gameId != null) {
            // Left out when null, as post does with any null value, so every game's accounts are
            // listed.
            p.put("game_id", gameId);
        }
        p.put("status", status);
        p.put("page", String.valueOf(page));
        post(activity, "getXiaoHaoTradeList", p, JBeanXiaoHaoTradeList.class, listener);
    }

    /** The xiaohao tradeId of the trade market. */
    public void getXiaoHaoTradeDetail(Activity activity, String tradeId, ResponseListener<JBeanXiaoHaoTrade> listener) {
        Map<String, String> p = params();
        p.put("trade_id", tradeId);
        post(activity, "getXiaoHaoTradeDetail", p, JBeanXiaoHaoTrade.class, listener);
    }

    /** A page of the signed-in user's trades: 1-3 orders (all, unpaid, paid), 4-8 sales (all, in review, selling, sold, off). */
    public void getMyTradeList(Activity activity, int type, int page, ResponseListener<JBeanXiaoHaoTradeList> listener) {
        Map<String, String> p = params();
        p.put("type", String.valueOf(type));
        p.put("page", String.valueOf(page));
        post(activity, "getMyTradeList", p, JBeanXiaoHaoTradeList.class, listener);
    }

    /** The pay page of the user's unpaid order orderId (type: the kind of order, 201 a xiaohao order). */
    public void getXiaoHaoPayUrl(Activity activity, String orderId, String type, ResponseListener<JBeanXiaoHaoPayUrl> listener) {
        Map<String, String> p = params();
        p.put("order_id", orderId);
        p.put("type", type);
        post(activity, "getXiaoHaoPayUrl", p, JBeanXiaoHaoPayUrl.class, listener);
    }

    /** Cancels the user's unpaid order orderId. */
    public void cancelPayOrder(Activity activity, String orderId, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        p.put("order_id", orderId);
        post(activity, "cancelPayOrder", p, JBeanBase.class, listener);
    }

    /** Creates the user's unpaid order to buy game gameId, to be paid by payway. */
    public void createBuyGameOrder(Activity activity, String gameId, String payway, ResponseListener<CreateBuyGameOrder> listener) {
        Map<String, String> p = params();
        p.put("game_id", gameId);
        p.put("payway", payway);
        post(activity, "createBuyGameOrder", p, CreateBuyGameOrder.class, listener);
    }

    /** A page of the signed-in user's notices (system messages, gift codes, game news), the latest first. */
    public void getInformList(Activity activity, int page, ResponseListener<com.a3733.gamebox.bean.JBeanInform> listener) {
        Map<String, String> p = params();
        p.put("page", String.valueOf(page));
        post(activity, "getInformList", p, com.a3733.gamebox.bean.JBeanInform.class, listener);
    }

    /** Marks the signed-in user's notice informId read. */
    public void readInform(Activity activity, String informId, ResponseListener<JBeanBase> listener) {
        Map<String, String> p = params();
        // The notice id goes under "id".
        p.put("id", informId);
        post(activity, "readInform", p, JBeanBase.class, listener);
    }

    /** A page of the 2411 news and strategies the signed-in user collected (type 0) or liked (type 1), a page at a time. */
    public void getVest2411CollectLike(Activity activity, int type, int page, ResponseListener<J2411NewsStrategyData> listener) {
        Map<String, String> p = params();
        p.put("type", String.valueOf(type));
        p.put("page", String.valueOf(page));
        post(activity, "getVest2411CollectLike", p, J2411NewsStrategyData.class, listener);
    }

    /** Whether the box may sign in as the user of a game SDK's token: status 2 (no user here), 1 (another one), 0 (the same). */
    public void checkSdkLogin(Activity activity, String sdkToken, ResponseListener<BeanSdkLoginCheck> listener) {
        Map<String, String> p = params();
        p.put("sdk_token", sdkToken);
        post(activity, "checkSdkLogin", p, BeanSdkLoginCheck.class, listener);
    }

    /** Applies the start-up config's timeout ({@link BaseHttpOkHttp#TIMEOUT}); the address is always {@link ApiDomain}'s, apiUrl its current one. */
    public void init(Context context, String apiUrl) {
        // Copies the current client with the timeout; calls already enqueued keep the old client's
        // settings. TIMEOUT is read only here, so a later change to it needs another init. OkHttp
        // treats 0 as no timeout, which matches TIMEOUT's default.
        client = client.newBuilder().callTimeout(BaseHttpOkHttp.TIMEOUT, TimeUnit.SECONDS).build();
    }

    /** The signed-in user's cloud devices (each with the game it runs) and whether one can be bought. */
    public void getCloudEquipmentList(Activity activity, ResponseListener<com.a3733.cwbgamebox.bean.BeanCloudEquipment> listener) {
        post(activity, "getCloudEquipmentList", params(), com.a3733.cwbgamebox.bean.BeanCloudEquipment.class, listener);
    }

    /** The games of the sandbox's apps (package, version) that have a newer version to update to. */
    public void getGameListByApks(List<BeanApkInfo> apks, Activity activity, ResponseListener<JBeanGameList> listener) {
        Map<String, String> p = params();
        p.put("apks", gson.toJson(apks));
        post(activity, "getGameListByApks", p, JBeanGameList.class, listener);
    }

    /** A sandboxed game's feedback (its kind, content, contact and the game's name). */
    public void submitSandboxFeedback(Activity activity, String type, String content, String contactWay, String appName,
                                      FragmentCallback callback) {
        Map<String, String> p = params();
        p.put("type", type);
        p.put("content", content);
        p.put("contact_way", contactWay);
        p.put("app_name", appName);
        // Adapts the FragmentCallback to a ResponseListener; onEnd is not passed on.
        post(activity, "submitSandboxFeedback", p, SimpleBeanRsp.class, new ResponseListener<SimpleBeanRsp>() {
            @Override
            public void onOk(SimpleBeanRsp bean) {
                // A null answer goes to onDataEmpty, never to onSuccess.
                if (bean == null) {
                    callback.onDataEmpty();
                } else {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                // Every failure, network ones included, reaches the callback through _onError with
                // the message alone; the callback's onError(Call, Throwable) is never called from
                // here.
                callback._onError(errMsg);
            }

            @Override
            public boolean isShowErrToast() {
                // No toast: the failure is told only through the callback.
                return false;
            }
        });
    }
}

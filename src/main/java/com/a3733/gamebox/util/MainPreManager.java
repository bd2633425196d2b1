package com.a3733.gamebox.util;

import android.app.Activity;
import android.content.Context;

import cn.luhaoming.libraries.util.ProgressDialogUtils;

import com.a3733.cwbgamebox.bean.BeanClassifyCateAll;
import com.a3733.cwbgamebox.bean.BeanGameClassName;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanUpHomeTab;
import com.a3733.gamebox.util.jk.OnListener;

import java.util.List;

/**
 * Data the main screens load once at start and keep: the names of the game types and categories; and
 * the home page's tabs, loaded when the home page asks.
 */
public class MainPreManager {

    private static final MainPreManager INSTANCE = new MainPreManager();

    private BeanGameClassName gameClassName;

    private BeanClassifyCateAll classifyCateAll;

    public static MainPreManager getInstance() {
        return INSTANCE;
    }

    /** Loads the names of the game types and categories. */
    public void init(Context context) {
        // A context that isn't an Activity, such as the Application, is passed on as null.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        HttpApi.getInstance().getGameClassName(activity, new ResponseListener<BeanGameClassName>() {
            @Override
            public void onOk(BeanGameClassName bean) {
                // Set only on success. On failure it stays null and nothing asks again, so
                // getGameClassName can return null for the whole run.
                gameClassName = bean;
            }
        });
    }

    /** The names of the game types and categories, or null before they are loaded. */
    public BeanGameClassName getGameClassName() {
        return gameClassName;
    }

    /**
     * Loads the home page's tabs. listener gets them, or null when they could not be had; with
     * isShowLoading a progress dialog shows meanwhile.
     */
    public void requestHomeTabs(Activity activity, boolean isShowLoading,
                                OnListener<List<BeanUpHomeTab.ShowInfoBean>> listener) {
        if (isShowLoading) {
            // Shown before the request and dismissed in onEnd, so the dialog closes after success
            // and failure alike.
            ProgressDialogUtils.show(activity);
        }
        HttpApi.getInstance().getHomeTabs(activity, new ResponseListener<BeanUpHomeTab>() {
            @Override
            public void onOk(BeanUpHomeTab bean) {
                // listener must not be null. It is called once, with the tabs on success or with
                // null on failure.
                listener.onCallback(bean.getData());
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                listener.onCallback(null);
            }

            @Override
            public void onEnd() {
                if (isShowLoading) {
                    ProgressDialogUtils.dismiss();
                }
            }
        });
    }

    /**
     * The categories of games with their classes, sort orders and size filters: loaded the first time
     * and kept. listener gets them, or null when they could not be had.
     */
    public void getClassifyCateAll(Activity activity, OnListener<BeanClassifyCateAll> listener) {
        // Kept after the first success only, so after a failure the next call asks again. Two
        // calls made before the first answer arrives both send a request.
        if (classifyCateAll != null) {
            listener.onCallback(classifyCateAll);
            return;
        }
        HttpApi.getInstance().getClassifyCateAll(activity, null, null, new ResponseListener<BeanClassifyCateAll>() {
            @Override
            public void onOk(BeanClassifyCateAll bean) {
                // Stored before the callback, so a listener that calls back in already gets the
                // kept value.
                classifyCateAll = bean;
                listener.onCallback(bean);
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                listener.onCallback(null);
            }
        });
    }
}

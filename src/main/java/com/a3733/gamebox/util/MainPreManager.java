package com.a3733.gamebox.util;

import android.app.Activity;
import android.content.Context;

import com.a3733.cwbgamebox.bean.BeanGameClassName;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;

/**
 * Data the main screens load once at start and keep: the names of the game types and categories.
 */
public class MainPreManager {

    private static final MainPreManager INSTANCE = new MainPreManager();

    private BeanGameClassName gameClassName;

    public static MainPreManager getInstance() {
        return INSTANCE;
    }

    /** Loads the names of the game types and categories. */
    public void init(Context context) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        HttpApi.getInstance().getGameClassName(activity, new ResponseListener<BeanGameClassName>() {
            @Override
            public void onOk(BeanGameClassName bean) {
                gameClassName = bean;
            }
        });
    }

    /** The names of the game types and categories, or null before they are loaded. */
    public BeanGameClassName getGameClassName() {
        return gameClassName;
    }
}

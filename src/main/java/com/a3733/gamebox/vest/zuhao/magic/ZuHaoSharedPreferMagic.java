package com.a3733.gamebox.vest.zuhao.magic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.luhaoming.libraries.util.GsonUtils;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The variant skins' own remembered states (search history, sign-in info), kept in SharedPreferences.
 */
public class ZuHaoSharedPreferMagic {

    /**
     * Every remembered state lives in this one private file, and each is cleared key by key.
     */
    private static final String PREFS_NAME = "vest_settings";

    private static final String KEY_SEARCH_HISTORY = "search_history";
    private static final String KEY_LOGIN_INFO = "login_info";

    /** How many searches the history keeps. */
    private static final int MAX_SEARCH_HISTORY = 10;

    private static final ZuHaoSharedPreferMagic INSTANCE = new ZuHaoSharedPreferMagic();

    private ZuHaoSharedPreferMagic() {
    }

    public static ZuHaoSharedPreferMagic getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Looked up on every call rather than cached; Android keeps one SharedPreferences instance
        // per name, so this stays cheap.
        return Utils.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The searched keywords, the latest first; an empty list when there are none. */
    public List<String> getSearchHistory() {
        String json = prefs().getString(KEY_SEARCH_HISTORY, null);
        List<String> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // The anonymous TypeToken keeps the element type, so Gson builds an
                // ArrayList<String> rather than a raw list.
                list = GsonUtils.getGson().fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
            } catch (JsonParseException e) {
                // Unreadable JSON is treated like no history instead of throwing.
                list = null;
            }
        }
        return list == null ? new ArrayList<>() : list;
    }

    /** Keeps the keywords (the first {@value #MAX_SEARCH_HISTORY}); null or empty clears the history. */
    public void setSearchHistory(List<String> history) {
        if (history == null || history.isEmpty()) {
            prefs().edit().remove(KEY_SEARCH_HISTORY).apply();
            return;
        }
        // Copies the sublist because subList is only a view over the caller's list. With 14
        // keywords the first 10 are kept, so callers must put the latest first.
        List<String> kept = new ArrayList<>(history.subList(0, Math.min(history.size(), MAX_SEARCH_HISTORY)));
        // apply() writes to disk later, but a read straight after still sees the new value from
        // memory.
        prefs().edit().putString(KEY_SEARCH_HISTORY, GsonUtils.getGson().toJson(kept)).apply();
    }

    /** Keeps the signed-in account's info; null forgets it (signing out). */
    public void setLoginInfo(String loginInfo) {
        if (loginInfo == null) {
            prefs().edit().remove(KEY_LOGIN_INFO).apply();
        } else {
            prefs().edit().putString(KEY_LOGIN_INFO, loginInfo).apply();
        }
    }
}

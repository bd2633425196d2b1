package com.a3733.gamebox.magic;

import android.content.Context;
import android.content.SharedPreferences;

import cn.luhaoming.libraries.util.GsonUtils;

import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The texts read by the QR code scanner, newest first, without repeats, at most {@link #MAX} kept.
 */
public class QRCodeHistoryMagic {

    private static final String PREFS_NAME = "qrcode_history";
    private static final String KEY_LIST = "list";
    public static final int MAX = 50;

    private static final QRCodeHistoryMagic INSTANCE = new QRCodeHistoryMagic();

    public static QRCodeHistoryMagic getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two adds cannot read the same list and drop each other's text.
     */
    public synchronized void add(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        List<String> list = null;
        String json = prefs().getString(KEY_LIST, null);
        if (json != null) {
            // Unreadable or wrongly shaped stored history is dropped, and the list starts anew.
            try {
                list = GsonUtils.getGson().fromJson(json, new TypeToken<List<String>>() {
                }.getType());
            } catch (RuntimeException ignored) {
            }
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        // Moves a repeat to the front: [b, a] plus "a" gives [a, b].
        list.remove(text);
        list.add(0, text);
        // With 50 texts kept, adding a new one drops the oldest.
        while (list.size() > MAX) {
            list.remove(list.size() - 1);
        }
        prefs().edit().putString(KEY_LIST, GsonUtils.getGson().toJson(list)).apply();
    }
}

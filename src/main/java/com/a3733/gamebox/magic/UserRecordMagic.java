package com.a3733.gamebox.magic;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The accounts signed in on this device (newest first, at most 5), and the last one for the sign-in form. */
public class UserRecordMagic {

    private static final UserRecordMagic INSTANCE = new UserRecordMagic();

    private static final String PREFS = "user_record";
    private static final String KEY_RECORDS = "records";
    private static final int MAX_RECORDS = 5;

    public static UserRecordMagic getInstance() {
        return INSTANCE;
    }

    /** Keeps account (its password only when the user saves passwords) and makes it the last sign-in. */
    public synchronized void saveRecord(String account, String password, String avatar) {
        SharedPreferMagic prefer = SharedPreferMagic.getInstance();
        // The password is kept only while save-password is on; otherwise "" is stored, both here
        // and as the last sign-in. account must not be null.
        String kept = prefer.isSavePassword() ? password : "";
        JsonArray records = new JsonArray();
        JsonObject record = new JsonObject();
        record.addProperty("account", account);
        record.addProperty("password", kept);
        record.addProperty("avatar", avatar == null ? "" : avatar);
        records.add(record);
        SharedPreferences sp = Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        JsonArray old = JsonParser.parseString(sp.getString(KEY_RECORDS, "[]")).getAsJsonArray();
        // The new record comes first, then the older ones without the same account, up to 5. For
        // example, with old [B,A,C,D,E], saving A gives [A,B,C,D,E], while saving F gives
        // [F,B,A,C,D] and E is dropped.
        for (int i = 0; i < old.size() && records.size() < MAX_RECORDS; i++) {
            JsonObject oldRecord = old.get(i).getAsJsonObject();
            if (!account.equals(oldRecord.get("account").getAsString())) {
                records.add(oldRecord);
            }
        }
        sp.edit().putString(KEY_RECORDS, records.toString()).apply();
        prefer.setLastLogin(account, kept);
    }
}

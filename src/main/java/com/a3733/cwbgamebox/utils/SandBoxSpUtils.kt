/*
 * Keeps one app-wide SharedPreferences file, opened from the App instance in private mode, along
 * with a single editor made from it when the object is first used. The getters read through prefs,
 * and the put methods write through that stored editor with apply, so writes are asynchronous.
 * Each call does nothing or returns null when the field it needs is null.
 */
package com.a3733.cwbgamebox.utils

import android.content.Context
import android.content.SharedPreferences
import com.a3733.gamebox.app.App

object SandBoxSpUtils {
    private var prefs: SharedPreferences? =
        App.getInstance().getSharedPreferences("SqSandbox", Context.MODE_PRIVATE)
    /**
     * The editor is made once from the initial prefs, and setPrefs does not rebuild it. To send
     * puts to a new file, call setEditor as well.
     */
    private var editor: SharedPreferences.Editor? = prefs?.edit()
    fun getPrefs(): SharedPreferences? {
        return prefs
    }
    fun setPrefs(sharedPreferences: SharedPreferences?) {
        prefs = sharedPreferences
    }
    fun getEditor(): SharedPreferences.Editor? {
        return editor
    }

    fun setEditor(editor: SharedPreferences.Editor?) {
        this.editor = editor
    }
    fun containsKey(key: String): Boolean? {
        return prefs?.contains(key)
    }
    fun putBoolean(key: String, value: Boolean) {
        editor?.putBoolean(key, value)?.apply()
    }
    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return prefs?.getBoolean(key, defValue) ?: false
    }
    fun putString(key: String, value: String?) {
        editor?.putString(key, value)?.apply()
    }
    fun getString(key: String, defValue: String?): String? {
        return prefs?.getString(key, defValue)
    }
    fun getLong(key: String, defValue: Long): Long {
        return prefs?.getLong(key, defValue) ?: defValue
    }

    fun putLong(key: String, value: Long) {
        editor?.putLong(key, value)?.apply()
    }
    /**
     * This builds a fresh editor from the current prefs instead of using the stored one.
     */
    fun remove(key: String){
        prefs?.edit()?.remove(key)?.apply()
    }

}

package com.a3733.gamebox.util.jk;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher that does nothing by default: a screen overrides just the calls it handles.
 */
public abstract class MyTextWatcher implements TextWatcher {

    /**
     * The empty bodies let a subclass override only afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

package com.a3733.gamebox.widget.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.a3733.gamebox.R;

/** A reminder's tip (title and message) with one button that closes it. */
public class SubscribeSuccessDialog extends CommonDialog {

    public SubscribeSuccessDialog(@NonNull Context context) {
        super(context);
        // The caller sets the title and message; the button gets no listener.
        setPositiveBtn(context.getString(R.string.got_it), null);
    }
}

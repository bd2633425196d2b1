package com.a3733.gamebox.vest.zuhao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.a3733.gamebox.R;

/** The account-rental pages' question box: a title, a message, 取消 (closes it) and one action button. */
public class ZhHaoAlertDialog extends Dialog {

    private final TextView tvTitle;

    private final TextView tvMsg;

    private final TextView btnOk;

    public ZhHaoAlertDialog(@NonNull Context context) {
        super(context);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_zh_hao_alert, null);
        setContentView(view);
        if (getWindow() != null) {
            // Replaces the default window background so that only the layout's own background
            // shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        tvTitle = view.findViewById(R.id.tvTitle);
        tvMsg = view.findViewById(R.id.tvMsg);
        btnOk = view.findViewById(R.id.btnOk);
        // 取消 only dismisses the dialog; no listener is told.
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
    }

    public void setMsg(String title, String msg) {
        tvTitle.setText(title);
        tvMsg.setText(msg);
    }

    /** The action button's text and what a tap on it does (the dialog stays open unless the listener closes it). */
    public void setOkButton(String text, View.OnClickListener listener) {
        btnOk.setText(text);
        // Replaces any earlier listener. With a null listener, taps on the button do nothing.
        btnOk.setOnClickListener(listener);
    }
}

/*
 * Shows a single message in a non-cancelable dialog with one configurable button and a close icon.
 * Call setMsg and setBtn after construction. The button's listener runs before the dialog closes;
 * the close icon just closes it.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.luhaoming.libraries.util.FastClickUtils;

import com.a3733.gamebox.R;

public class Common2Dialog extends Dialog {

    public Activity activity;

    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.button)
    Button button;

    public View.OnClickListener buttonListener;

    public Common2Dialog(@NonNull Activity context) {
        super(context);
        this.activity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(context, R.layout.dialog_common2, null);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(v);
        ButterKnife.bind(this, v);
        // Back presses and outside taps do not close it.
        setCancelable(false);
    }

    public void setMsg(CharSequence msg) {
        tvMsg.setText(msg);
    }

    public void setBtn(CharSequence btnText, View.OnClickListener listener) {
        button.setText(btnText);
        this.buttonListener = listener;
    }

    @OnClick({R.id.button, R.id.ivClose})
    public void onClick(View v) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        // Only the button has extra work. ivClose goes straight to the shared dismiss.
        switch (v.getId()) {
            case R.id.button:
                if (buttonListener != null) {
                    buttonListener.onClick(v);
                }
                break;
        }
        // Once the fast-click check passes, both views dismiss the dialog, even if no listener was
        // set.
        dismiss();
    }
}

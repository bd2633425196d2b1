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

/**
 * Title, message and confirm dialog, with an optional cancel button.
 */
public class Common3Dialog extends Dialog {

    public Activity activity;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnCommit)
    Button btnCommit;
    @BindView(R.id.line)
    View line;

    public View.OnClickListener positiveListener;
    public View.OnClickListener cancelListener;

    public Common3Dialog(@NonNull Activity context) {
        this(context, false);
    }

    /**
     * When false, the cancel button and its divider are hidden. The one-argument constructor
     * passes false. Back or outside taps dismiss without calling either listener.
     */
    public Common3Dialog(@NonNull Activity context, boolean isShowDialogCancel) {
        super(context);
        this.activity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(context, R.layout.dialog_common3, null);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(v);
        ButterKnife.bind(this, v);
        setCancelable(true);
        if (isShowDialogCancel){
            btnCancel.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }else{
            btnCancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Writes into the layout's tvTitle instead of the window title, which FEATURE_NO_TITLE
     * removed, and makes it visible.
     */
    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void setMsg(CharSequence msg) {
        tvMsg.setText(msg);
    }

    public void setPositiveBtn(CharSequence btnText, View.OnClickListener positiveListener) {
        btnCommit.setText(btnText);
        this.positiveListener = positiveListener;
    }

    /**
     * Setting the text does not show the button. Only the constructor flag controls its
     * visibility.
     */
    public void setCancelBtn(CharSequence btnText, View.OnClickListener cancelListener) {
        btnCancel.setText(btnText);
        this.cancelListener = cancelListener;
    }

    /**
     * The listener runs before dismiss, so it can still read the dialog's views.
     */
    @OnClick({R.id.btnCommit, R.id.btnCancel})
    public void onClick(View v) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnCommit:
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                break;
            case R.id.btnCancel:
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                break;
        }
        dismiss();
    }
}

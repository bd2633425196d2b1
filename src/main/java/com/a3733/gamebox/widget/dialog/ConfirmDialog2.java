/*
 * A confirm dialog with content text and confirm and cancel buttons that reports the user's choice
 * through its own onClickCallback. The constructor sets up the layout and window, then binds the
 * views; chained setters fill in the text. Each button click dismisses the dialog before calling
 * the callback, while the back key and outside touches close it with no callback.
 */
package com.a3733.gamebox.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.luhaoming.libraries.util.FastClickUtils;

import com.a3733.gamebox.R;

public class ConfirmDialog2 extends Dialog {

    public Activity activity;

    @BindView(R.id.llContainer)
    LinearLayout llContainer;
    @BindView(R.id.btnCancel)
    TextView tvCancel;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.btnConfirm)
    TextView tvConfirm;

    public onClickCallback callback;

    public ConfirmDialog2(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm2);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 85% of the display width, truncated to int; for example, 1080px gives 918px.
        lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.85);
        // Must follow setContentView, because the fields are looked up in the dialog's content.
        ButterKnife.bind(this, this);
        setCancelable(true);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.btnCancel, R.id.btnConfirm})
    public void onClick(View v) {
        // Taps that FastClickUtils reports as too quick are dropped, and the dialog stays open.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnCancel:
                // Dismisses before notifying, so the callback runs after the dialog has closed.
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
                break;
            case R.id.btnConfirm:
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
                break;
        }
    }

    public void setOnClickCallback(onClickCallback callback) {
        this.callback = callback;
    }
    public ConfirmDialog2 setContent(CharSequence content) {
        if (tvContent != null) {
            tvContent.setText(content);
        }
        return this;
    }

    /**
     * Renders content as HTML markup into styled text, while setContent shows its text as given.
     */
    public ConfirmDialog2 setContentHtml(String content) {
        if (tvContent != null) {
            tvContent.setText(Html.fromHtml(content));
        }
        return this;
    }

    public ConfirmDialog2 setCancelText(CharSequence cancelText) {
        tvCancel.setText(cancelText);
        return this;
    }

    public ConfirmDialog2 setConfirmText(CharSequence confirmText) {
        tvConfirm.setText(confirmText);
        return this;
    }

    /**
     * Swaps only what llContainer holds; the buttons outside it stay. llContainer is bound in the
     * constructor, so call this after construction.
     */
    @Override
    public void setContentView(View view) {
        llContainer.removeAllViews();
        llContainer.addView(view);
    }

    public interface onClickCallback {
        void onConfirm();

        void onCancel();
    }

}

/*
 * Shows a confirm dialog with a title, content text, confirm and cancel buttons and a close icon,
 * and reports the user's choice through onClickCallback. The constructor sets the layout, the
 * transparent window, the width and the cancel rules, then binds the views. The setters return the
 * dialog, so text calls can be chained before show(). Each button click dismisses first and then
 * calls the callback; closing by back key or outside touch calls neither method.
 */
package com.a3733.gamebox.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.luhaoming.libraries.util.DisplayUtils;
import cn.luhaoming.libraries.util.FastClickUtils;

import com.a3733.gamebox.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

public class ConfirmDialog extends Dialog {

    public Activity activity;

    @BindView(R.id.llContainer)
    LinearLayout llContainer;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnCancel)
    TextView tvCancel;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.btnConfirm)
    TextView tvConfirm;
    @BindView(R.id.btnLayout)
    LinearLayout btnLayout;

    public onClickCallback callback;

    public ConfirmDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This is the int overload, not the overridden one below, so the whole layout becomes the
        // content.
        setContentView(R.layout.dialog_confirm);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Aims for the screen width minus 40dp; for example, 1080px at 3x density gives 960px.
        lp.width = ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(40);
        // Binds against the dialog itself, so it must come after setContentView; llContainer and
        // the other fields are null before this line.
        ButterKnife.bind(this, this);
        setCancelable(true);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.btnCancel, R.id.btnConfirm, R.id.ivClose})
    public void onClick(View v) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnCancel:
            // The close icon and the cancel button share one path, so onCancel cannot tell them
            // apart.
            case R.id.ivClose:
                // The dialog is already dismissed when the callback runs.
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

    public ConfirmDialog setTitleText(CharSequence title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        return this;
    }

    public ConfirmDialog setContent(CharSequence content) {
        if (tvContent != null) {
            tvContent.setText(content);
        }
        return this;
    }

    public ConfirmDialog setCancelText(CharSequence cancelText) {
        tvCancel.setText(cancelText);
        return this;
    }

    public ConfirmDialog setConfirmText(CharSequence confirmText) {
        tvConfirm.setText(confirmText);
        return this;
    }

    public void showCloseIcon(boolean show) {
        ivClose.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showTvCancel(boolean show) {
        tvCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        // With cancel shown, the buttons have 20dp of side padding. When confirm is alone, it gets
        // 70dp on each side, which makes it narrower. The top (18dp) and bottom (24dp) padding
        // stay the same in both cases.
        if (show) {
            btnLayout.setPadding(
                    SizeUtils.dp2px(20), SizeUtils.dp2px(18),
                    SizeUtils.dp2px(20), SizeUtils.dp2px(24)
            );
        } else {
            btnLayout.setPadding(
                    SizeUtils.dp2px(70), SizeUtils.dp2px(18),
                    SizeUtils.dp2px(70), SizeUtils.dp2px(24)
            );
        }
    }

    /**
     * Replaces only the children of llContainer, keeping the window, title and buttons. It uses
     * the bound field, so call it only after construction.
     */
    @Override
    public void setContentView(View view) {
        llContainer.removeAllViews();
        llContainer.addView(view);
    }

    /**
     * Exactly one of these methods is called per cancel, close or confirm click that passes the
     * fast-click check.
     */
    public interface onClickCallback {
        void onConfirm();

        void onCancel();
    }

}

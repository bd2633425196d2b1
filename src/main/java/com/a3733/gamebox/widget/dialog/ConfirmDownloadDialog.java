/*
 * Asks the user to confirm a game download, using a DownloadButton tied to a game as the confirm
 * control instead of a plain button. The constructor sets the layout, window and cancel rules,
 * binds the views, then styles the DownloadButton and attaches its download listener.
 * setConfirmText(text, game) gives the button its game. Cancel and close go through the bound
 * onClick, confirm goes through the DownloadButton listener, and both paths dismiss before calling
 * onClickCallback.
 */
package com.a3733.gamebox.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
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
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadButton;
import com.blankj.utilcode.util.SizeUtils;

public class ConfirmDownloadDialog extends Dialog {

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
    DownloadButton tvConfirm;
    @BindView(R.id.btnLayout)
    LinearLayout btnLayout;

    public onClickCallback callback;
    public Activity activity;

    public ConfirmDownloadDialog(@NonNull Activity activity) {
        super(activity);
        Log.e("ConfirmDownloadDialog", "ConfirmDownloadDialog");
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_download);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 90% of the display width, truncated to int; for example, 1080px gives 972px.
        lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
        ButterKnife.bind(this, this);
        setCancelable(true);

        // Confirm is not in the @OnClick list. It reports through DownloadButton's own listener,
        // which dismisses and then calls onConfirm if a callback is set.
        tvConfirm.setOnClickDownloadListener(new DownloadButton.OnClickDownloadListener() {
            @Override
            public void onClickDownload() {
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        tvConfirm.setTextSize(14f);
        tvConfirm.setHeight(DisplayUtils.dp2px(32));
        // Passes two drawables, the download layer list in the fourth slot and the start-play
        // layer list in the ninth, with null in every other slot.
        tvConfirm.setButtonColor(null, null, null,
                activity.getDrawable(R.drawable.layer_list_download_normal), null, null, null,
                null, activity.getDrawable(R.drawable.layer_list_start_play), null);
        // The open text comes from a string resource, so it follows the app's current locale.
        tvConfirm.setOpenText(activity.getString(R.string.open_game));
    }

    /**
     * Exposes the button so callers can adjust it further after setConfirmText.
     */
    public DownloadButton getTvConfirm() {
        return tvConfirm;
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.btnCancel, R.id.ivClose})
    public void onClick(View v) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        // Close and cancel share one path: both dismiss and then call onCancel.
        if (id == R.id.btnCancel || id == R.id.ivClose) {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    public void setOnClickCallback(onClickCallback callback) {
        this.callback = callback;
    }

    public ConfirmDownloadDialog setTitleText(CharSequence title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        return this;
    }

    public ConfirmDownloadDialog setContent(CharSequence content) {
        if (tvContent != null) {
            tvContent.setText(content);
        }
        return this;
    }

    public ConfirmDownloadDialog setCancelText(CharSequence cancelText) {
        tvCancel.setText(cancelText);
        return this;
    }

    /**
     * Sets the download text and the detail-bottom flag first, then calls init last with the
     * activity passed to the constructor and the given game.
     */
    public ConfirmDownloadDialog setConfirmText(String confirmText, BeanGame game) {
        tvConfirm.setDownloadText(confirmText);
        tvConfirm.setDetailBottomBtn(true);
        tvConfirm.init(activity, game);
        return this;
    }

    public void showCloseIcon(boolean show) {
        ivClose.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * With cancel shown, the side padding is 20dp. When confirm is alone, it gets 70dp on each
     * side, which narrows it. The top (18dp) and bottom (24dp) padding never change.
     */
    public void showTvCancel(boolean show) {
        tvCancel.setVisibility(show ? View.VISIBLE : View.GONE);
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
     * Replaces only llContainer's children; the DownloadButton and its listener stay as the
     * constructor set them up.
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

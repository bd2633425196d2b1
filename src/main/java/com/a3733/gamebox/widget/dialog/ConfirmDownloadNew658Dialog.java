/*
 * Confirms a game download, showing a title, content, an optional hint line, an image that acts as
 * cancel, and a DownloadButton for confirm. It reuses ConfirmDownloadDialog.onClickCallback, so
 * one callback implementation can serve both dialogs. Setup follows the same order as that dialog:
 * layout, window, binding, then DownloadButton styling and listener. setConfirmText(text, game)
 * initialises the button for a game. Confirm and cancel both dismiss before calling the callback,
 * and the back key or an outside touch closes it without one.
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

/**
 * 下载游戏确认
 */
public class ConfirmDownloadNew658Dialog extends Dialog {

    public Activity activity;

    @BindView(R.id.llContainer)
    LinearLayout llContainer;
    @BindView(R.id.btnCancel)
    ImageView tvCancel;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.btnConfirm)
    DownloadButton tvConfirm;

    /**
     * Typed with ConfirmDownloadDialog's interface rather than the one nested below, so
     * setOnClickCallback accepts that type.
     */
    public ConfirmDownloadDialog.onClickCallback callback;

    public ConfirmDownloadNew658Dialog(@NonNull Activity activity) {
        super(activity);
        Log.e("ConfirmDownloadDialog", "ConfirmDownloadDialog");
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_download_new_658);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 90% of the display width, truncated to int; for example, 1080px gives 972px.
        lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
        ButterKnife.bind(this, this);
        setCancelable(true);

        // The confirm path: a download click dismisses the dialog first, then calls onConfirm if a
        // callback is set.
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
        // Uses the same gift layer list for the first, third and fourth slots and the start-play
        // layer list for the ninth, leaving the other slots null.
        tvConfirm.setButtonColor(
                activity.getDrawable(R.drawable.layer_list_download_gift_normal), null,
                activity.getDrawable(R.drawable.layer_list_download_gift_normal),
                activity.getDrawable(R.drawable.layer_list_download_gift_normal),
                null, null, null,
                null, activity.getDrawable(R.drawable.layer_list_start_play), null);
        tvConfirm.setOpenText(activity.getString(R.string.open_game));
    }

    public DownloadButton getTvConfirm() {
        return tvConfirm;
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.btnCancel})
    public void onClick(View v) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        // Only the image cancel control is bound to this handler; confirm reports through the
        // download listener above.
        if (v.getId() == R.id.btnCancel) {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    public void setOnClickCallback(ConfirmDownloadDialog.onClickCallback callback) {
        this.callback = callback;
    }

    public ConfirmDownloadNew658Dialog setTitleText(CharSequence title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        return this;
    }

    public ConfirmDownloadNew658Dialog setContent(CharSequence content) {
        if (tvContent != null) {
            tvContent.setText(content);
        }
        return this;
    }

    public ConfirmDownloadNew658Dialog setHintText(CharSequence content) {
        // Null or empty text hides the hint line, and any other text shows it. For example, ""
        // hides it and "x" shows "x".
        if (content == null || content.length() == 0) {
            tvHint.setVisibility(View.GONE);
        } else {
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText(content);
        }
        return this;
    }

    public ConfirmDownloadNew658Dialog setCancelText(CharSequence cancelText) {
        return this;
    }

    /**
     * Applies the text and the detail flag before init, which uses the activity from the
     * constructor and the given game.
     */
    public ConfirmDownloadNew658Dialog setConfirmText(String confirmText, BeanGame game) {
        tvConfirm.setDownloadText(confirmText);
        tvConfirm.setDetailBottomBtn(true);
        tvConfirm.init(activity, game);
        return this;
    }

    @Override
    public void setContentView(View view) {
        // Replaces only llContainer's children, leaving the title, hint and buttons as they were.
        llContainer.removeAllViews();
        llContainer.addView(view);
    }

    public interface onClickCallback {
        void onConfirm();

        void onCancel();
    }

}

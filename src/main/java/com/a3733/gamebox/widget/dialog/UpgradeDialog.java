/*
 * Shows an app update prompt with size, version, release notes and a channel label, and hands the
 * update and cancel actions to an OnClickCallback. When the dialog is not cancellable, the cancel
 * icon is hidden and the cancel paths (icon, back key) exit the whole app instead of dismissing.
 * The update button's click flag works as a lock: a press is handled only while it is true, and it
 * is set false before onUpdate until showBtnCancel or getBtnUpdate().setClick(true) turns it back
 * on.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.a3733.gamebox.R;
import com.a3733.gamebox.download.UpdateDownloadButton;
import com.a3733.gamebox.magic.ChannelMagic;
import com.a3733.gamebox.magic.UserMagic;
import com.blankj.utilcode.util.AppUtils;

public class UpgradeDialog extends Dialog implements View.OnClickListener {

    public View contentView;
    public UpdateDownloadButton updateButton;
    public OnClickCallback onClickCallback;
    /**
     * Decides both whether the cancel icon may be shown and whether cancelling dismisses or exits
     * the app.
     */
    public boolean cancellable;

    public UpgradeDialog(@NonNull Context context, String size, String version,
                         String info, boolean cancellable) {
        super(context, R.style.dialog_sweet_alert);
        this.cancellable = cancellable;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update_up, null);
        setContentView(contentView);
        TextView tvSize = contentView.findViewById(R.id.tvSize);
        TextView tvVersion = contentView.findViewById(R.id.tvVersion);
        TextView tvChannel = contentView.findViewById(R.id.tvChannel);
        TextView tvInfo = contentView.findViewById(R.id.tvInfo);
        ImageView ivCancel = contentView.findViewById(R.id.ivCancel);
        updateButton = contentView.findViewById(R.id.btnUpdateNew);
        ivCancel.setOnClickListener(this);
        updateButton.setOnClickListener(this);

        String mChannel = ChannelMagic.getInstance().getChannel();
        // Logged-in official users see the sub-channel in parentheses unless it is empty or the
        // literal "empty", e.g. channel "A" with sub "b" shows "A(b)".
        if (UserMagic.getInstance().isLoggedIn() && UserMagic.getInstance().getUser().getIsOfficial()) {
            String chapterName = ChannelMagic.getInstance().getSubChannel(context);
            if (!TextUtils.isEmpty(chapterName) && !"empty".equals(chapterName)) {
                mChannel = mChannel + "(" + chapterName + ")";
            }
        }
        updateButton.setText("立即体验");
        tvChannel.setText(mChannel);
        tvSize.setText(size);
        tvVersion.setText(version);
        tvInfo.setText(info);
        setCancelable(cancellable);
        // Touches outside never cancel, even when cancellable, so every exit goes through
        // handleCancel or Dialog's own back handling.
        setCanceledOnTouchOutside(false);
        if (!cancellable) {
            ivCancel.setVisibility(View.GONE);
        } else {
            ivCancel.setVisibility(View.VISIBLE);
        }
    }

    public UpdateDownloadButton getBtnUpdate() {
        return updateButton;
    }

    /**
     * Hides the cancel icon and locks the update button, so neither cancel nor a second update can
     * be triggered until showBtnCancel.
     */
    public void hideBtnCancel() {
        ImageView ivCancel = contentView.findViewById(R.id.ivCancel);
        ivCancel.setVisibility(View.GONE);
        getBtnUpdate().setClick(false);
    }

    /**
     * Restores the icon only if the dialog is cancellable, and unlocks the update button.
     */
    public void showBtnCancel() {
        ImageView ivCancel = contentView.findViewById(R.id.ivCancel);
        if (cancellable) {
            ivCancel.setVisibility(View.VISIBLE);
        } else {
            ivCancel.setVisibility(View.GONE);
        }
        getBtnUpdate().setClick(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
            case R.id.ivCancel:
                handleCancel();
                break;
            case R.id.btnUpdateNew:
                // A locked button ignores presses.
                if (!updateButton.isClick()) return;
                // Without a callback the lock is not set and the press has no effect.
                if (onClickCallback != null) {
                    updateButton.setClick(false);
                    onClickCallback.onUpdate(this);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // handleCancel runs first, and super.onKeyDown is still called afterwards for every
            // key, including back.
            handleCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A non-cancellable dialog exits the app through AppUtils.exitApp; otherwise it dismisses
     * first and then notifies onCancel.
     */
    public final void handleCancel() {
        if (!cancellable) {
            AppUtils.exitApp();
        } else {
            dismiss();
            if (onClickCallback != null) {
                onClickCallback.onCancel(this);
            }
        }
    }

    public void setOnClickCallback(OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    /**
     * Both callbacks receive this dialog, so the caller can dismiss it or read its state.
     */
    public interface OnClickCallback {

        void onUpdate(Dialog dialog);

        void onCancel(Dialog dialog);

    }


}

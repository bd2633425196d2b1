/*
 * Shows a centred message dialog with a commit button and an optional cancel button plus divider,
 * sized to the screen width minus a margin. The constructor inflates and binds the layout, then
 * sets the window's gravity and size. Setters fill in text and listeners before show(). A click on
 * either button runs its listener and then dismisses the dialog.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.luhaoming.libraries.util.DisplayUtils;
import cn.luhaoming.libraries.util.FastClickUtils;

import com.a3733.gamebox.R;

public class CommonTopImageDialog extends Dialog {

    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.btnCommit)
    TextView btnCommit;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.view_line)
    View viewLine;

    public View.OnClickListener cancelListener;
    public View.OnClickListener positiveListener;

    public CommonTopImageDialog(@NonNull Activity activity) {
        this(activity, false);
    }

    public CommonTopImageDialog(@NonNull Activity activity, boolean showCancelBtn) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(activity, R.layout.dialog_common_top_image, null);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(view);
        ButterKnife.bind(this, view);
        // The back key and outside touches dismiss this dialog without calling either listener.
        setCancelable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is the display width minus 70dp; for example, a 1080px screen at 3x density gives
        // 1080 - 210 = 870px. Height follows the content.
        lp.width = activity.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dp2px(70);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Writing the attributes back applies the new gravity and size to the window.
        getWindow().setAttributes(lp);

        TextView tvCancel = btnCancel;
        // The divider is shown and hidden together with the cancel button, so a lone commit button
        // has no divider beside it.
        if (showCancelBtn) {
            tvCancel.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btnCancel, R.id.btnCommit})
    public void onClick(View view) {
        // A tap reported as too quick is ignored, and the dialog stays open.
        if (FastClickUtils.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.btnCancel:
                if (cancelListener != null)
                    cancelListener.onClick(view);
                break;
            case R.id.btnCommit:
                if (positiveListener != null)
                    positiveListener.onClick(view);
                break;
            default:
                // Any view other than the two bound buttons returns here without dismissing.
                return;
        }
        // Runs after the listener, so the dialog closes even when no listener was set.
        dismiss();
    }

    public void setImage(int resId) {

    }

    public void setCancelBtn(CharSequence text, View.OnClickListener listener) {
        if (btnCancel != null) {
            btnCancel.setText(text);
        }
        this.cancelListener = listener;
    }

    public void setPositiveBtn(CharSequence text, View.OnClickListener listener) {
        if (btnCommit != null) {
            btnCommit.setText(text);
        }
        this.positiveListener = listener;
    }

    public void setTvTitle(CharSequence text) {
    }

    public void setMsg(CharSequence msg) {
        if (tvMsg != null) {
            tvMsg.setText(msg);
        }
    }

}

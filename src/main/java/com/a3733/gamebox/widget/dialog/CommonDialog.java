/*
 * Builds a message dialog with an optional title, tips, message, cancel button, commit button and
 * close icon, and sends each control's click to a listener the caller sets. The constructor
 * inflates the layout from getLayoutRes(), binds the views and makes the dialog non-cancelable.
 * After that, the setters can change text and visibility in any order before show(). The listeners
 * are plain public fields, so a null listener means its control only dismisses the dialog.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.luhaoming.libraries.util.FastClickUtils;

import com.a3733.gamebox.R;

public class CommonDialog extends Dialog {

    public Context context;

    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.btnCommit)
    TextView btnCommit;

    public View.OnClickListener cancelListener;
    public View.OnClickListener positiveListener;
    public View.OnClickListener closeListener;

    /**
     * Delegates with showCancelBtn false, so only the commit button shows until
     * setShowNegativeBtn(true) is called.
     */
    public CommonDialog(@NonNull Context context) {
        this(context, false);
    }

    public CommonDialog(@NonNull Context context, boolean showCancelBtn) {
        super(context);
        this.context = context;
        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, getLayoutRes(), null);
        // A transparent window background removes the default dialog frame so the layout's own
        // background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(view);
        // Fills the @BindView fields from the inflated view; every setter below depends on them
        // being non-null.
        ButterKnife.bind(this, view);
        // The back key and outside touches cannot close this dialog; only the three controls or a
        // dismiss() call in code can.
        setCancelable(false);
        setShowNegativeBtn(showCancelBtn);
    }

    public int getLayoutRes() {
        return R.layout.dialog_common;
    }

    @OnClick({R.id.ivClose, R.id.btnCancel, R.id.btnCommit})
    public void onClick(View view) {
        // A tap that FastClickUtils reports as too quick is dropped completely: no listener runs
        // and the dialog stays open.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.btnCancel) {
            if (cancelListener != null) {
                cancelListener.onClick(view);
            }
        } else if (id == R.id.btnCommit) {
            if (positiveListener != null) {
                positiveListener.onClick(view);
            }
        } else if (id == R.id.ivClose) {
            if (closeListener != null) {
                closeListener.onClick(view);
            }
        } else {
            // Any other id leaves the dialog open, so only the three bound controls reach
            // dismiss().
            return;
        }
        // The listener has already run while the dialog was still showing; the dialog closes
        // whether or not a listener was set.
        dismiss();
    }

    public void setShowNegativeBtn(boolean showNegativeBtn) {
        btnCancel.setVisibility(showNegativeBtn ? View.VISIBLE : View.GONE);
    }

    public void showCloseIcon(boolean show) {
        ivClose.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setCancelBtn(CharSequence text, View.OnClickListener listener) {
        btnCancel.setText(text);
        this.cancelListener = listener;
    }

    public void setPositiveBtn(CharSequence text, View.OnClickListener listener) {
        btnCommit.setText(text);
        this.positiveListener = listener;
    }

    public void setPositiveBtnBg(int resId) {
        btnCommit.setBackgroundResource(resId);
    }

    public void setTitleTextSize(float size) {
        tvTitle.setTextSize(size);
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title is ignored rather than hiding the view. For example, setTitle("A")
        // followed by setTitle("") leaves "A" shown.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setTips(String tips) {
        // Null or empty tips leave the current tips text and visibility as they were.
        if (!TextUtils.isEmpty(tips)) {
            tvTips.setText(tips);
            tvTips.setVisibility(View.VISIBLE);
        }
    }

    public void setMsg(CharSequence msg) {
        tvMsg.setText(msg);
    }

    public void setHtmlMsg(String msg) {
        // Parses msg as HTML into styled text; a null msg keeps the current message.
        if (msg != null) {
            tvMsg.setText(Html.fromHtml(msg));
        }
    }

    public void setMsgGravity(int gravity) {
        tvMsg.setGravity(gravity);
    }

    public void setMsgTextColor(int color) {
        tvMsg.setTextColor(color);
    }

}

/*
 * Shows a short clock-in message with one action button, styled by the type passed in: make-up
 * sign-in, prop exchange or opening SVIP. The window is centered and sized from the screen width,
 * and the message is parsed as HTML except for the SVIP type. Any tap that passes the fast-click
 * check closes the dialog. For the action button, the optional commit listener runs first.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.luhaoming.libraries.util.DisplayUtils;
import cn.luhaoming.libraries.util.FastClickUtils;
import cn.luhaoming.libraries.util.ViewUtil;

import com.a3733.gamebox.R;
import com.a3733.gamebox.util.ActionUtils;

public class ClockInMsgDialog extends Dialog {

    @BindView(R.id.iv_top_icon)
    ImageView ivTopIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_btn)
    TextView btn;
    @BindView(R.id.mCardView)
    CardView mCardView;
    public View.OnClickListener commitListener;

    /**
     * Compared against the constants below. Any value other than SUP_SIGN and NO_SVIP_EXCHANGE,
     * PROP_EXCHANGE included, gets the default icon and margin.
     */
    public int type = SUP_SIGN;
    public static final int SUP_SIGN = 1; //补签
    public static final int PROP_EXCHANGE = 2; //道具兑换
    public static final int NO_SVIP_EXCHANGE = 3; // 开通svip

    public ClockInMsgDialog(@NonNull Activity context, int type, String msg, String btnText) {
        super(context);
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(context, R.layout.dialog_clockin_msg, null);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(v);
        ButterKnife.bind(this, v);
        setCancelable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // The width is the screen width less dp2px(70). For example, a 1080-pixel screen where
        // that call yields 210 gives an 870-pixel dialog.
        lp.width = context.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dp2px(70);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        tvTitle.setText(Html.fromHtml(msg));
        btn.setText(btnText);
        // Each top image is paired with its own card top margin: 39, 48 or 50 dp.
        if (type == SUP_SIGN) {
            ivTopIcon.setImageResource(R.mipmap.ic_upsign_dialog_top2);
            ViewUtil.setMarginTop(mCardView, DisplayUtils.dp2px(39));
        } else if (type == NO_SVIP_EXCHANGE) {
            ivTopIcon.setImageResource(R.mipmap.ic_upsign_dialog_svip_top);
            ViewUtil.setMarginTop(mCardView, DisplayUtils.dp2px(48));
            // This replaces the HTML-rendered text set above with the raw string, so any markup in
            // msg shows literally for this type.
            tvTitle.setText(msg);
        } else {
            ivTopIcon.setImageResource(R.mipmap.ic_upsign_dialog_top1);
            ViewUtil.setMarginTop(mCardView, DisplayUtils.dp2px(50));
        }
    }

    @OnClick({R.id.btnCancel, R.id.tv_btn})
    public void onClick(View v) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnCancel:
                // Cancel needs nothing beyond the shared dismiss below.
                break;
            case R.id.tv_btn:
                if (commitListener != null) {
                    commitListener.onClick(v);
                }
                // This runs after the commit listener, so the listener sees the click before the
                // SVIP page opens.
                if (type == NO_SVIP_EXCHANGE) {
                    ActionUtils.openSvip(getContext());
                }
                break;
        }
        // Reached by both buttons once the fast-click check passes.
        dismiss();
    }

    public void setCommitListener(View.OnClickListener commitListener) {
        this.commitListener = commitListener;
    }

}

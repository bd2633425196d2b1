/*
 * Asks the user to confirm a clock-in. The dialog shows a title, reward amounts for common and
 * SVIP users, a message list, an optional corner tip and a don't-remind checkbox. Callers fill it
 * through the setters and pass listeners for the two buttons. Tapping either button runs its
 * listener first, then stores a checked box through SharedPreferMagic, then dismisses; the close
 * icon only dismisses.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.luhaoming.libraries.util.DisplayUtils;
import cn.luhaoming.libraries.util.FastClickUtils;

import com.a3733.cwbgamebox.widget.ClockInMsgView;
import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanClockIn;
import com.a3733.gamebox.magic.SharedPreferMagic;

public class ClockInTipDialog extends Dialog {

    public Activity activity;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.btnCommit)
    TextView btnCommit;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.llMsg)
    ClockInMsgView llMsg;
    @BindView(R.id.tvGold)
    TextView tvGold;
    @BindView(R.id.tvSvipGold)
    TextView tvSvipGold;
    @BindView(R.id.tvRewardTip)
    TextView tvRewardTip;

    public View.OnClickListener positiveListener;
    public View.OnClickListener cancelListener;

    public ClockInTipDialog(@NonNull Activity context) {
        super(context);
        this.activity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(context, R.layout.dialog_clock_in_tip, null);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(v);
        ButterKnife.bind(this, v);
        // Back presses and outside taps do not close it. Only the two buttons and the close icon
        // do.
        setCancelable(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // The dialog is centered, as wide as the screen minus dp2px(70), and as tall as its
        // content.
        lp.width = context.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dp2px(70);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    /**
     * This only ever writes true. An unchecked box leaves any earlier saved value as it was, so
     * this method never clears the flag.
     */
    public final void saveCheckBoxState() {
        if (checkbox.isChecked()) {
            SharedPreferMagic.getInstance().setClockInTips(true);
        }
    }

    @OnClick({R.id.llCommit, R.id.llCancel, R.id.iv_close})
    public void onClick(View v) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llCommit:
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                saveCheckBoxState();
                break;
            case R.id.llCancel:
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                saveCheckBoxState();
                break;
            // Closing with the icon skips both listeners and does not save the checkbox.
            case R.id.iv_close:
                break;
        }
        dismiss();
    }

    public void setPositiveBtn(CharSequence btnText, View.OnClickListener positiveListener) {
        // The null checks make these setters do nothing to the view when it is absent.
        if (btnCommit != null) {
            btnCommit.setText(btnText);
        }
        // The listener is stored even if the view is missing, and onClick reads it later.
        this.positiveListener = positiveListener;
    }

    public void setCancelBtn(CharSequence btnText, View.OnClickListener cancelListener) {
        if (btnCancel != null) {
            btnCancel.setText(btnText);
        }
        this.cancelListener = cancelListener;
    }

    public void setTvTitle(CharSequence text) {
        if (tvTitle != null) {
            tvTitle.setText(text);
            // Setting text always makes the title visible.
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setCheckBox(boolean bl) {
        if (checkbox != null) {
            checkbox.setChecked(bl);
        }
    }

    /**
     * A null bean changes nothing. Empty server texts fall back to defaults: "+10金币" for the
     * common reward and "+20金币" for the SVIP reward.
     */
    public void setClockInInfo(JBeanClockIn.DataBean dataBean) {
        if (dataBean != null) {
            if (tvGold != null) {
                String goldText = "+10金币";
                if (!TextUtils.isEmpty(dataBean.getCommonGoldText())) {
                    goldText = dataBean.getCommonGoldText();
                }
                tvGold.setText(goldText);
            }
            if (tvSvipGold != null) {
                String goldText = "+20金币";
                if (!TextUtils.isEmpty(dataBean.getSvipGoldText())) {
                    goldText = dataBean.getSvipGoldText();
                }
                tvSvipGold.setText(goldText);
            }

            if (llMsg != null) {
                llMsg.setMsgList(dataBean.getNoSvipText());
            }

            if (tvRewardTip != null) {
                // The corner tip is hidden when its text is null or empty, so a missing tip leaves
                // no empty badge.
                tvRewardTip.setText(dataBean.getBtnCornerText());
                tvRewardTip.setVisibility(TextUtils.isEmpty(dataBean.getBtnCornerText()) ? View.GONE : View.VISIBLE);
            }
        }
    }

    public void setImage(int imgRes) {
        if (image != null) {
            image.setImageResource(imgRes);
        }
    }

}

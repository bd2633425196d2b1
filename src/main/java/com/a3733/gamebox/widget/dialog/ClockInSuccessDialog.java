/*
 * Tells the user the clock-in succeeded, in one of two forms. One is a plain reward note. The
 * other is an HTML note that adds the SVIP extra gold and a tip line and turns the button into an
 * SVIP upgrade link. Call setMsg before showing the dialog, since it both fills the text and sets
 * the received flag that onClick reads.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.luhaoming.libraries.util.FastClickUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.util.ActionUtils;

public class ClockInSuccessDialog extends Dialog {

    public Activity activity;

    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.tvCommit)
    TextView tvCommit;
    /**
     * This defaults to false, so taps before setMsg behave like the non-received case and open
     * SVIP.
     */
    public boolean received;

    public ClockInSuccessDialog(@NonNull Activity context) {
        super(context);
        this.activity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(context, R.layout.dialog_clock_in_success, null);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(v);
        ButterKnife.bind(this, v);
        setCancelable(true);
    }

    public void setMsg(CharSequence msg, boolean isBigOldMan, String gold) {
        this.received = isBigOldMan;
        if (isBigOldMan) {
            tvMsg.setText(msg);
            tvCommit.setText(R.string.take_it_with_pleasure);
        } else {
            String svipAddGold = "<br>开通SVIP【额外】金币<font color=#FF7554>+" + gold + "</font>";

            String addGoldTip = "<br><font color=#FF7554>" + activity.getString(R.string.gold_tips) + "</font>";
            // Newlines become br tags because Html.fromHtml ignores raw line breaks. For example,
            // "a\nb" becomes "a<br>b".
            msg = msg.toString().replace("\n", "<br>");
            tvMsg.setText(Html.fromHtml(msg + svipAddGold + addGoldTip));
            tvCommit.setText(R.string.activate_now);
        }
    }

    @OnClick({R.id.ivClose, R.id.tvCommit, R.id.tvMsg})
    public void onClick(View v) {
        if (FastClickUtils.isFastClick()) {
            return;
        }

        boolean isJump = false;
        switch (v.getId()) {
            case R.id.ivClose:
                break;
            case R.id.tvMsg:
                // For received users, tapping the message does nothing and the dialog stays open.
                if (received) {
                    return;
                }
                // falls through
            case R.id.tvCommit:
                if (!received) {
                    isJump = true;
                }
                break;
        }
        if (isJump) {
            // The activity gets request code 101 back in its result callback.
            ActionUtils.openSvipForResult(activity, 101);
        }
        dismiss();
    }
}

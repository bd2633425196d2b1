/*
 * Shows the daily clock-in reward dialog in one of three looks, chosen from the reward data. SVIP
 * members see their gold directly, users whose box is ready see a claim state, and everyone else
 * sees the coming gold, helper progress and an invite button. The constructor inflates the layout,
 * binds the views with ButterKnife and only then calls bindData, so the views exist before data is
 * applied. Taps on the share button go back to the caller through the HelpShareListen set by
 * setOnHelpOrGoldListener, which must be set for the confirm or invite actions to do anything.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.a3733.gamebox.bean.BeanClockIn;
import com.a3733.gamebox.bean.JBeanClockInHelpOrGold;
import com.a3733.gamebox.util.ActionUtils;
import com.a3733.gamebox.util.ViewUtil;
import com.a3733.gamebox.widget.HelpShareUserList;

public class ClockInHelpOrGoldDialog extends Dialog {

    public Activity activity;

    @BindView(R.id.tvTop)
    TextView tvTop;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvHelpTip)
    TextView tvHelpTip;
    @BindView(R.id.helpShareUserList)
    HelpShareUserList helpShareUserList;
    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.tvHelpTip2)
    TextView tvHelpTip2;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvSVipGold)
    TextView tvSVipGold;
    @BindView(R.id.tvSVip)
    TextView tvSVip;
    /**
     * Kept so onClick takes the same branch that bindData used to style the share button.
     */
    public JBeanClockInHelpOrGold.DataBean rewardBean;
    public HelpShareListen helpShareListener;

    public ClockInHelpOrGoldDialog(@NonNull Activity context, BeanClockIn beanClockIn, JBeanClockInHelpOrGold.DataBean rewardBean) {
        super(context);
        this.activity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(context, R.layout.dialog_clock_in_help_share, null);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(v);
        ButterKnife.bind(this, v);
        // The dialog is not cancelable, so back presses and outside taps do not close it; only
        // ivClose, tvSVip or a confirmed claim dismiss it.
        setCancelable(false);
        this.rewardBean = rewardBean;
        bindData(beanClockIn, rewardBean);
    }

    /**
     * A null bean leaves the layout exactly as inflated. The reward from beanClockIn is formatted
     * into the title or gold text, and isSvip is checked before isGet_box, so it wins when both
     * are true.
     */
    public final void bindData(BeanClockIn beanClockIn, JBeanClockInHelpOrGold.DataBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.isSvip()) {
            tvShare.setBackgroundResource(R.drawable.shape_orange_radius5);
            tvShare.setTextColor(Color.WHITE);
            tvHelpTip2.setVisibility(View.GONE);
            tvTop.setTextColor(0xFFFF763A);
            String top = String.format(activity.getString(R.string.get_gold_coins_1), beanClockIn.getReward());
            tvTitle.setText(top);
            tvTitle.setTextColor(activity.getResources().getColor(R.color.color_ff641d));
            tvTitle.setTextSize(26);
            tvTitle.setVisibility(View.GONE);
            tvHelpTip.setText(R.string.you_can_get_it_without_the_help_of_friends);
            tvHelpTip.setTextColor(activity.getResources().getColor(R.color.text_333));
            tvHelpTip.setTextSize(20);
            tvShare.setText(R.string.i_got_it);
            helpShareUserList.setVisibility(View.GONE);

            // The SVIP look shows the gold amount in tvSVipGold instead of the upgrade entry
            // tvSVip.
            tvSVip.setVisibility(View.GONE);
            tvSVipGold.setVisibility(View.VISIBLE);
            tvSVipGold.setText(String.format(activity.getString(R.string.gold_coins_unit), beanClockIn.getReward()));
            // SVIP users do not get the helper list
            return;

        } else if (bean.isGet_box()) {
            // Unlike the SVIP look, this one keeps the title visible and falls through to the
            // helper list setup below.
            tvShare.setBackgroundResource(R.drawable.shape_orange_radius5);
            tvShare.setTextColor(Color.WHITE);
            tvHelpTip2.setVisibility(View.GONE);
            tvTop.setTextColor(0xFFFF763A);
            String top = String.format(activity.getString(R.string.get_gold_coins_1), beanClockIn.getReward());
            tvTitle.setText(top);
            tvTitle.setTextColor(activity.getResources().getColor(R.color.color_ff641d));
            tvTitle.setTextSize(26);
            tvHelpTip.setText(R.string.help_friends);
            tvHelpTip.setTextColor(activity.getResources().getColor(R.color.text_333));
            tvShare.setText(R.string.i_got_it);

            tvSVip.setVisibility(View.GONE);

        } else {
            // In the default look only the reward value inside the title is highlighted in orange,
            // while the rest of the title stays black. The share button keeps its layout styling
            // and becomes an invite button.
            tvTop.setTextColor(activity.getResources().getColor(R.color.text_333));
            String top = String.format(activity.getString(R.string.about_to_obtain_gold_coins), beanClockIn.getReward());
            tvTitle.setTextColor(activity.getResources().getColor(R.color.black));
            ViewUtil.setHighlightText(tvTitle, top, beanClockIn.getReward(), R.color.color_ff641d);
            tvTitle.setTextSize(23);
            tvHelpTip.setText(bean.getShow_text());
            tvHelpTip.setTextColor(0xFFFF8549);
            tvShare.setText(R.string.invite_now);

        }
        // Only the box and default looks reach this point. A null list leaves the helper list
        // unfilled.
        if (bean.getList() != null) {
            helpShareUserList.initData(activity, bean.getList(), bean.getTotal_help_count());
        }
    }

    @OnClick({R.id.tvShare, R.id.ivClose, R.id.tvSVip})
    public void onClick(View v) {
        // Taps that FastClickUtils reports as too quick are dropped, so a double tap cannot
        // dismiss twice or invite twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvShare:
                if (rewardBean.isSvip()) {
                    // With no listener set, the tap is ignored and the dialog stays open.
                    if (helpShareListener == null) {
                        return;
                    }
                    dismiss();
                    helpShareListener.onGoldConfirmed();

                } else if (rewardBean.isGet_box()) {
                    if (helpShareListener == null) {
                        return;
                    }
                    dismiss();
                    helpShareListener.onGoldConfirmed();

                } else {
                    // The invite path does not dismiss, so the dialog stays on screen after the
                    // listener runs.
                    if (helpShareListener != null) {
                        helpShareListener.onInviteClicked();
                    }
                }
                break;
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.tvSVip:
                dismiss();
                // The dialog closes before the SVIP page opens. The hosting activity gets request
                // code 101 back in its result.
                ActionUtils.openSvipForResult(activity, 101);
                break;
        }
    }

    public void setOnHelpOrGoldListener(HelpShareListen helpOrGoldListener) {
        this.helpShareListener = helpOrGoldListener;
    }

    /**
     * onInviteClicked serves the default look. onGoldConfirmed is called after the dialog has
     * already dismissed itself in the SVIP and box looks.
     */
    public interface HelpShareListen {
        void onInviteClicked();

        void onGoldConfirmed();
    }

}

package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.magic.RxBus;
import cn.luhaoming.libraries.util.ProgressDialogUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanAllCoupon;
import com.a3733.gamebox.bean.JBeanCoupon;
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage;
import com.a3733.gamebox.magic.ConfigsMagic;
import com.a3733.gamebox.magic.UserMagic;
import com.a3733.gamebox.ui.account.LoginActivity;
import com.a3733.gamebox.util.DialogManager;
import com.a3733.gamebox.util.RxViewUtils;

/**
 * 游戏详情的代金券页：每张代金券可领到当前小号上，领过的显示已领取
 */
public class GameGiftVoucherAdapter extends HMBaseAdapter<JBeanAllCoupon.DataBean.BeanAllCoupon> {

    /** 领到代金券后通知代金券页重新数可领取的张数 */
    public static final int MSG_COUPON_TAKEN = 10000;

    /** 只有SVIP才能领取的代金券 */
    public static final int TYPE_SVIP = 1;

    /**
     * This game is handed to the enter-game dialog when there is no 小号 id yet.
     */
    private final BeanGame game;

    /** 0.全部 1.未领取 2.已领取 */
    private int type;

    /**
     * The 小号 a coupon is taken to. When it is empty, takeCoupon asks the user to enter the game
     * first.
     */
    private String tipXiaoHaoId;

    public GameGiftVoucherAdapter(Activity activity, BeanGame game, String xiaoHaoId) {
        super(activity);
        this.game = game;
        this.tipXiaoHaoId = xiaoHaoId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTipXiaoHaoId(String xiaoHaoId) {
        this.tipXiaoHaoId = xiaoHaoId;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new VoucherHolder(inflate(parent, R.layout.item_game_gift_voucher));
    }

    /** 把代金券领到当前小号上 */
    public void takeCoupon(JBeanAllCoupon.DataBean.BeanAllCoupon coupon) {
        if (!UserMagic.getInstance().isLoggedIn()) {
            LoginActivity.startForResult(mActivity);
            return;
        }
        if (isEmpty(tipXiaoHaoId)) {
            DialogManager.getInstance().showEnterGameDialog(mActivity, game, "请进入游戏创建小号再领取代金券");
            return;
        }
        if (coupon.getType() == TYPE_SVIP && !UserMagic.getInstance().isSvip()) {
            ToastUtils.show(mActivity, mActivity.getString(R.string.voucher_svip_only));
            return;
        }
        // The progress dialog is dismissed in both onOk and onNg.
        ProgressDialogUtils.show(mActivity);
        HttpApi.getInstance().getCoupon(mActivity, String.valueOf(coupon.getId()), tipXiaoHaoId, new ResponseListener<JBeanCoupon>() {
            @Override
            public void onOk(JBeanCoupon bean) {
                ProgressDialogUtils.dismiss();
                // The coupon is marked taken on the item itself, so the redraw shows it as taken
                // without reloading the list.
                coupon.setTakeStatus(true);
                ConfigsMagic.getInstance().setCouponTaken(true);
                ToastUtils.show(mActivity, bean.getMsg());
                notifyDataSetChanged();
                // The message text is empty; only the MSG_COUPON_TAKEN code is carried.
                RxBus.getDefault().post(new RxBusBaseMessage(MSG_COUPON_TAKEN, ""));
            }

            @Override
            public void onNg(int errCode, String errMsg) {
                ProgressDialogUtils.dismiss();
            }
        });
    }

    class VoucherHolder extends HMBaseViewHolder {
        final View cardLayout;
        final TextView tvMoney;
        final TextView tvReach;
        final TextView tvTitle;
        final TextView tvTake;

        VoucherHolder(View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.cardLayout);
            tvMoney = itemView.findViewById(R.id.tvMoney);
            tvReach = itemView.findViewById(R.id.tvReach);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTake = itemView.findViewById(R.id.tvTake);
        }

        @Override
        public void onBind(int position) {
            JBeanAllCoupon.DataBean.BeanAllCoupon coupon = getItem(position);
            tvMoney.setText(mActivity.getString(R.string.voucher_money_format, coupon.getMoney()));
            tvReach.setText(mActivity.getString(R.string.voucher_reach_format, coupon.getReachMoney()));
            tvTitle.setText(coupon.getTitle());
            // The label is chosen by priority: taken first, then none left (remaining percent 0),
            // else takeable, with its own label for SVIP coupons.
            if (coupon.isTakeStatus()) {
                tvTake.setText(R.string.voucher_taken);
                tvTake.setEnabled(false);
            } else if (coupon.getRemainPercent() == 0) {
                tvTake.setText(R.string.voucher_none_left);
                tvTake.setEnabled(false);
            } else {
                tvTake.setText(coupon.getType() == TYPE_SVIP ? R.string.voucher_take_svip : R.string.voucher_take);
                tvTake.setEnabled(true);
            }
            RxViewUtils.onClick(tvTake, o -> takeCoupon(coupon));
        }
    }
}

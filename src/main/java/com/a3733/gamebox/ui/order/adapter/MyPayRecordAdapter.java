/*
 * Binds payment records into list rows showing time, amount, payment method, order ID, game name
 * and status. `onBind` chooses the status label, colour and cancel button from the record's status
 * and closed fields. The cancel button opens a confirm dialog whose positive button calls
 * `cancelOrder`. On a success code, `cancelOrder` marks the record closed and rebinds every row,
 * so that row switches to its cancelled look.
 */
package com.a3733.gamebox.ui.order.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.util.DisplayUtils;
import cn.luhaoming.libraries.util.TimeUtils;
import cn.luhaoming.libraries.util.ToastUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.api.HttpApi;
import com.a3733.gamebox.api.ResponseListener;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.pay.record.BeanPayRecord;
import com.a3733.gamebox.widget.dialog.CommonDialog;

public class MyPayRecordAdapter extends HMBaseAdapter<BeanPayRecord> {

    public MyPayRecordAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new Holder(inflate(parent, R.layout.item_my_pay_record));
    }

    /**
     * Its views are injected by ButterKnife in the constructor, so every bound field is set before
     * `onBind` runs.
     */
    public class Holder extends HMBaseViewHolder {
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvMoney)
        TextView tvMoney;
        @BindView(R.id.tvPayType)
        TextView tvPayType;
        @BindView(R.id.tvOrderNum)
        TextView tvOrderNum;
        @BindView(R.id.tvGameName)
        TextView tvGameName;
        @BindView(R.id.tvPayState)
        TextView tvPayState;
        @BindView(R.id.tvCancel)
        TextView tvCancel;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBind(int position) {
            BeanPayRecord item = getItem(position);
            // A null item returns without touching any of the row's views.
            if(item == null) {
                return;
            }

            tvTime.setText(TimeUtils.formatTime(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

            // The span covers only index 0, the "¥", which is drawn at 20dp. For "¥ 30", the
            // number and space keep the TextView's own size.
            SpannableString moneySS = new SpannableString("¥ " + item.getPayAmount());
            moneySS.setSpan(new AbsoluteSizeSpan(DisplayUtils.dp2px(20)),
                    0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvMoney.setText(moneySS);

            // A null or empty payment method is shown as "未知" (unknown).
            String payType = TextUtils.isEmpty(item.getPw()) ? "未知" : item.getPw();
            tvPayType.setText(payType);
            tvOrderNum.setText(item.getOrderId());
            tvGameName.setText(item.getGameName());

            int status = item.getStatus();
            if (status == 1) { // 未支付
                // Status 1 with closed set to 1 is an unpaid order that was cancelled: it shows
                // "订单已取消" and a disabled "已取消" button. Any other closed value shows "未支付" and an
                // enabled "取消订单" button. Both cases use red text.
                boolean cancelled = item.getClosed() == 1;
                tvPayState.setText(cancelled ? "订单已取消" : "未支付");
                tvPayState.setTextColor(Color.parseColor("#FF1221"));

                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setEnabled(!cancelled);
                tvCancel.setText(cancelled ? "已取消" : "取消订单");
                // The listener is attached even for cancelled orders, but the disabled view does
                // not deliver clicks.
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonDialog dialog = new CommonDialog(activity, true);
                        dialog.setTitle("提示");
                        dialog.setMsg("确认取消当前订单？");
                        dialog.setPositiveBtn(activity.getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelOrder(item);
                            }
                        });
                        dialog.setCancelBtn(activity.getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        dialog.show();
                    }
                });
            } else if (status == 2) { // 支付成功
                // Statuses other than 1 and 2 change neither the label nor the cancel button.
                tvPayState.setText("支付成功");
                tvPayState.setTextColor(Color.parseColor("#222222"));

                tvCancel.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Every OK response shows the server's message as a toast. Only code 1 sets the record's
     * closed field to 1 and calls `notifyDataSetChanged`, which rebinds the row so `onBind` takes
     * the cancelled path. The failure callback does nothing.
     */
    public final void cancelOrder(BeanPayRecord item) {
        HttpApi.getInstance().cancelPayOrder(activity,
                item.getOrderId(), new ResponseListener<JBeanBase>() {
                    @Override
                    public void onOk(JBeanBase jBeanBase) {
                        ToastUtils.show(activity, jBeanBase.getMsg());
                        if(jBeanBase.getCode() == 1) {
                            item.setClosed(1);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onNg(int code, String errorMsg) {

                    }
                });
    }
}

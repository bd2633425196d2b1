package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.util.TimeUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanBargain;

/**
 * 一个小号收到的出价：价格、时间、处理结果
 */
public class BargainAdapter extends HMBaseAdapter<BeanBargain> {

    public String tradeId;
    public boolean showAll;
    public boolean notifyItemChanged;

    public BargainAdapter(Activity activity, String tradeId, boolean showAll) {
        super(activity);
        this.tradeId = tradeId;
        this.showAll = showAll;
    }

    /** 出价变了时刷新各行 */
    public void setNotifyItemChanged(boolean notifyItemChanged) {
        this.notifyItemChanged = notifyItemChanged;
        // The flag is stored even when false; only true triggers a full rebind of the rows.
        if (notifyItemChanged) {
            notifyDataSetChanged();
        }
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = inflate(parent, R.layout.item_bargain);
        TextView tvPrice = view.findViewById(R.id.tvPrice);
        TextView tvTime = view.findViewById(R.id.tvTime);
        TextView tvStatus = view.findViewById(R.id.tvStatus);
        // The views are looked up once per holder and captured by onBind, which fills them again
        // for each row it shows.
        return new HMBaseViewHolder(view) {
            @Override
            public void onBind(int position) {
                BeanBargain item = getItem(position);
                // The price is prefixed with ¥ as it comes, with no formatting of its own.
                tvPrice.setText("¥" + item.getPrice());
                // Shown to the minute; seconds are not displayed.
                tvTime.setText(TimeUtils.formatTime(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
                tvStatus.setText(item.getStatusStr());
            }
        };
    }
}

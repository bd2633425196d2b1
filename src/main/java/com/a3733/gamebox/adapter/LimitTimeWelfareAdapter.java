package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.glide.GlideUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanLimitWelfare;

/**
 * 限时兑换活动的福利: 图标、名称、内容、兑换所需金币及活动时间
 */
public class LimitTimeWelfareAdapter extends HMBaseAdapter<BeanLimitWelfare.ListBean> {

    public LimitTimeWelfareAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_limit_time_welfare));
    }

    public class ViewHolder extends HMBaseViewHolder {
        private final ImageView ivIcon;
        private final TextView tvTitle;
        private final TextView tvDesc;
        private final TextView tvTime;
        private final TextView tvGold;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvGold = itemView.findViewById(R.id.tvGold);
        }

        @Override
        public void onBind(int position) {
            BeanLimitWelfare.ListBean item = getItem(position);
            // A null item is skipped, and nothing in the row is changed.
            if (item == null) {
                return;
            }
            GlideUtils.displayImage(mActivity, item.getTitlepic(), ivIcon, R.drawable.shape_place_holder);
            tvTitle.setText(item.getTitle());
            tvDesc.setText(item.getDesc());
            // A null or empty description hides its line.
            tvDesc.setVisibility(TextUtils.isEmpty(item.getDesc()) ? View.GONE : View.VISIBLE);
            // The needed gold is put into the limit_welfare_gold format.
            tvGold.setText(mActivity.getString(R.string.limit_welfare_gold, item.getNeedGold()));
            // The time shows only when both the start and the end are present. Otherwise the line
            // is hidden and its text is left as it was.
            boolean hasTime = !TextUtils.isEmpty(item.getStartTime()) && !TextUtils.isEmpty(item.getEndTime());
            tvTime.setVisibility(hasTime ? View.VISIBLE : View.GONE);
            if (hasTime) {
                tvTime.setText(mActivity.getString(R.string.limit_welfare_time, item.getStartTime(), item.getEndTime()));
            }
        }
    }
}

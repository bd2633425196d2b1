package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.glide.GlideUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanUpMyResource;
import com.a3733.gamebox.ui.game.GameDetailActivity;

/**
 * 内测招募列表：游戏图标、名称、内测名称与福利说明，点击进入游戏详情
 */
public class ClosedBetaAdapter extends HMBaseAdapter<JBeanUpMyResource.DataBean.BeanResource> {

    public ClosedBetaAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_closed_beta));
    }

    public class ViewHolder extends HMBaseViewHolder {
        private final ImageView ivGameIcon;
        private final TextView tvGameName;
        private final TextView tvTitle;
        private final TextView tvDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGameIcon = itemView.findViewById(R.id.ivGameIcon);
            tvGameName = itemView.findViewById(R.id.tvGameName);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
        }

        @Override
        public void onBind(int position) {
            JBeanUpMyResource.DataBean.BeanResource item = getItem(position);
            // A null row is skipped, leaving the holder's views as they were last bound.
            if (item == null) {
                return;
            }
            BeanGame game = item.getGame();
            tvTitle.setText(item.getTitle());
            tvDesc.setText(item.getDesc());
            // Without a game, the name and icon are not set and keep the recycled holder's values;
            // the title and description are always set.
            if (game != null) {
                tvGameName.setText(game.getTitle());
                GlideUtils.displayImage(mActivity, game.getTitlepic(), ivGameIcon, R.drawable.shape_place_holder);
            }
            // The listener is set again on every bind, so a recycled holder opens the game of its
            // current row.
            itemView.setOnClickListener(v -> {
                // Taps on a row without a game do nothing, as do taps for which isClickTooFast
                // holds.
                if (game != null && !isClickTooFast()) {
                    GameDetailActivity.start(mActivity, game);
                }
            });
        }
    }
}

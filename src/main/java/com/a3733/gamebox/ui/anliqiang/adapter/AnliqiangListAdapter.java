package com.a3733.gamebox.ui.anliqiang.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.glide.GlideUtils;
import cn.luhaoming.libraries.util.TimeUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanPlayerRecommendList;
import com.a3733.gamebox.ui.game.GameDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * 安利墙的一条: 推荐人、推荐语和被推荐的游戏; 点击打开游戏详情。
 */
public class AnliqiangListAdapter extends HMBaseAdapter<JBeanPlayerRecommendList.DataBean.DataList> {

    /**
     * The items come from the caller through the base adapter.
     */
    public AnliqiangListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, R.layout.item_anliqiang));
    }

    class ViewHolder extends HMBaseViewHolder {

        final ImageView ivAvatar;
        final TextView tvNickname;
        final TextView tvTime;
        final TextView tvContent;
        final View llGame;
        final ImageView ivGameIcon;
        final TextView tvGameName;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            tvNickname = itemView.findViewById(R.id.tvNickname);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvContent = itemView.findViewById(R.id.tvContent);
            llGame = itemView.findViewById(R.id.llGame);
            ivGameIcon = itemView.findViewById(R.id.ivGameIcon);
            tvGameName = itemView.findViewById(R.id.tvGameName);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBind(int position) {
            JBeanPlayerRecommendList.DataBean.DataList item = getItem(position);
            if (item == null) {
                return;
            }
            GlideUtils.loadAvatar(activity, item.getAvatar(), ivAvatar);
            tvNickname.setText(item.getNickname());
            // A time of zero or less shows blank.
            tvTime.setText(item.getCreateTime() > 0 ? TimeUtils.formatTime(item.getCreateTime(), "yyyy-MM-dd") : "");
            tvContent.setText(item.getContent());
            BeanGame game = item.getGame();
            if (game == null) {
                llGame.setVisibility(View.GONE);
                // Holders are recycled, so an item without a game must drop the click left over
                // from the previous item.
                itemView.setOnClickListener(null);
                return;
            }
            llGame.setVisibility(View.VISIBLE);
            GlideUtils.displayImage(activity, game.getTitlepic(), ivGameIcon);
            tvGameName.setText(game.getTitle());
            // RxView.clicks sets the view's click listener, so each bind replaces the previous
            // one. Taps within 500 ms of an accepted tap are ignored, so a quick double tap opens
            // one detail page.
            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> GameDetailActivity.start(activity, game));
        }
    }
}

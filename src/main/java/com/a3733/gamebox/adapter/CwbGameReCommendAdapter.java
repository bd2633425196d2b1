package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.glide.GlideUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.ui.game.GameDetailActivity;

/**
 * Games recommended on a game's detail page, each drawn by the row layout given (its icon ivGameIcon and
 * title tvTitle); a tap opens the game's detail page.
 */
public class CwbGameReCommendAdapter extends HMBaseAdapter<BeanGame> {

    @LayoutRes
    private final int layoutId;

    public CwbGameReCommendAdapter(Activity activity, @LayoutRes int layoutId) {
        super(activity);
        this.layoutId = layoutId;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Every row uses the one layout from the constructor; viewType is not used.
        return new GameHolder(inflate(parent, layoutId));
    }

    public class GameHolder extends HMBaseViewHolder {
        private final ImageView ivGameIcon;
        private final TextView tvTitle;

        public GameHolder(View itemView) {
            super(itemView);
            // The given layout may lack either view; findViewById then gives null, which onBind
            // checks for.
            ivGameIcon = itemView.findViewById(R.id.ivGameIcon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }

        @Override
        public void onBind(int position) {
            BeanGame game = getItem(position);
            // A null game leaves the row as last bound, and its click listener is not replaced.
            if (game == null) {
                return;
            }
            if (ivGameIcon != null) {
                GlideUtils.loadRoundImage(mActivity, game.getTitlepic(), ivGameIcon, 12f, R.drawable.shape_place_holder);
            }
            if (tvTitle != null) {
                tvTitle.setText(game.getTitle());
            }
            // Set again on every bind so a recycled row opens its current game. The icon view,
            // possibly null, is passed along with the game.
            itemView.setOnClickListener(v -> GameDetailActivity.start(mActivity, game, ivGameIcon));
        }
    }
}

package com.a3733.cwbgamebox.adapter;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.glide.GlideUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.databinding.ItemNewGameFilterTopGameBinding;
import com.a3733.gamebox.ui.game.GameDetailActivity;

// A top game of the new-game filter: its icon and name; a tap opens its detail page
class NewGameFilterTopGameAdapterClosure extends HMBaseAdapter<BeanGame>.BaseViewHolder<ItemNewGameFilterTopGameBinding, BeanGame> {
    public final NewGameFilterTopGameAdapter outerAdapter;

    public NewGameFilterTopGameAdapterClosure(NewGameFilterTopGameAdapter adapter, ItemNewGameFilterTopGameBinding binding) {
        adapter.super(binding);
        outerAdapter = adapter;
    }

    /**
     * Recycled rows rebind everything here, including the click listener.
     */
    @Override
    public void onBindNew(int position, BeanGame game) {
        binding.tvTitle.setText(game.getTitle());
        // shape_place_holder is shown while the icon loads.
        GlideUtils.displayImage(NewGameFilterTopGameAdapter.access$000(outerAdapter), game.getTitlepic(), binding.ivGameIcon, R.drawable.shape_place_holder);
        // The listener is replaced on every bind, so a recycled row opens the game it now shows.
        itemView.setOnClickListener(v -> GameDetailActivity.start(NewGameFilterTopGameAdapter.access$100(outerAdapter), game));
    }
}

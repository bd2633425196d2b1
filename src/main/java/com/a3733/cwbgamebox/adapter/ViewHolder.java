package com.a3733.cwbgamebox.adapter;

import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.glide.GlideUtils;

import com.a3733.cwbgamebox.bean.BeanCommentEmoji;
import com.a3733.gamebox.databinding.ItemCommentEmojiBinding;
import com.a3733.gamebox.util.RxViewUtils;

/** A row of {@link CommentEmojiAdapter}: the emoji's picture; a click hands its address to the adapter's listener. */
class ViewHolder extends HMBaseViewHolder {

    private final CommentEmojiAdapter adapter;
    private final ItemCommentEmojiBinding binding;

    ViewHolder(CommentEmojiAdapter adapter, ItemCommentEmojiBinding binding) {
        super(binding.getRoot());
        this.adapter = adapter;
        this.binding = binding;
        // Set once per holder, so the item is read at click time rather than fixed at bind.
        RxViewUtils.onClick(binding.getRoot(), o -> {
            BeanCommentEmoji.BeanEmoji item = adapter.getItem(getBindingAdapterPosition());
            // A missing item or listener makes the click do nothing.
            if (item != null && adapter.listener != null) {
                adapter.listener.onSelect(item.getUrl());
            }
        });
    }

    @Override
    public void onBind(int position) {
        BeanCommentEmoji.BeanEmoji item = adapter.getItem(position);
        // A missing item leaves the old picture in place.
        if (item != null) {
            GlideUtils.displayImage(adapter.mActivity, GlideUtils.toLoadModel(item.getUrl()), binding.ivEmoji);
        }
    }
}

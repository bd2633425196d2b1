/*
 * Shows comment emojis as a list, one row per emoji, each built from the item_comment_emoji layout
 * binding.
 */
package com.a3733.cwbgamebox.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;

import com.a3733.cwbgamebox.bean.BeanCommentEmoji;
import com.a3733.gamebox.R;
import com.a3733.gamebox.databinding.ItemCommentEmojiBinding;

public class CommentEmojiAdapter extends HMBaseAdapter<BeanCommentEmoji.BeanEmoji> {

    public OnSelectEmoji listener;

    public CommentEmojiAdapter(Activity activity, OnSelectEmoji listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // The holder gets the adapter itself, so it can reach the public listener field.
        return new ViewHolder(this, (ItemCommentEmojiBinding) getBinding(parent, R.layout.item_comment_emoji));
    }

    /**
     * Callers subclass this abstract class rather than implement an interface, passing the emoji's
     * text to onSelect.
     */
    public static abstract class OnSelectEmoji {
        public abstract void onSelect(String text);
    }

}

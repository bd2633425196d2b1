package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.luhaoming.libraries.base.HMBaseAdapter;
import cn.luhaoming.libraries.base.HMBaseViewHolder;
import cn.luhaoming.libraries.glide.GlideUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.NewImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of a game's screenshots on its simple detail page, with a "more" tail item when asked for.
 */
public class CommonGameScreenshotsAdapter extends HMBaseAdapter<NewImageBean> {

    private static final int VIEW_TYPE_IMAGE = 0;
    private static final int VIEW_TYPE_MORE = 1;

    public interface OnItemClickedListener {
        void onItemClicked(View view, int position);

        void onMoreClicked();
    }

    private boolean showFooter;
    private OnItemClickedListener onItemClickedListener;

    public CommonGameScreenshotsAdapter(Activity activity, boolean showFooter) {
        super(activity);
        this.showFooter = showFooter;
        setEnableFooter(false);
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.onItemClickedListener = listener;
    }

    public void setShowFooter(boolean showFooter) {
        // Only changes the flag; the list picks it up the next time it asks for the count.
        this.showFooter = showFooter;
    }

    /** The game's screenshots (its morepic's big pictures). */
    public void setData(BeanGame game) {
        List<NewImageBean> images = new ArrayList<>();
        // A null game, morepic or big list gives an empty row.
        if (game != null && game.getMorepic() != null && game.getMorepic().getBig() != null) {
            for (String url : game.getMorepic().getBig()) {
                images.add(new NewImageBean(url));
            }
        }
        setItems(images);
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // The "more" tail is added only when showFooter is set and there is at least one
        // screenshot: 4 screenshots give 5 items, none give 0.
        return showFooter && count > 0 ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the screenshot count are the tail; with 4 screenshots, that is only
        // position 4.
        return position >= items.size() ? VIEW_TYPE_MORE : VIEW_TYPE_IMAGE;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_MORE) {
            return new MoreViewHolder(inflate(parent, R.layout.item_cwb_game_screenshot_more));
        }
        return new ImageViewHolder(inflate(parent, R.layout.item_cwb_game_screenshot));
    }

    public class ImageViewHolder extends HMBaseViewHolder {
        private final ImageView ivImage;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
        }

        @Override
        public void onBind(int position) {
            // A null screenshot leaves the holder as it was last bound.
            NewImageBean item = getItem(position);
            if (item == null) {
                return;
            }
            GlideUtils.loadRoundImage(mActivity, item.getImgUrl(), ivImage, 8f, R.drawable.shape_place_holder);
            itemView.setOnClickListener(v -> {
                if (onItemClickedListener != null) {
                    // Screenshots start at position 0, so the adapter position is the screenshot
                    // index.
                    onItemClickedListener.onItemClicked(v, getBindingAdapterPosition());
                }
            });
        }
    }

    public class MoreViewHolder extends HMBaseViewHolder {

        public MoreViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(int position) {
            // The tail has no item; it reports through onMoreClicked instead of an index.
            itemView.setOnClickListener(v -> {
                if (onItemClickedListener != null) {
                    onItemClickedListener.onMoreClicked();
                }
            });
        }
    }
}

package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.text.TextUtils;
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
 * The album row of a game's detail page: the game's video first (its thumbnail with a play mark) when it
 * has one, then its screenshots, and a "more" tail item when asked for. A tap on a screenshot hands its
 * index among the screenshots; the tail opens the first one.
 */
public class CommonGameScreenshots2Adapter extends HMBaseAdapter<NewImageBean> {

    private static final int VIEW_TYPE_IMAGE = 0;
    private static final int VIEW_TYPE_MORE = 1;
    private static final int VIEW_TYPE_VIDEO = 2;

    public interface OnItemClickedListener {
        void onItemClicked(View view, int position);

        void onVideoClicked();
    }

    private boolean showFooter;
    private String videoThumb;
    private OnItemClickedListener onItemClickedListener;

    public CommonGameScreenshots2Adapter(Activity activity) {
        super(activity);
        setEnableFooter(false);
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.onItemClickedListener = listener;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /** The game's screenshots (its morepic's big pictures), after its video's thumbnail videoThumb if any. */
    public void setData(BeanGame game, String videoThumb) {
        this.videoThumb = videoThumb;
        List<NewImageBean> images = new ArrayList<>();
        if (game != null && game.getMorepic() != null && game.getMorepic().getBig() != null) {
            for (String url : game.getMorepic().getBig()) {
                images.add(new NewImageBean(url));
            }
        }
        setItems(images);
    }

    private int videoCount() {
        // An empty or null thumbnail means there is no video slot; the thumbnail alone decides
        // this.
        return TextUtils.isEmpty(videoThumb) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount() + videoCount();
        // Order is the video (0 or 1 item), the screenshots, then "more" when showFooter is set
        // and anything comes before it. A video, 3 screenshots and the footer give 5 items.
        return showFooter && count > 0 ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < videoCount()) {
            return VIEW_TYPE_VIDEO;
        }
        // Past the video and the screenshots only the tail is left; in the example above, that is
        // position 4.
        return position - videoCount() >= items.size() ? VIEW_TYPE_MORE : VIEW_TYPE_IMAGE;
    }

    @Override
    public HMBaseViewHolder onCreate(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_MORE) {
            return new MoreViewHolder(inflate(parent, R.layout.item_cwb_game_screenshot_more));
        }
        if (viewType == VIEW_TYPE_VIDEO) {
            return new VideoViewHolder(inflate(parent, R.layout.item_common_game_screenshot_video));
        }
        return new ImageViewHolder(inflate(parent, R.layout.item_cwb_game_screenshot));
    }

    public class VideoViewHolder extends HMBaseViewHolder {
        private final ImageView ivImage;

        public VideoViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
        }

        @Override
        public void onBind(int position) {
            // The thumbnail comes from the adapter, not from the row's item, because the video
            // slot has no item in the list.
            GlideUtils.loadRoundImage(mActivity, videoThumb, ivImage, 8f, R.drawable.shape_place_holder);
            itemView.setOnClickListener(v -> {
                if (onItemClickedListener != null) {
                    onItemClickedListener.onVideoClicked();
                }
            });
        }
    }

    public class ImageViewHolder extends HMBaseViewHolder {
        private final ImageView ivImage;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
        }

        @Override
        public void onBind(int position) {
            // The screenshot index is the position less the video slot: with a video, position 1
            // is screenshot 0.
            NewImageBean item = getItem(position - videoCount());
            if (item == null) {
                return;
            }
            GlideUtils.loadRoundImage(mActivity, item.getImgUrl(), ivImage, 8f, R.drawable.shape_place_holder);
            itemView.setOnClickListener(v -> {
                if (onItemClickedListener != null) {
                    // The listener gets the screenshot index, not the adapter position, so its
                    // counting starts after the video.
                    onItemClickedListener.onItemClicked(v, getBindingAdapterPosition() - videoCount());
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
            itemView.setOnClickListener(v -> {
                // Opens screenshot 0. With no screenshots and only a video, the tap does nothing.
                if (onItemClickedListener != null && !items.isEmpty()) {
                    onItemClickedListener.onItemClicked(v, 0);
                }
            });
        }
    }
}

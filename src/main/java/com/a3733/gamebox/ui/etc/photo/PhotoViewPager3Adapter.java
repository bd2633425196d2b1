package com.a3733.gamebox.ui.etc.photo;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.luhaoming.libraries.glide.GlideUtils;
import cn.luhaoming.libraries.photoviewer.ImageBean;
import cn.luhaoming.libraries.widget.SmoothImageView;

import com.a3733.gamebox.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the image viewer: one image each, loaded with GlideUtils; a tap closes the viewer.
 */
public class PhotoViewPager3Adapter extends PagerAdapter {

    private final PhotoViewer3Activity activity;
    private final boolean bgTrans;
    private final List<ImageBean> items = new ArrayList<>();
    /**
     * Pages by position, added in instantiateItem and removed in destroyItem. getPhotoView gives
     * null for a page not currently built.
     */
    private final SparseArray<View> pages = new SparseArray<>();
    /**
     * -1 means no page starts hidden.
     */
    private int rawPosition = -1;
    private boolean localImage;

    public PhotoViewPager3Adapter(PhotoViewer3Activity activity, boolean bgTrans) {
        this.activity = activity;
        this.bgTrans = bgTrans;
    }

    /** The page the viewer opens on: its image stays hidden until the opening animation shows it. */
    public void setRawPosition(int rawPosition) {
        this.rawPosition = rawPosition;
    }

    public void setIsLocalImage(boolean localImage) {
        this.localImage = localImage;
    }

    /**
     * The images are copied, and null leaves the pager empty.
     */
    public void setItems(ArrayList<ImageBean> images) {
        items.clear();
        if (images != null) {
            items.addAll(images);
        }
        notifyDataSetChanged();
    }

    public View getPhotoView(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page view is its own key object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.item_photo_viewer_page, container, false);
        page.setBackgroundColor(bgTrans ? Color.TRANSPARENT : Color.BLACK);
        SmoothImageView photoView = page.findViewById(R.id.photoView);
        ImageBean item = items.get(position);
        String url = item.getImgUrl();
        // Local images not starting with "http" load as files, so "/sdcard/a.png" becomes a File.
        // Everything else, "https" addresses included, goes through GlideUtils.
        Object model = localImage && url != null && !url.startsWith("http") ? new File(url) : GlideUtils.toLoadModel(url);
        GlideUtils.displayImage(activity, model, photoView);
        // The page the viewer opens on keeps its image hidden until the opening animation shows
        // it.
        photoView.setVisibility(position == rawPosition ? View.INVISIBLE : View.VISIBLE);
        // A tap on the image or on the background closes the viewer.
        View.OnClickListener close = v -> activity.finish();
        photoView.setOnClickListener(close);
        page.setOnClickListener(close);
        container.addView(page);
        // A page built again for the same position replaces the earlier entry.
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        pages.remove(position);
    }
}

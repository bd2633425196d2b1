package com.a3733.gamebox.adapter.homepage;

import android.app.Activity;
import android.text.TextUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.bean.JBeanIndexIndex;
import com.a3733.gamebox.util.ActionUtils;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import cn.luhaoming.libraries.glide.GlideUtils;

/** A banner's pictures (the background picture, else the icon), with rounded corners; a tap does the banner's action. */
public class BannerImageAdapter extends com.youth.banner.adapter.BannerImageAdapter<JBeanIndexIndex.BannerBean> {

    private final Activity activity;

    /**
     * The radius stays 0 until setRadius is called.
     */
    private float radius;

    public BannerImageAdapter(Activity activity, List<JBeanIndexIndex.BannerBean> list) {
        super(list);
        this.activity = activity;
    }

    /** The corners' radius, in dp. */
    public BannerImageAdapter setRadius(float radius) {
        // Returns this so the call can be chained after the constructor.
        this.radius = radius;
        return this;
    }

    @Override
    public void onBindView(BannerImageHolder holder, JBeanIndexIndex.BannerBean data, int position, int size) {
        // A null or empty background picture falls back to the icon.
        String url = TextUtils.isEmpty(data.getBgImgUrl()) ? data.getIconUrl() : data.getBgImgUrl();
        GlideUtils.loadRoundImage(activity, url, holder.imageView, radius, R.drawable.shape_place_holder10);
        holder.itemView.setOnClickListener(v -> ActionUtils.handleAction(activity, data));
    }
}

/*
 * Supplies images to a NineView: it holds the image list, creates center-cropped child views with
 * a placeholder, and opens a full-screen viewer on click. Before opening, it records where each
 * child sits on screen so the viewer can start from those bounds.
 */
package com.a3733.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import cn.luhaoming.libraries.photoviewer.ImageBean;

import com.a3733.gamebox.R;
import com.a3733.gamebox.ui.etc.ImageViewerActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class NineViewAdapter implements Serializable {

    public Context context;
    public ArrayList<ImageBean> imageList;

    public NineViewAdapter(Context context, ArrayList<ImageBean> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    public ImageView createImageView(Context context) {
        ImageView imageView = new NineViewWrapper(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.ic_default_color);
        return imageView;
    }

    public ArrayList<ImageBean> getImageInfo() {
        return imageList;
    }

    /**
     * imageBeans needs at least as many entries as nineView has children, and context must be an
     * Activity for the cast. position is passed to the viewer unchanged.
     */
    public void onImageItemClick(Context context, NineView nineView, View v, int position, ArrayList<ImageBean> imageBeans) {
        int count = nineView.getChildCount();
        for (int idx = 0; idx < count; ++idx) {
            ImageBean item = imageBeans.get(idx);
            Rect bounds = new Rect();
            // The global visible rect gives on-screen coordinates, which reach the viewer inside
            // each ImageBean.
            nineView.getChildAt(idx).getGlobalVisibleRect(bounds);
            item.setBounds(bounds);
        }
        ImageViewerActivity.startTrans((Activity) context, imageBeans, position);
    }

    public void setImageInfoList(ArrayList<ImageBean> imageList) {
        this.imageList = imageList;
    }
}

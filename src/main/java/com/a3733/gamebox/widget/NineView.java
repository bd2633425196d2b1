package com.a3733.gamebox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.luhaoming.libraries.glide.GlideUtils;
import cn.luhaoming.libraries.photoviewer.ImageBean;
import cn.luhaoming.libraries.util.DisplayUtils;

import java.util.ArrayList;

/**
 * Up to nine pictures in a grid of three columns (one picture alone takes two columns); a tap on one
 * hands it to the adapter, which opens the pictures' viewer.
 */
public class NineView extends ViewGroup {

    public static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private final int gap;
    private NineViewAdapter adapter;

    public NineView(Context context) {
        this(context, null);
    }

    public NineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = DisplayUtils.dp2px(4f);
    }

    public NineViewAdapter getAdapter() {
        return adapter;
    }

    /** Shows the adapter's pictures (the first nine). */
    public void setAdapter(NineViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        ArrayList<ImageBean> images = adapter == null ? null : adapter.getImageInfo();
        if (images == null) {
            return;
        }
        int count = Math.min(images.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            ImageBean image = images.get(i);
            ImageView imageView = adapter.createImageView(getContext());
            String url = image.getThumbUrl() != null && !image.getThumbUrl().isEmpty()
                    ? image.getThumbUrl() : image.getImgUrl();
            GlideUtils.displayImage(getContext(), url, imageView);
            final int position = i;
            imageView.setOnClickListener(v -> {
                ArrayList<ImageBean> shown = new ArrayList<>(images.subList(0, getChildCount()));
                adapter.onImageItemClick(getContext(), NineView.this, v, position, shown);
            });
            addView(imageView);
        }
    }

    private int columnsFor(int count) {
        return count == 1 ? 2 : count == 4 ? 2 : COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int available = width - getPaddingLeft() - getPaddingRight();
        int cell = (available - gap * (COLUMNS - 1)) / COLUMNS;
        int size = count == 1 ? cell * 2 + gap : cell;
        int columns = columnsFor(count);
        int rows = (count + columns - 1) / columns;
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        int height = rows * size + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int columns = columnsFor(count);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int size = child.getMeasuredWidth();
            int left = getPaddingLeft() + (i % columns) * (size + gap);
            int top = getPaddingTop() + (i / columns) * (size + gap);
            child.layout(left, top, left + size, top + size);
        }
    }
}

package com.a3733.gamebox.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.luhaoming.libraries.glide.GlideUtils;
import cn.luhaoming.libraries.util.DisplayUtils;

import com.a3733.gamebox.R;
import com.a3733.gamebox.magic.GalleryMagic;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding2.view.RxView;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 选择的图片 + 末尾的添加按钮 (未选满时)。添加按钮的布局和图片右上角的删除图标可换；
 * 点添加按钮、点图片 (查看) 和点删除图标都交给 {@link OnOperateImageListener}。
 */
public class RebatePhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;

    public final Activity activity;
    public final List<GalleryMagic.BeanImage> images;
    public final LayoutInflater inflater;
    /**
     * The cap on cells in all, the add button included. The default is 9.
     */
    public int maxSize = 9;
    public int addLayoutId = R.layout.item_add_up_comment;
    /**
     * 0 keeps the delete icon that the photo layout already has.
     */
    public int closeResId;
    public OnOperateImageListener listener;

    public RebatePhotoAdapter(Activity activity, List<GalleryMagic.BeanImage> images) {
        this.activity = activity;
        this.images = images;
        this.inflater = LayoutInflater.from(activity);
    }

    /** 添加按钮的布局 (其中的 ivAddImage 是按钮)。 */
    public void setAddLayoutId(int addLayoutId) {
        this.addLayoutId = addLayoutId;
    }

    /** 图片上删除图标的图片。 */
    public void setCloseResId(int closeResId) {
        this.closeResId = closeResId;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setIsUserChooseToDeleteImage(OnOperateImageListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One cell per image plus the add button, capped at maxSize. With maxSize 9, 3 images give
        // 4 cells, and 9 images give 9 cells with no add button.
        return Math.min(images.size() + 1, maxSize);
    }

    @Override
    public int getItemViewType(int position) {
        // The add button is the cell right after the last image, and only while that place is
        // under maxSize.
        return position == images.size() && position < maxSize ? TYPE_ADD : TYPE_PHOTO;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            return new AddHolder(inflater.inflate(addLayoutId, parent, false));
        }
        return new PhotoHolder(inflater.inflate(R.layout.item_picker_photo_up_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddHolder) {
            View add = ((AddHolder) holder).add;
            // Only the first click in each 500 ms is taken, so a quick double tap acts once.
            RxView.clicks(add).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> operate(add, holder.getBindingAdapterPosition(), false));
        } else if (holder instanceof PhotoHolder) {
            PhotoHolder photoHolder = (PhotoHolder) holder;
            String path = getPath(images.get(position));
            // A path starting with "http" is loaded as a remote image. Any other path is treated
            // as a local file, center-cropped with 4dp rounded corners.
            if (path.startsWith("http")) {
                GlideUtils.displayImage(activity, path, photoHolder.photo);
            } else {
                Glide.with(activity)
                        .load(Uri.fromFile(new File(path)))
                        .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DisplayUtils.dp2px(4f))))
                        .into(photoHolder.photo);
            }
            if (closeResId != 0) {
                photoHolder.close.setImageResource(closeResId);
            }
            RxView.clicks(photoHolder.close).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> operate(photoHolder.close, holder.getBindingAdapterPosition(), true));
            RxView.clicks(photoHolder.photo).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> operate(photoHolder.photo, holder.getBindingAdapterPosition(), false));
        }
    }

    private void operate(View view, int position, boolean isDelete) {
        // Clicks are dropped when there is no listener or the holder is no longer bound
        // (NO_POSITION).
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onImageOperate(view, position, isDelete);
        }
    }

    /** 图片的路径: 其 path, 没有时取所选媒体的路径。 */
    public String getPath(GalleryMagic.BeanImage image) {
        if (image == null) {
            return "";
        }
        String path = image.getPath();
        if (TextUtils.isEmpty(path) && image.getLocalMedia() != null) {
            path = image.getLocalMedia().getPath();
        }
        return path == null ? "" : path;
    }

    static class AddHolder extends RecyclerView.ViewHolder {
        final View add;

        AddHolder(View itemView) {
            super(itemView);
            View button = itemView.findViewById(R.id.ivAddImage);
            // A layout without ivAddImage uses the whole cell as the button.
            add = button == null ? itemView : button;
        }
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final ImageView close;

        PhotoHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_photo);
            close = itemView.findViewById(R.id.v_selected);
        }
    }

    public interface OnOperateImageListener {
        /** view: 被点的视图; isDelete: 点的是删除图标。返回值未用。 */
        boolean onImageOperate(View view, int position, boolean isDelete);
    }
}

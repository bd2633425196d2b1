/*
 * Shows a RecyclerView grid of picked images for a comment, followed by one add tile while fewer
 * than maxCount images are held. getItemCount and getItemViewType both read the images list and
 * maxCount to decide whether the add tile exists and where it sits. onCreateViewHolder inflates
 * one layout per view type, and onBindViewHolder loads each picture and wires its clicks. Every
 * click, whether on the add tile, a photo or its selection corner, goes to a single
 * OnOprateImageListener with the position and a flag. The list is stored by reference, so changes
 * the caller makes to it appear once the adapter is notified.
 */
package com.a3733.cwbgamebox.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class UpCommentPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;

    public ArrayList<GalleryMagic.BeanImage> images;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Upper bound on tiles shown, counting the add tile. It defaults to 9 and is changed through
     * setMaxSize.
     */
    public int maxCount = 9;
    /**
     * The one listener that receives every tile click; while it is null, clicks are ignored.
     */
    public OnOprateImageListener mIUserChooseToSeeOrDelete;

    public UpCommentPhotoAdapter(Context context, ArrayList<GalleryMagic.BeanImage> images) {
        this.images = images;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setMaxSize(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getItemCount() {
        // One slot is added for the add tile, then the total is capped at maxCount. With maxCount
        // 9, three images give 4 items, and nine images give 10, capped to 9, which leaves no add
        // tile.
        int count = images.size() + 1;
        if (count > maxCount) {
            return maxCount;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile is the slot just past the last image. With three images, position 3 is
        // TYPE_ADD and positions 0 to 2 are photos.
        if (position == images.size() && position != maxCount) {
            return TYPE_ADD;
        } else {
            return TYPE_PHOTO;
        }
    }

    /**
     * Uses the bean's own path, or the LocalMedia path when that one is empty. It returns an empty
     * string when the bean is null or both paths are null.
     */
    public String getPath(GalleryMagic.BeanImage beanImage) {
        String path = "";
        if (beanImage != null) {
            String beanImagePath = beanImage.getPath();
            if (TextUtils.isEmpty(beanImagePath)) {
                if (beanImage.getLocalMedia() != null) {
                    beanImagePath = beanImage.getLocalMedia().getPath();
                }
            }
            if (beanImagePath != null) {
                path = beanImagePath;
            }
        }
        return path;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            if (!(holder instanceof AddImageViewHolder)) {
                return;
            }
            final AddImageViewHolder addHolder = (AddImageViewHolder) holder;
            // throttleFirst passes only the first click in each 500 ms window, so a quick double
            // tap is reported once. The listener gets isDelete false here.
            RxView.clicks(AddImageViewHolder.getImage(addHolder))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (mIUserChooseToSeeOrDelete != null) {
                                mIUserChooseToSeeOrDelete.onImageOperate(AddImageViewHolder.getImage(addHolder), position, false);
                            }
                        }
                    });
        } else if (getItemViewType(position) == TYPE_PHOTO) {
            if (!(holder instanceof PhotoImageViewHolder)) {
                return;
            }
            final PhotoImageViewHolder photoHolder = (PhotoImageViewHolder) holder;

            GalleryMagic.BeanImage beanImage = images.get(position);
            String path = getPath(beanImage);
            // Remote addresses go through GlideUtils, which needs the context cast to Activity, so
            // the adapter must be built with an Activity for them. Any other path is loaded as a
            // local file.
            if (path.startsWith("http")) {
                GlideUtils.displayImage((Activity) context, path, PhotoImageViewHolder.getPhoto(photoHolder));
            } else {
                Uri u = Uri.fromFile(new File(path));
                // Local files get a centre crop with 4 dp rounded corners, a placeholder while
                // loading and a broken-image drawable on error. thumbnail(0.1f) first shows a
                // preview at a tenth of the size.
                BaseRequestOptions<RequestOptions> options = new RequestOptions();
                options.centerCrop().
                        placeholder(R.mipmap.__picker_ic_photo_black_48dp).
                        error(R.mipmap.__picker_ic_broken_image_black_48dp);
                options.transform(new CenterCrop(),
                        new RoundedCorners(DisplayUtils.dp2px(4.0f)));
                Glide.with(context)
                        .load(u)
                        .apply(options)
                        .thumbnail(0.1f)
                        .into(PhotoImageViewHolder.getPhoto(photoHolder));
            }

            //多选框
            RxView.clicks(PhotoImageViewHolder.getSelected(photoHolder))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (mIUserChooseToSeeOrDelete != null) {
                                // The selection corner is the only view reported with isDelete
                                // true, which lets the listener tell removal apart from viewing.
                                mIUserChooseToSeeOrDelete.onImageOperate(PhotoImageViewHolder.getSelected(photoHolder), position, true);
                            }
                        }
                    });

            //点击大图
            RxView.clicks(PhotoImageViewHolder.getPhoto(photoHolder))
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (mIUserChooseToSeeOrDelete != null) {
                                // A tap on the photo itself reports isDelete false, as the add
                                // tile does, so the listener must tell them apart by the view or
                                // the position it receives.
                                mIUserChooseToSeeOrDelete.onImageOperate(PhotoImageViewHolder.getPhoto(photoHolder), position, false);
                            }
                        }
                    });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every viewType other than TYPE_ADD gets the photo layout.
        if (viewType == TYPE_ADD) {
            View view = inflater.inflate(R.layout.item_add_up_comment, parent, false);
            AddImageViewHolder holder = new AddImageViewHolder(view);
            return holder;
        }
        View view = inflater.inflate(R.layout.item_picker_photo_up_comment, parent, false);
        PhotoImageViewHolder holder = new PhotoImageViewHolder(view);
        return holder;
    }

    /**
     * Sets the single listener used for add, selection-corner and photo clicks.
     */
    public void setIsUserChooseToDeleteImage(OnOprateImageListener l) {
        this.mIUserChooseToSeeOrDelete = l;
    }

    public static class AddImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public AddImageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.ivAddImage);
        }

        public static ImageView getImage(AddImageViewHolder holder) {
            return holder.image;
        }
    }

    public static class PhotoImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public ImageView selected;

        public PhotoImageViewHolder(View inflate) {
            super(inflate);
            this.photo = (ImageView) inflate.findViewById(R.id.iv_photo);
            this.selected = (ImageView) inflate.findViewById(R.id.v_selected);
        }

        public static ImageView getPhoto(PhotoImageViewHolder holder) {
            return holder.photo;
        }

        public static ImageView getSelected(PhotoImageViewHolder holder) {
            return holder.selected;
        }

    }

    /**
     * Receives the clicked view, its adapter position, and a flag that is true only for the
     * selection corner. This adapter never reads the returned boolean.
     */
    public interface OnOprateImageListener {
        boolean onImageOperate(View view, int position, boolean isDelete);
    }

}

package com.a3733.gamebox.magic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import cn.luhaoming.libraries.glide.GlideUtils;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images from the phone's gallery with PictureSelector.
 */
public class GalleryMagic {

    /**
     * The result of a single pick: onSuccess with the file path, or onFail when the result came
     * back empty.
     */
    public interface GalleryCallback {
        void onSuccess(String path);

        void onFail(String msg);
    }

    /**
     * Every method is a no-op by default. deliver calls both onSelected and onPickMultiple, so an
     * implementation of both handles each pick twice.
     */
    public interface GalleryMultiPleCallback {
        default void onMessage(String msg) {
        }

        default void onSelected(List<BeanImage> images) {
        }

        default void onPickSingle(String filePath) {
        }

        default void onPickMultiple(List<BeanImage> imgList) {
        }
    }

    public static class BeanImage implements Serializable {
        private String path;
        private String thumb;
        /**
         * Transient: after serialization it is null, and selectImages then does not pass that
         * image back as already chosen.
         */
        private transient LocalMedia localMedia;

        public BeanImage(String path, String thumb) {
            this.path = path;
            this.thumb = thumb;
        }

        public String getPath() {
            return path;
        }

        public String getThumb() {
            return thumb;
        }

        public LocalMedia getLocalMedia() {
            return localMedia;
        }

        public void setLocalMedia(LocalMedia localMedia) {
            this.localMedia = localMedia;
        }
    }

    /**
     * Every load goes through Glide. maxWidth and maxHeight are not used, and pausing or resuming
     * requests does nothing.
     */
    private static final ImageEngine IMAGE_ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            GlideUtils.displayImage(context, url, imageView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            GlideUtils.displayImage(context, url, imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            GlideUtils.displayImage(context, url, imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            GlideUtils.displayImage(context, url, imageView);
        }

        @Override
        public void pauseRequests(Context context) {
        }

        @Override
        public void resumeRequests(Context context) {
        }
    };

    /**
     * Static, so only one multiple pick waits at a time. A new selectImages replaces the earlier
     * callback.
     */
    private static GalleryMultiPleCallback pendingCallback;

    public static void pickImage(AppCompatActivity activity, GalleryCallback callback) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(IMAGE_ENGINE)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result == null || result.isEmpty()) {
                            callback.onFail("未选择图片");
                            return;
                        }
                        callback.onSuccess(pathOf(result.get(0)));
                    }

                    // Cancelling calls neither onSuccess nor onFail.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    public static void chooseMultiple(Activity activity, GalleryMultiPleCallback callback, int max, List<BeanImage> selected) {
        selectImages(activity, callback, max, selected);
    }

    public static void selectImages(Activity activity, GalleryMultiPleCallback callback, int max, List<BeanImage> selected) {
        ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
        if (selected != null) {
            for (BeanImage image : selected) {
                // Only images that still carry their LocalMedia can be shown as already chosen.
                if (image.getLocalMedia() != null) {
                    selectedMedia.add(image.getLocalMedia());
                }
            }
        }
        // Set before the gallery opens, so a result that arrives through onActivityResult finds
        // it.
        pendingCallback = callback;
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(IMAGE_ENGINE)
                .setMaxSelectNum(max)
                .setSelectedData(selectedMedia)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Cleared before delivering, so a later onActivityResult for the same pick
                        // finds no callback. Each pick reaches the callback once.
                        pendingCallback = null;
                        deliver(callback, result);
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled pick also empties the slot, so a late onActivityResult
                        // delivers nothing.
                        pendingCallback = null;
                    }
                });
    }

    /** Hands a result that came back through onActivityResult to the waiting multiple-choice callback. */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only a successful PictureSelector result with a callback still waiting is handled;
        // anything else is ignored.
        if (requestCode != PictureConfig.CHOOSE_REQUEST || resultCode != Activity.RESULT_OK || pendingCallback == null) {
            return;
        }
        GalleryMultiPleCallback callback = pendingCallback;
        pendingCallback = null;
        deliver(callback, PictureSelector.obtainSelectorList(data));
    }

    private static void deliver(GalleryMultiPleCallback callback, List<LocalMedia> result) {
        List<BeanImage> images = new ArrayList<>();
        if (result != null) {
            for (LocalMedia media : result) {
                String path = pathOf(media);
                // The same path serves as both the path and the thumbnail.
                BeanImage image = new BeanImage(path, path);
                image.setLocalMedia(media);
                images.add(image);
            }
        }
        callback.onSelected(images);
        callback.onPickMultiple(images);
    }

    private static String pathOf(LocalMedia media) {
        String path = media.getAvailablePath();
        return path != null ? path : media.getPath();
    }
}

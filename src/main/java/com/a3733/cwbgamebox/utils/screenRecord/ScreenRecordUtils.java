package com.a3733.cwbgamebox.utils.screenRecord;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

/** Helpers around recorded videos. */
public class ScreenRecordUtils {

    /**
     * A frame of the video at videoPath scaled and cropped to width x height, or null when the file has none.
     * kind is the thumbnail kind (1 mini, 3 micro): a micro thumbnail is a square of the smaller side.
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            // A missing or unreadable file throws here; the error is logged and null is returned.
            retriever.setDataSource(videoPath);
            // With no time given, the retriever picks a representative frame itself.
            frame = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Released on every path; a failing release is only logged.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (frame == null) {
            return null;
        }
        if (kind == 3) {
            // For example, 320x180 with kind 3 becomes 180x180.
            width = height = Math.min(width, height);
        }
        // OPTIONS_RECYCLE_INPUT recycles frame, so it must not be used after this call.
        return ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}

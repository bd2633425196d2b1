package cn.luhaoming.libraries.photoviewer;

import android.graphics.Rect;

import java.io.Serializable;

/**
 * An image handed to the image viewer: its address, its thumbnail and where it sat on screen.
 */
public class ImageBean implements Serializable {

    private String imgUrl;
    private String thumbUrl;
    /**
     * Bounds are kept as four ints because Rect is not Serializable.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;

    public ImageBean() {
    }

    public ImageBean(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public Rect getBounds() {
        // Returns a new Rect each call; changing it does not change the bean.
        return new Rect(left, top, right, bottom);
    }

    public void setBounds(Rect bounds) {
        if (bounds == null) {
            // Null clears the bounds to an empty rect at 0, 0.
            left = top = right = bottom = 0;
            return;
        }
        left = bounds.left;
        top = bounds.top;
        right = bounds.right;
        bottom = bounds.bottom;
    }
}

package com.a3733.gamebox.util.share;

import java.io.Serializable;

/**
 * What is shared: a page (title, text, address, icon) or a picture file, and, for a share the server
 * describes, the kind and id of the shared object ({@code mType}, {@code mId}) with its share text.
 */
public class ShareInfo implements Serializable {

    /** Share types: a web page, or a picture. */
    public static final int SHARE_WEBPAGE = 4;
    /**
     * Every field is a String, int or boolean, so the whole object serializes; a new field must be
     * Serializable as well, or transient.
     */
    public static final int SHARE_IMAGE = 2;

    private String title;
    private String text;
    private String url;
    private String icon;
    /**
     * Path of the picture file, the content of a SHARE_IMAGE share.
     */
    private String image_file;
    /**
     * A new share is a web page unless setShare_type sets SHARE_IMAGE.
     */
    private int share_type = SHARE_WEBPAGE;
    private boolean toBitmap;
    private String share_text;
    private String mType;
    private String mId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImage_file() {
        return image_file;
    }

    public void setImage_file(String image_file) {
        this.image_file = image_file;
    }

    public int getShare_type() {
        return share_type;
    }

    /**
     * Takes any int with no check; SHARE_WEBPAGE and SHARE_IMAGE are the values defined here.
     */
    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }

    /** Whether the picture file is to be shared as a bitmap. */
    public boolean isToBitmap() {
        return toBitmap;
    }

    public void setToBitmap(boolean toBitmap) {
        this.toBitmap = toBitmap;
    }

    public String getShare_text() {
        return share_text;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    /**
     * Set only for shares the server describes; null otherwise.
     */
    public String getMType() {
        return mType;
    }

    public void setMType(String mType) {
        this.mType = mType;
    }

    public String getMId() {
        return mId;
    }

    public void setMId(String mId) {
        this.mId = mId;
    }
}

package com.a3733.gamebox.vest.zuhao.bean;

import java.io.Serializable;
import java.util.List;

/** One rentable game account (or the user's current rental order) of the account-rental pages. */
public class ZhItemBean implements Serializable {

    private String id;

    private String title;

    private String titlepic;

    private String titleimg;

    private String newstext;

    /**
     * Kept as text as received; nothing in this class parses it.
     */
    private String price;

    private String server;

    private String type;

    private int num;

    /**
     * The rental's end in seconds since the epoch, despite the name. ZhItemButton multiplies it by
     * 1000 and treats a time that is not in the future (e.g. 0) as not rented.
     */
    private long create_time;

    /**
     * Null when never set; this class does not substitute an empty list.
     */
    private List<String> photos;

    private boolean isCollected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }

    public String getTitleimg() {
        return titleimg;
    }

    public void setTitleimg(String titleimg) {
        this.titleimg = titleimg;
    }

    public String getNewstext() {
        return newstext;
    }

    public void setNewstext(String newstext) {
        this.newstext = newstext;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /** End of the rental, in seconds. */
    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    /** Whether the signed-in user collected this account. */
    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }
}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A game category, as the tags of a game's detail page name it.
 */
public class BeanGameCate implements Serializable {

    /**
     * Gson fills this from the "title" key. A missing key leaves it null.
     */
    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

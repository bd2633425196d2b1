package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A generic id and title pair. Both stay null after the empty constructor or when the keys are
 * missing.
 */
public class BeanIdTitle implements Serializable {
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    public BeanIdTitle() {
    }

    public BeanIdTitle(String id, String title) {
        this.id = id;
        this.title = title;
    }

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
}

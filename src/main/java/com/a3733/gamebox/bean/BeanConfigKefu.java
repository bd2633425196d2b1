package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 配置: 客服
 */
public class BeanConfigKefu implements Serializable {
    /**
     * Unannotated; used as the local row key in BeanConfigKefuDao.
     */
    private Long id;

    @SerializedName("qq")
    private String qq; // 客服QQ

    @SerializedName("qq_qun")
    private String qqQun; // 官方QQ群key

    public BeanConfigKefu() {
    }

    /**
     * The argument order id, qq, qqQun must stay aligned with the DAO's column reads.
     */
    public BeanConfigKefu(Long id, String qq, String qqQun) {
        this.id = id;
        this.qq = qq;
        this.qqQun = qqQun;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQqQun() {
        return qqQun;
    }

    public void setQqQun(String qqQun) {
        this.qqQun = qqQun;
    }
}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 配置: 接口IP
 */
public class BeanIP implements Serializable {
    /**
     * This is the local row key. It stays null until BeanIPDao inserts the row and writes the
     * generated id back.
     */
    private Long id;

    @SerializedName("ip")
    private String ip;

    public BeanIP() {
    }

    public BeanIP(Long id, String ip) {
        this.id = id;
        this.ip = ip;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}

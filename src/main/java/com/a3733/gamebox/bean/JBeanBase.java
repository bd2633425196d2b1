package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson includes superclass fields, so every answer that extends this reads code, msg and time from
 * the same object as its data.
 */
public class JBeanBase {
    /**
     * 0 when the key is absent.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("time")
    private long time; // 服务器时间(秒)

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 领取礼包的返回数据: 领到的礼包(含礼包码 cardpass)
 */
public class JBeanGetCardNumber extends JBeanBase implements Serializable {

    /**
     * Uses BeanCard directly, with no DataBean wrapper; null when the response has no "data"
     * object.
     */
    @SerializedName("data")
    private BeanCard data;

    public BeanCard getData() {
        return data;
    }

    public void setData(BeanCard data) {
        this.data = data;
    }
}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户信息的返回数据
 */
public class JBeanUser extends JBeanBase implements Serializable {

    /**
     * Null when the answer has no data key, so guard before use.
     */
    @SerializedName("data")
    private BeanUser data;

    public BeanUser getData() {
        return data;
    }

    public void setData(BeanUser data) {
        this.data = data;
    }
}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 限时兑换活动
 */
public class JBeanLimitWelfare extends JBeanBase {

    /**
     * Null when the answer carries no data key, so guard before use.
     */
    @SerializedName("data")
    private BeanLimitWelfare data;

    public BeanLimitWelfare getData() {
        return data;
    }

    public void setData(BeanLimitWelfare data) {
        this.data = data;
    }
}

/*
 * Wraps a single BeanCoupon that Gson reads from the response's "data" key; getData returns null
 * when that key is absent.
 */
package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

public class BeanCouponData extends JBeanBase {

    @SerializedName("data")
    private BeanCoupon data;

    public BeanCoupon getData() {
        return data;
    }

    public void setData(BeanCoupon data) {
        this.data = data;
    }
}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 我的代金券: 一页代金券
 */
public class JBeanMyCoupon extends JBeanBase {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The page's coupons sit under data.list. Both data and list stay null when the server omits
     * them.
     */
    public static class DataBean {

        @SerializedName("list")
        private List<BeanCoupon> list;

        public List<BeanCoupon> getList() {
            return list;
        }

        public void setList(List<BeanCoupon> list) {
            this.list = list;
        }
    }
}

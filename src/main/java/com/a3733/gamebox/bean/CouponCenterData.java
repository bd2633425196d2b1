package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 领券中心: 有代金券的游戏 (list) 或代金券 (coupon_list, 如 SVIP 专享券)
 */
public class CouponCenterData extends JBeanBase implements Serializable {

    /**
     * null when the answer carries no data object; code and msg still come from JBeanBase.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        @SerializedName("list")
        private List<CouponCenterBean> list;

        /**
         * Elements reuse JBeanAllCoupon.DataBean.BeanAllCoupon, so a change to that class changes
         * how this list parses too.
         */
        @SerializedName("coupon_list")
        private List<JBeanAllCoupon.DataBean.BeanAllCoupon> couponList;

        public List<CouponCenterBean> getList() {
            return list;
        }

        public void setList(List<CouponCenterBean> list) {
            this.list = list;
        }

        public List<JBeanAllCoupon.DataBean.BeanAllCoupon> getCouponList() {
            return couponList;
        }

        public void setCouponList(List<JBeanAllCoupon.DataBean.BeanAllCoupon> couponList) {
            this.couponList = couponList;
        }
    }
}

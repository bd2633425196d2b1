package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 小号订单的支付页地址
 */
public class JBeanXiaoHaoPayUrl extends JBeanBase {

    /**
     * There is no setter, so only parsing fills this. It stays null without a data key.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("pay_url")
        private String payUrl;

        public String getPayUrl() {
            return payUrl;
        }
    }
}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 交易市场上的一个小号
 */
public class JBeanXiaoHaoTrade extends JBeanBase {

    /**
     * The same BeanXiaoHaoTrade as each entry of JBeanXiaoHaoTradeList.
     */
    @SerializedName("data")
    private BeanXiaoHaoTrade data;

    public BeanXiaoHaoTrade getData() {
        return data;
    }
}

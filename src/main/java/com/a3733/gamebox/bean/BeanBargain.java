package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 对一个出售中小号的一次出价（压价）
 */
public class BeanBargain implements Serializable {

    /**
     * This is the text the server sends, so parse it before any sum or comparison.
     */
    @SerializedName("price")
    private String price; // 出价(元)

    @SerializedName("create_time")
    private long createTime; // 出价时间(秒)

    @SerializedName("status_str")
    private String statusStr; // 卖家处理结果

    public String getPrice() {
        return price;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getStatusStr() {
        return statusStr;
    }
}

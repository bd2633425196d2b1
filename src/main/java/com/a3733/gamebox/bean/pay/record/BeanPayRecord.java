package com.a3733.gamebox.bean.pay.record;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一条支付记录
 */
public class BeanPayRecord implements Serializable {

    @SerializedName("order_id")
    private String orderId;

    /**
     * Seconds, not milliseconds: multiply by 1000 before building a Date, e.g. 1700000000 becomes
     * 1700000000000.
     */
    @SerializedName("create_time")
    private long createTime; // 下单时间(秒)

    @SerializedName("pay_amount")
    private String payAmount;

    @SerializedName("pw")
    private String pw; // 支付方式

    @SerializedName("game_name")
    private String gameName;

    /**
     * A missing field parses as 0, which is neither listed status.
     */
    @SerializedName("status")
    private int status; // 1-未支付 2-支付成功

    @SerializedName("closed")
    private int closed; // 1-已取消

    public String getOrderId() {
        return orderId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPw() {
        return pw;
    }

    public String getGameName() {
        return gameName;
    }

    public int getStatus() {
        return status;
    }

    public int getClosed() {
        return closed;
    }

    /**
     * The only setter, so the record can be marked cancelled on the client.
     */
    public void setClosed(int closed) {
        this.closed = closed;
    }
}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 游戏详情的支付/交易标签
 */
public class BeanGameLabel implements Serializable {

    @SerializedName("type")
    private int type; // 1 小号交易, 2 金币支付, 3 畅玩卡

    @SerializedName("title")
    private String title;

    /**
     * A missing "is_ok" key leaves this at the primitive default, false, so the label reads as
     * unsupported.
     */
    @SerializedName("is_ok")
    private boolean is_ok; // 该游戏是否支持

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The getter keeps the field's underscore name.
     */
    public boolean getIs_ok() {
        return is_ok;
    }

    public void setIs_ok(boolean is_ok) {
        this.is_ok = is_ok;
    }
}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 领券中心的一行: 一个游戏和它的代金券合计 (张数、总面额)
 */
public class CouponCenterBean implements Serializable {

    /**
     * Either part is null when its key is missing from the row.
     */
    @SerializedName("game_info")
    private BeanGame gameInfo;

    @SerializedName("coupon_info")
    private CouponInfo couponInfo;

    public BeanGame getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(BeanGame gameInfo) {
        this.gameInfo = gameInfo;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    /**
     * count reads as 0 when its key is absent. sum_money stays a String as sent, so parse it
     * before adding amounts together.
     */
    public static class CouponInfo implements Serializable {

        @SerializedName("count")
        private int count;

        @SerializedName("sum_money")
        private String sum_money;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getSum_money() {
            return sum_money;
        }

        public void setSum_money(String sum_money) {
            this.sum_money = sum_money;
        }
    }
}

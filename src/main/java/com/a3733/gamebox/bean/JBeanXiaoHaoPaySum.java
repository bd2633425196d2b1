/*
 * Carries the amounts returned for a recycle request: getData exposes a PaySumBean whose fields
 * Gson fills one to one from snake_case keys, and the setters only store values, with no
 * arithmetic done here.
 */
package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 回收小号的返回数据
 */
public class JBeanXiaoHaoPaySum extends JBeanBase implements Serializable{

    @SerializedName("data")
    private PaySumBean data;

    public PaySumBean getData() {
        return data;
    }

    public void setData(PaySumBean data) {
        this.data = data;
    }

    /**
     * Numeric fields whose keys are missing from the JSON stay 0 and string fields stay null,
     * since Gson writes only the keys it finds.
     */
    public static class PaySumBean implements Serializable{
        /**
         * Stored as float while feeRate is double, so paySum keeps fewer digits, and widening it
         * to double later does not bring back lost digits.
         */
        @SerializedName("pay_sum")
        private float paySum;
        @SerializedName("fee_rate")
        private double feeRate;
        @SerializedName("recycle_ptb")
        private int recyclePtb;
        @SerializedName("recycle_gold")
        private int recycleGold;
        /**
         * Kept as a String, unlike feeRate, so it arrives as server-formatted text and is never
         * parsed into a number here.
         */
        @SerializedName("mem_recycle_rate")
        private String memRecycleRate;
        @SerializedName("min_fee_ptb")
        private int minFeePtb;
        @SerializedName("text1")
        private String text1;

        public double getFeeRate() {
            return feeRate;
        }

        public String getMemRecycleRate() {
            return memRecycleRate;
        }

        public int getMinFeePtb() {
            return minFeePtb;
        }

        public float getPaySum() {
            return paySum;
        }

        public int getRecycleGold() {
            return recycleGold;
        }

        public int getRecyclePtb() {
            return recyclePtb;
        }

        public String getText1() {
            return text1;
        }

        public void setFeeRate(double feeRate) {
            this.feeRate = feeRate;
        }

        public void setMemRecycleRate(String memRecycleRate) {
            this.memRecycleRate = memRecycleRate;
        }

        public void setMinFeePtb(int minFeePtb) {
            this.minFeePtb = minFeePtb;
        }

        public void setPaySum(float paySum) {
            this.paySum = paySum;
        }

        public void setRecycleGold(int recycleGold) {
            this.recycleGold = recycleGold;
        }

        public void setRecyclePtb(int recyclePtb) {
            this.recyclePtb = recyclePtb;
        }

        public void setText1(String text1) {
            this.text1 = text1;
        }
    }
}

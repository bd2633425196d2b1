package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一键领取(礼包、代金券)的结果
 */
public class JBeanAllGet extends JBeanBase implements Serializable {
    /**
     * Fixed at 1 so saved instances still read back after compatible field changes. Change it only
     * when a change breaks the serialized form.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean needs its own Serializable and serialVersionUID, because serializing the outer
     * object writes data too.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /** 这次领到的个数 */
        @SerializedName("success_count")
        private int successCount;
        /** 需要满足条件才能领取的代金券个数 */
        @SerializedName("number")
        private int number;
        /** 需要满足条件才能领取的礼包个数 */
        @SerializedName("condition_count")
        private int conditionCount;

        public int getSuccessCount() {
            return successCount;
        }

        public void setSuccessCount(int successCount) {
            this.successCount = successCount;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getConditionCount() {
            return conditionCount;
        }

        public void setConditionCount(int conditionCount) {
            this.conditionCount = conditionCount;
        }
    }
}

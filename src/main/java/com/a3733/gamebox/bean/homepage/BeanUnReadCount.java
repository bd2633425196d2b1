package com.a3733.gamebox.bean.homepage;

import com.a3733.gamebox.bean.JBeanBase;
import com.google.gson.annotations.SerializedName;

/**
 * 未读消息数
 */
public class BeanUnReadCount extends JBeanBase {
    /**
     * Null when the response has no "data", so getData().getSum() would throw; check it first. A
     * missing sum reads as 0.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("sum")
        private int sum; // 未读消息总数

        public int getSum() {
            return sum;
        }

        public void setSum(int sum) {
            this.sum = sum;
        }
    }
}

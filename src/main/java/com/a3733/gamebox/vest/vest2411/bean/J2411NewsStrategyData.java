package com.a3733.gamebox.vest.vest2411.bean;

import com.a3733.gamebox.bean.BeanNews;
import com.a3733.gamebox.bean.JBeanBase;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 一页资讯或攻略
 */
public class J2411NewsStrategyData extends JBeanBase {
    /**
     * A missing "data" leaves the list null, not empty.
     */
    @SerializedName("data")
    private List<BeanNews> data;

    public List<BeanNews> getData() {
        return data;
    }

    public void setData(List<BeanNews> data) {
        this.data = data;
    }
}

package com.a3733.gamebox.vest.vest2411.bean;

import com.a3733.gamebox.bean.JBeanBase;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搜索结果: 按资讯、攻略分组
 */
public class JBeanVest2411Search extends JBeanBase {
    /**
     * One entry per group; null when the server sends no data.
     */
    @SerializedName("data")
    private List<Vest2411SearchBean> data;

    public List<Vest2411SearchBean> getData() {
        return data;
    }

    public void setData(List<Vest2411SearchBean> data) {
        this.data = data;
    }
}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 开服列表的返回数据
 */
public class JBeanServerList extends JBeanBase implements Serializable {

    /**
     * Unlike most pages here, data is the list itself, not an object with a list key.
     */
    @SerializedName("data")
    private List<BeanServer> data;

    public List<BeanServer> getData() {
        return data;
    }

    public void setData(List<BeanServer> data) {
        this.data = data;
    }
}

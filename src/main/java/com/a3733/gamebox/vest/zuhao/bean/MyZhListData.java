package com.a3733.gamebox.vest.zuhao.bean;

import com.a3733.gamebox.bean.JBeanBase;

import java.util.List;

/** A page of the user's rentals. */
public class MyZhListData extends JBeanBase {

    /**
     * There is no SerializedName, so the JSON key is the field name data. Null rather than empty
     * when the reply has none.
     */
    private List<MyZhItemBean> data;

    public List<MyZhItemBean> getData() {
        return data;
    }

    public void setData(List<MyZhItemBean> data) {
        this.data = data;
    }
}

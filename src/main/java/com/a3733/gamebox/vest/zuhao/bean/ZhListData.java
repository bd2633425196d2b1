package com.a3733.gamebox.vest.zuhao.bean;

import com.a3733.gamebox.bean.JBeanBase;

import java.util.List;

/** A page of rentable accounts. */
public class ZhListData extends JBeanBase {

    /**
     * May be null; the list pages pass it straight to their adapters and count null as empty.
     */
    private List<ZhItemBean> data;

    public List<ZhItemBean> getData() {
        return data;
    }

    public void setData(List<ZhItemBean> data) {
        this.data = data;
    }
}

package com.a3733.gamebox.vest.zuhao.bean;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;
import java.util.List;

/** A page of the accounts a search found. */
public class ZhSearchData extends JBeanBase {

    /**
     * Unlike ZhListData, the accounts sit one level down, in data.list, and either level may be
     * null.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Serializable like ZhItemBean, so a whole page can be put into an Intent or Bundle.
     */
    public static class Data implements Serializable {

        private List<ZhItemBean> list;

        public List<ZhItemBean> getList() {
            return list;
        }

        public void setList(List<ZhItemBean> list) {
            this.list = list;
        }
    }
}

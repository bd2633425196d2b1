package com.a3733.gamebox.bean.closed_beta;

import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.JBeanUpMyResource;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 内测招募列表
 */
public class JBeanClosedBetaList extends JBeanBase implements Serializable {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Items reuse the resource bean of JBeanUpMyResource, so a change to that type changes
         * this list too. Null when no list is sent.
         */
        @SerializedName("list")
        private List<JBeanUpMyResource.DataBean.BeanResource> list;

        public List<JBeanUpMyResource.DataBean.BeanResource> getList() {
            return list;
        }

        public void setList(List<JBeanUpMyResource.DataBean.BeanResource> list) {
            this.list = list;
        }
    }
}

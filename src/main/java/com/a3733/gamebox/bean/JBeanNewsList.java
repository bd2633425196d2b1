package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 一页资讯(游戏的返利活动等)
 */
public class JBeanNewsList extends JBeanBase implements Serializable {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Must stay Serializable like the outer page. Serializing also needs every BeanNews to be
     * Serializable, or writing throws NotSerializableException.
     */
    public static class DataBean implements Serializable {
        @SerializedName("list")
        private List<BeanNews> list;

        public List<BeanNews> getList() {
            return list;
        }

        public void setList(List<BeanNews> list) {
            this.list = list;
        }
    }
}

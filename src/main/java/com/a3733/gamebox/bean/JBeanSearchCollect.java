package com.a3733.gamebox.bean;

import com.a3733.gamebox.bean.homepage.BeanHomeCollect;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 搜索到的合集 */
public class JBeanSearchCollect extends JBeanBase {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Reuses the home page's BeanHomeCollect, so changing that class changes what this search
         * result parses into.
         */
        @SerializedName("list")
        private List<BeanHomeCollect> list;

        public List<BeanHomeCollect> getList() {
            return list;
        }

        public void setList(List<BeanHomeCollect> list) {
            this.list = list;
        }
    }
}

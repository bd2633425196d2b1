package com.a3733.gamebox.bean;

import com.a3733.gamebox.bean.homepage.BeanHomeCollect;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 合集: 一个合集的详情 (info) 或一页合集 (list)
 */
public class BeanHomeCollectIndex extends JBeanBase {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Either field is null when its key is missing. A caller should null-check only the one it
     * needs, info for a single collection and list for a page.
     */
    public static class DataBean {
        @SerializedName("info")
        private BeanHomeCollect info;

        @SerializedName("list")
        private List<BeanHomeCollect> list;

        public BeanHomeCollect getInfo() {
            return info;
        }

        public void setInfo(BeanHomeCollect info) {
            this.info = info;
        }

        public List<BeanHomeCollect> getList() {
            return list;
        }

        public void setList(List<BeanHomeCollect> list) {
            this.list = list;
        }
    }
}

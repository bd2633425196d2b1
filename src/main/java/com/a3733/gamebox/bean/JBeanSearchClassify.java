package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 搜索到的分类，各带其游戏 */
public class JBeanSearchClassify extends JBeanBase {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Categories sit under data.list. DetailTypeBean is the same type JBeanSearchSug uses for its
     * cate list, so a change there affects both.
     */
    public static class DataBean {

        @SerializedName("list")
        private List<DetailTypeBean> list;

        public List<DetailTypeBean> getList() {
            return list;
        }

        public void setList(List<DetailTypeBean> list) {
            this.list = list;
        }
    }
}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索联想: 输入时匹配的分类与进行中的活动
 */
public class JBeanSearchSug extends JBeanBase {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Only this inner part is Serializable, not the outer answer. Both lists stay null when their
     * keys are missing, so check each before use.
     */
    public static class DataBean implements Serializable {

        @SerializedName("cate")
        private List<DetailTypeBean> cate; // 匹配的分类

        @SerializedName("top_act")
        private List<SearchSugTopActBean> topAct; // 匹配的活动

        public List<DetailTypeBean> getCate() {
            return cate;
        }

        public void setCate(List<DetailTypeBean> cate) {
            this.cate = cate;
        }

        public List<SearchSugTopActBean> getTopAct() {
            return topAct;
        }

        public void setTopAct(List<SearchSugTopActBean> topAct) {
            this.topAct = topAct;
        }
    }
}

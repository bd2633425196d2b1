package com.a3733.gamebox.vest.vest2411.bean;

import com.a3733.gamebox.bean.BeanNews;
import com.a3733.gamebox.bean.JBeanBase;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 首页: 轮播、热门资讯与一页攻略
 */
public class J2411HomeList extends JBeanBase {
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
         * Any of the three lists may be null when the server omits it.
         */
        @SerializedName("dtlist")
        private List<BeanNews> dtlist; // 轮播

        @SerializedName("rmlist")
        private List<BeanNews> rmlist; // 热门资讯

        /**
         * Only this list is paged; the other two come whole.
         */
        @SerializedName("gllist")
        private List<BeanNews> gllist; // 攻略(分页)

        public List<BeanNews> getDtlist() {
            return dtlist;
        }

        public void setDtlist(List<BeanNews> dtlist) {
            this.dtlist = dtlist;
        }

        public List<BeanNews> getRmlist() {
            return rmlist;
        }

        public void setRmlist(List<BeanNews> rmlist) {
            this.rmlist = rmlist;
        }

        public List<BeanNews> getGllist() {
            return gllist;
        }

        public void setGllist(List<BeanNews> gllist) {
            this.gllist = gllist;
        }
    }
}

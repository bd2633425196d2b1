package com.a3733.gamebox.vest.vest24112.bean;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanNews;
import com.a3733.gamebox.bean.JBeanBase;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 首页: 推荐游戏与热门资讯
 */
public class J24112HomeList extends JBeanBase {

    /**
     * Null when the reply has no data. The two lists inside may each be null on their own.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        @SerializedName("gamelist")
        private List<BeanGame> gamelist; // 推荐游戏

        @SerializedName("rmlist")
        private List<BeanNews> rmlist; // 热门资讯

        public List<BeanGame> getGamelist() {
            return gamelist;
        }

        public void setGamelist(List<BeanGame> gamelist) {
            this.gamelist = gamelist;
        }

        public List<BeanNews> getRmlist() {
            return rmlist;
        }

        public void setRmlist(List<BeanNews> rmlist) {
            this.rmlist = rmlist;
        }
    }
}

package com.a3733.gamebox.bean.closed_beta;

import com.a3733.gamebox.bean.JBeanBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 最近成为内测员的用户，用于滚动播报
 */
public class JBeanClosedBetaMemberList extends JBeanBase implements Serializable {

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
         * Names in the order sent, for the scrolling broadcast. The list may be null or empty, so
         * guard before starting the scroll.
         */
        @SerializedName("list")
        private List<ClosedBetaMemberBean> list;

        public List<ClosedBetaMemberBean> getList() {
            return list;
        }

        public void setList(List<ClosedBetaMemberBean> list) {
            this.list = list;
        }
    }

    public static class ClosedBetaMemberBean implements Serializable {
        /**
         * Only the nickname is read from each member, and it is shown as sent.
         */
        @SerializedName("nickname")
        private String nickname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}

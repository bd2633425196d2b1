package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 预约游戏的提醒方式: 用户的微信公众号提醒是否已绑定
 */
public class JBeanGameSubscribe extends JBeanBase implements Serializable {
    /**
     * Fixed so serialized copies still load after field changes; change it only to reject old
     * copies.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /** 微信提醒: 0 已绑定公众号, 1 未绑定 */
        @SerializedName("wx_status")
        private int wxStatus;
        /** 绑定的微信昵称 */
        @SerializedName("nickname")
        private String nickname;

        /**
         * 0 means bound here, and a missing key also yields 0, so absence reads as bound.
         */
        public int getWxStatus() {
            return wxStatus;
        }

        public void setWxStatus(int wxStatus) {
            this.wxStatus = wxStatus;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}

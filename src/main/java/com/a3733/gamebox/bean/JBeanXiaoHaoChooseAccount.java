package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 领取福利时可选的小号列表
 */
public class JBeanXiaoHaoChooseAccount extends JBeanBase implements Serializable {

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        @SerializedName("list")
        private List<XiaoHaoAccountBean> list;

        public List<XiaoHaoAccountBean> getList() {
            return list;
        }

        public void setList(List<XiaoHaoAccountBean> list) {
            this.list = list;
        }

        public static class XiaoHaoAccountBean implements Serializable {
            /**
             * A long here, while most ids in these beans are strings. Casting it to int could
             * overflow, so keep it a long when passing it on.
             */
            @SerializedName("id")
            private long id; // 小号id

            @SerializedName("nickname")
            private String nickname; // 小号昵称

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }
    }
}

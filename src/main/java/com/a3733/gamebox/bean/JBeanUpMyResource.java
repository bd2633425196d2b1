package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 内测资源列表：每项是一款招募内测员的游戏及其内测福利
 */
public class JBeanUpMyResource extends JBeanBase implements Serializable {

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
         * Null when the server omits the key.
         */
        @SerializedName("list")
        private List<BeanResource> list;

        public List<BeanResource> getList() {
            return list;
        }

        public void setList(List<BeanResource> list) {
            this.list = list;
        }

        /**
         * Serializable like its containers. BeanGame must also be Serializable, or serializing the
         * whole page throws NotSerializableException. The game may be null when absent.
         */
        public static class BeanResource implements Serializable {
            @SerializedName("id")
            private String id;

            @SerializedName("title")
            private String title; // 内测名称

            @SerializedName("desc")
            private String desc; // 内测福利说明

            @SerializedName("game")
            private BeanGame game;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public BeanGame getGame() {
                return game;
            }

            public void setGame(BeanGame game) {
                this.game = game;
            }
        }
    }
}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 消息中心: 当前用户的消息 (一页)
 */
public class JBeanMessageList extends JBeanBase {

    /**
     * Messages sit one level deeper than in JBeanInform, so read them via getData().getList().
     * Either level may be null.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wraps the page's messages under the list key.
     */
    public static class DataBean {

        @SerializedName("list")
        private List<BeanMessage> list;

        public List<BeanMessage> getList() {
            return list;
        }

        public void setList(List<BeanMessage> list) {
            this.list = list;
        }
    }

    /** 一条消息 */
    public static class BeanMessage {

        @SerializedName("id")
        private String id;

        @SerializedName("title")
        private String title;

        @SerializedName("content")
        private String content;

        @SerializedName("read")
        private boolean read; // 是否已读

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * False when the key is absent, so such a message counts as unread.
         */
        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }
    }
}

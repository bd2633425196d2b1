/*
 * Gson model of a feedback-list response. Its data carries a comment total and a list of feedback
 * records. Each record stores the feedback text, its creation time, the related game's id, name
 * and picture, a pushed reply text and a read flag. All identifiers and times are kept as strings
 * exactly as received, and nothing here parses or converts them.
 */
package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JBeanFeedBackList extends JBeanBase {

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
         * An int that reads 0 when the key is missing, which cannot be told apart from a real
         * total of 0.
         */
        @SerializedName("cmt_sum")
        private int cmtSum;
        /**
         * Unlike the other keys in these models, this JSON key is camelCase; the list stays null
         * if it is absent.
         */
        @SerializedName("feedbackList")
        private List<FeedbackListBean> feedbackList;

        public int getCmtSum() {
            return cmtSum;
        }

        public void setCmtSum(int cmtSum) {
            this.cmtSum = cmtSum;
        }

        public List<FeedbackListBean> getFeedbackList() {
            return feedbackList;
        }

        public void setFeedbackList(List<FeedbackListBean> feedbackList) {
            this.feedbackList = feedbackList;
        }

        public static class FeedbackListBean {

            @SerializedName("content")
            private String content;
            /**
             * Held as the raw string from the server; any date parsing or formatting happens
             * elsewhere.
             */
            @SerializedName("create_time")
            private String createTime;
            /**
             * gameId and id are strings, so comparing them with numeric ids needs conversion.
             */
            @SerializedName("game_id")
            private String gameId;
            @SerializedName("game_name")
            private String gameName;
            @SerializedName("game_title_pic")
            private String gameTitlePic;
            @SerializedName("id")
            private String id;
            /**
             * Text the user was sent about this feedback; may be null when nothing was pushed.
             */
            @SerializedName("push_content")
            private String pushContent;
            /**
             * An int rather than a boolean; it reads 0 when absent, and nothing in this model
             * gives meaning to its values.
             */
            @SerializedName("read")
            private int read;
            /**
             * The key "type_arr" fills a String field named typeName; Gson expects a JSON string
             * here and raises a parse error if the server sends an array.
             */
            @SerializedName("type_arr")
            private String typeName;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getGameId() {
                return gameId;
            }

            public void setGameId(String gameId) {
                this.gameId = gameId;
            }

            public String getGameName() {
                return gameName;
            }

            public void setGameName(String gameName) {
                this.gameName = gameName;
            }

            public String getGameTitlePic() {
                return gameTitlePic;
            }

            public void setGameTitlePic(String gameTitlePic) {
                this.gameTitlePic = gameTitlePic;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPushContent() {
                return pushContent;
            }

            public void setPushContent(String pushContent) {
                this.pushContent = pushContent;
            }

            public int getRead() {
                return read;
            }

            public void setRead(int read) {
                this.read = read;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }
        }
    }
}

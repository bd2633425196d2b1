package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 消息通知: 用户的一页通知 (系统消息、礼包码、游戏动态等)
 */
public class JBeanInform extends JBeanBase {

    /**
     * Null when the answer has no data key, so check it before iterating.
     */
    @SerializedName("data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /** 一条通知 */
    public static class Data {

        @SerializedName("id")
        private String id;

        /**
         * The code is a string, so compare with text such as "410" rather than an int. A missing
         * type stays null, so compare from the constant side to avoid a NullPointerException.
         */
        @SerializedName("type")
        private String type; // 0 系统公告, 400 无跳转, 410/420 礼包码 (extra 是码), 460 系统消息

        @SerializedName("title")
        private String title;

        @SerializedName("desc")
        private String desc;

        @SerializedName("game_name")
        private String gameName;

        @SerializedName("game_pic")
        private String gamePic;

        /**
         * Stays 0 when the key is absent. The unit is whatever the server sends.
         */
        @SerializedName("create_time")
        private long createTime;

        /**
         * False when the key is absent, so such a notice shows as unread.
         */
        @SerializedName("read")
        private boolean read;

        /**
         * What this holds depends on type: a target for jumps, or the code itself for gift code
         * notices.
         */
        @SerializedName("extra")
        private String extra; // 跳转目标 (id 或网址), 礼包码通知的码

        @SerializedName("class_id")
        private String classId;

        /**
         * Stays 0 when the key is absent.
         */
        @SerializedName("action_code")
        private int actionCode;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public String getGamePic() {
            return gamePic;
        }

        public void setGamePic(String gamePic) {
            this.gamePic = gamePic;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public int getActionCode() {
            return actionCode;
        }

        public void setActionCode(int actionCode) {
            this.actionCode = actionCode;
        }
    }
}

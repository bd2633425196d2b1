package com.a3733.gamebox.bean;

import com.a3733.gamebox.bean.cy.BeanComment;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿的返回数据: 用户在某个对象(class_id + 对象id, 如游戏)下保存的草稿列表及条数; 发布页读取时 info 为
 * 它保存的那份草稿(标题、富文本内容、类型), 以评论的形式给出。
 */
public class BeanUpDrafts extends JBeanBase {

    /**
     * Null when the response carries no "data" object, so check it before reading the list, count
     * or info.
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
        @SerializedName("list")
        private List<ItemBean> list;

        @SerializedName("count")
        private int count; // 草稿条数

        @SerializedName("info")
        private BeanComment info; // 发布页的草稿

        public List<ItemBean> getList() {
            // Never returns null. When the field is null, each call returns a new empty list, so
            // items added to that list are not kept.
            return list == null ? new ArrayList<>() : list;
        }

        public void setList(List<ItemBean> list) {
            this.list = list;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public BeanComment getInfo() {
            return info;
        }

        public void setInfo(BeanComment info) {
            this.info = info;
        }
    }

    public static class ItemBean {
        @SerializedName("id")
        private String id;

        @SerializedName("class_id")
        private int classId;

        @SerializedName("draft_id")
        private String draftId; // 草稿所属对象的id

        @SerializedName("game")
        private BeanGame game;

        @SerializedName("content")
        private String content;

        /**
         * Null when the payload has no "imgs" key. Unlike getList, its getter passes the null
         * through.
         */
        @SerializedName("imgs")
        private List<String> imgs;

        @SerializedName("create_time")
        private long create_time; // 保存时间(秒)

        /**
         * This field has no SerializedName because it holds list selection state. Parsing leaves
         * it false unless the payload happens to have an "isSelect" key.
         */
        private boolean isSelect; // 管理模式下被选中

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public String getDraftId() {
            return draftId;
        }

        public void setDraftId(String draftId) {
            this.draftId = draftId;
        }

        public BeanGame getGame() {
            return game;
        }

        public void setGame(BeanGame game) {
            this.game = game;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}

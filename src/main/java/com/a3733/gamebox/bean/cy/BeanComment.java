package com.a3733.gamebox.bean.cy;

import android.text.Spanned;

import cn.luhaoming.libraries.photoviewer.ImageBean;
import cn.luhaoming.libraries.util.StringUtils;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.BeanStatistics;
import com.a3733.gamebox.bean.BeanUser;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A comment (or a reply to one) on a game or another object of the app. */
public class BeanComment extends BeanStatistics implements Serializable {
    @SerializedName("comment_id")
    private String commentId; // 评论id

    @SerializedName("source_id")
    private String sourceId; // 评论所属对象的id(游戏id等)

    /**
     * A String: compare it with "1" or "2" as text. Null or any other value means a plain comment.
     */
    @SerializedName("content_type")
    private String contentType; // 1 攻略 2 提问 其他 评论

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content; // 纯文本内容

    @SerializedName("html_content")
    private String htmlContent; // 富文本内容

    @SerializedName("images")
    private ArrayList<ImageBean> images; // 配图

    @SerializedName("user")
    private BeanUser user; // 发布者

    @SerializedName("reply_user")
    private BeanUser replyUser; // 被回复的用户

    @SerializedName("game")
    private BeanGame game;

    /**
     * Replies use this same type, so a reply can carry its own replies. This is only a preview,
     * and replyCount can exceed replies.size().
     */
    @SerializedName("replies")
    private List<BeanComment> replies; // 预览的回复

    @SerializedName("reply_count")
    private int replyCount;

    @SerializedName("support_count")
    private int supportCount; // 点赞数

    /**
     * isSupport, collectionStatus and deleteStatus are ints where 1 means set. 0 or a missing key
     * means not set.
     */
    @SerializedName("is_support")
    private int isSupport; // 1 已点赞

    @SerializedName("collection_status")
    private int collectionStatus; // 1 已收藏

    @SerializedName("delete_status")
    private int deleteStatus; // 1 已删除

    @SerializedName("kefu_type")
    private int kefuType; // 0 普通评论, 其他为客服回复

    /**
     * Seconds: 1700000000 becomes 1700000000000 ms when passed to Date or compared with
     * System.currentTimeMillis().
     */
    @SerializedName("create_time")
    private long createTime; // 发布时间(秒)

    /**
     * Kept as text as sent, unlike the numeric createTime, so it cannot be compared as a time
     * without parsing.
     */
    @SerializedName("new_evaluation_time")
    private String newEvaluationTime;

    @SerializedName("play_time")
    private String playTime; // 游戏时长

    @SerializedName("ip_location")
    private String ipLocation;

    @SerializedName("model")
    private String model; // 发布设备

    /**
     * This and the fields below hold view state set by the app. They are not transient, so Gson
     * and Java serialization still include them. It starts at 0 on a new object.
     */
    private int childPage; // 已加载的回复页数

    /**
     * A comment marked local exists only on this device, so actions that need a server id may not
     * apply to it.
     */
    private boolean local; // 刚发布、只在本地的评论

    private boolean expand; // 内容已展开

    private boolean spanClicked; // 点击落在内容里的链接上

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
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

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public ArrayList<ImageBean> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageBean> images) {
        this.images = images;
    }

    public BeanUser getUser() {
        return user;
    }

    public void setUser(BeanUser user) {
        this.user = user;
    }

    public BeanUser getReplyUser() {
        return replyUser;
    }

    public void setReplyUser(BeanUser replyUser) {
        this.replyUser = replyUser;
    }

    public BeanGame getGame() {
        return game;
    }

    public void setGame(BeanGame game) {
        this.game = game;
    }

    public List<BeanComment> getReplies() {
        return replies;
    }

    public void setReplies(List<BeanComment> replies) {
        this.replies = replies;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    public int getCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(int collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public int getKefuType() {
        return kefuType;
    }

    public void setKefuType(int kefuType) {
        this.kefuType = kefuType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getNewEvaluationTime() {
        return newEvaluationTime;
    }

    public void setNewEvaluationTime(String newEvaluationTime) {
        this.newEvaluationTime = newEvaluationTime;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getIpLocation() {
        return ipLocation;
    }

    public void setIpLocation(String ipLocation) {
        this.ipLocation = ipLocation;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /** The title as rich text. */
    public Spanned getHtmlTitle() {
        return StringUtils.fromHtml(title);
    }

    public int getChildPage() {
        return childPage;
    }

    public void setChildPage(int childPage) {
        this.childPage = childPage;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isSpanClicked() {
        return spanClicked;
    }

    public void setSpanClicked(boolean spanClicked) {
        this.spanClicked = spanClicked;
    }
}

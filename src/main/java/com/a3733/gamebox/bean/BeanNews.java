package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanNews implements Serializable {
    @SerializedName("id")
    private String id; // 资讯id

    /**
     * This is held as text, so compare it with "22", not the number 22.
     */
    @SerializedName("classid")
    private String classid; // 资讯分类: 22 开服活动 ...

    @SerializedName("title")
    private String title;

    @SerializedName("titlepic")
    private String titlepic;

    @SerializedName("titlegame")
    private String titlegame; // 所属游戏名称

    @SerializedName("publisher")
    private String publisher; // 发布者

    /**
     * This is 0 both when the item is not liked and when the JSON omits the field.
     */
    @SerializedName("is_like")
    private int isLike; // 是否已点赞: 1 是

    @SerializedName("like_count")
    private int likeCount; // 点赞数

    /**
     * In seconds. Multiply by 1000 before comparing with System.currentTimeMillis(). This is 0
     * when the JSON omits it.
     */
    @SerializedName("end_time")
    private long endTime; // 活动结束时间(秒)

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }

    public String getTitlegame() {
        return titlegame;
    }

    public void setTitlegame(String titlegame) {
        this.titlegame = titlegame;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}

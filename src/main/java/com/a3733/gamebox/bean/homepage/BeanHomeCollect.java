package com.a3733.gamebox.bean.homepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 合集: 标题和它的几张游戏图标(评论发布页的来源栏显示前三张)
 */
public class BeanHomeCollect implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("img_list")
    private List<String> imgList; // 合集里游戏的图标地址

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}

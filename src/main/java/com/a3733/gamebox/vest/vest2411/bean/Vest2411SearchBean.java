package com.a3733.gamebox.vest.vest2411.bean;

import com.a3733.gamebox.bean.BeanNews;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搜索结果的一组: 资讯或攻略
 */
public class Vest2411SearchBean {
    @SerializedName("title")
    private String title; // 分组名称

    /**
     * Gson leaves this null when "list" is absent.
     */
    @SerializedName("list")
    private List<BeanNews> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<BeanNews> getList() {
        return list;
    }

    public void setList(List<BeanNews> list) {
        this.list = list;
    }
}

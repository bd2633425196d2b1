package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 游戏专区入口
 */
public class BeanGameSpecialZone extends BeanStatistics implements Serializable {
    /**
     * The id is a string, as classId is. Compare it with equals, not ==.
     */
    @SerializedName("id")
    private String id; // 游戏id

    /**
     * The JSON key is lower-case "classid". The field can be renamed, but the annotation must
     * stay.
     */
    @SerializedName("classid")
    private String classId;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

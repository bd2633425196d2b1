package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 游戏在沙盒里运行时的悬浮窗配置(服务端按游戏下发)
 */
public class SandBoxGameConfig implements Serializable {
    /**
     * An int, so a missing class_id stays 0 and never equals 40.
     */
    @SerializedName("class_id")
    private int classId; // 资源分类, 40: up资源

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }
}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏所需的系统权限及其用途
 */
public class JBeanGamePermission extends JBeanBase {

    @SerializedName("data")
    private List<Permission> data;

    public List<Permission> getData() {
        return data;
    }

    public void setData(List<Permission> data) {
        this.data = data;
    }

    public static class Permission implements Serializable {
        @SerializedName("name")
        private String name; // 权限名

        @SerializedName("desc")
        private String desc; // 用途

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}

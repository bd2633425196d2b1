package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏申请的权限及其用途的返回数据
 */
public class JBeanGamePermission extends JBeanBase implements Serializable {

    /**
     * Unlike the sibling beans, "data" is a JSON array here; a response that sends an object under
     * "data" makes Gson fail to parse.
     */
    @SerializedName("data")
    private List<PermissionBean> data;

    public List<PermissionBean> getData() {
        return data;
    }

    public void setData(List<PermissionBean> data) {
        this.data = data;
    }

    public static class PermissionBean implements Serializable {

        @SerializedName("title")
        private String title; // 权限名称

        @SerializedName("desc")
        private String desc; // 权限用途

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
    }
}

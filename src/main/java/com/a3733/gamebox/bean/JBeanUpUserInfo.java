package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * UP主个人页的返回数据: UP主的id、昵称和头像
 */
public class JBeanUpUserInfo extends JBeanBase implements Serializable {

    /**
     * Reuses JBeanGameDetail.UpBean, so this answer and the game detail share one shape for UP
     * users.
     */
    @SerializedName("data")
    private JBeanGameDetail.UpBean data;

    public JBeanGameDetail.UpBean getData() {
        return data;
    }

    public void setData(JBeanGameDetail.UpBean data) {
        this.data = data;
    }
}

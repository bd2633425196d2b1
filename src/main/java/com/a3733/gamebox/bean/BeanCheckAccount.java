package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 找回密码时查询账号的返回数据：账号绑定的邮箱和手机号
 */
public class BeanCheckAccount extends JBeanBase implements Serializable {

    /**
     * Gson leaves this null when the response has no "data" object; check it before reading email
     * or mobile.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Either field is null when its key is missing from the response.
     */
    public static class DataBean implements Serializable {

        @SerializedName("email")
        private String email; // 绑定的邮箱

        @SerializedName("mobile")
        private String mobile; // 绑定的手机号

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}

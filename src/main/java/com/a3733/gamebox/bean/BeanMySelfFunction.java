package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanMySelfFunction extends BeanAction implements Serializable {
    @SerializedName("action")
    private int action; // 个人中心功能代码

    @SerializedName("url")
    private String url;

    /**
     * This is 0 when the JSON omits it, because the field is a primitive int.
     */
    @SerializedName("beta_version_code")
    private int betaVersionCode; // 内测版本号

    public BeanMySelfFunction() {
    }

    /**
     * Builds an entry from an action code alone. url stays null and betaVersionCode stays 0.
     */
    public BeanMySelfFunction(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getBetaVersionCode() {
        return betaVersionCode;
    }

    public void setBetaVersionCode(int betaVersionCode) {
        this.betaVersionCode = betaVersionCode;
    }
}

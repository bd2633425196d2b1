package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The signed-in user's extra details: the real-name verification (authStatus 2 once verified). */
public class BeanUserEx implements Serializable {

    /**
     * When auth_status is absent, Gson leaves this at 0. Check for the exact verified value rather
     * than treating any nonzero status as verified.
     */
    @SerializedName("auth_status")
    private int authStatus;
    @SerializedName("real_name")
    private String realName;
    @SerializedName("id_card")
    private String idCard;

    public int getAuthStatus() {
        return authStatus;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }
}

package com.a3733.gamebox.bean.vt;

import java.io.Serializable;

/** The box's settings that a sandboxed game takes over: channel, device ids, the user and the API's setup. */
public class BoxData implements Serializable {
    /**
     * Every field is a String or a boolean, so the whole object serializes. A field of a type that
     * is not Serializable would make serialization throw.
     */
    public String rawChannel;
    public String channel;
    public String uuid;
    public String uuid_b;
    public String serial;
    public String imei;
    public String android_id;
    public String oaid;
    public String device_id;
    public String medium_device_id;
    public boolean is_kefu;
    public boolean personal_recd_open;
    public String token;
    public boolean isUseVpn;
    public String reYunDeviceId;
    public boolean is_beta;
    public String company;
    public String protocolKeyId;
    public String userId;
    public boolean isWebApp;
    public boolean isTestA;
    public boolean isTestC;
    public boolean isOfficial;
    public String webAppBaseUrl;
    public String DOMAIN_PLAN_A;
    public String testMode;
    public String apiSLD;
    public boolean IS_SHADOW;
    public String hostPkg;
    public String hostAppName;
}

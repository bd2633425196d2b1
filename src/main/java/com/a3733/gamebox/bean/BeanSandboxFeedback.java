package com.a3733.gamebox.bean;

/** A sandboxed game's feedback, as its floating window sends it (JSON). */
public class BeanSandboxFeedback {

    /**
     * There is no SerializedName here, so the JSON keys must match the field names exactly, e.g.
     * contactWay and appName.
     */
    private String type;
    private String content;
    private String contactWay;
    private String appName;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getContactWay() {
        return contactWay;
    }

    public String getAppName() {
        return appName;
    }
}

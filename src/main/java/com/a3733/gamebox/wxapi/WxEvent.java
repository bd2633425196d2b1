package com.a3733.gamebox.wxapi;

/**
 * Posted on the RxBus when WeChat hands back a sign-in authorization: the code, and what it was asked
 * for (the type given to {@link com.a3733.gamebox.util.TencentLoginManager#wechatLogin}).
 */
public class WxEvent {

    private final String wxCode;

    /**
     * Echoes the type passed to wechatLogin, so a subscriber can tell which request this code
     * answers.
     */
    private final int type;

    public WxEvent(String wxCode, int type) {
        this.wxCode = wxCode;
        this.type = type;
    }

    public String getWxCode() {
        return wxCode;
    }

    public int getType() {
        return type;
    }
}

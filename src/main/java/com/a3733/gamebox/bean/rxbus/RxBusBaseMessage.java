package com.a3733.gamebox.bean.rxbus;

/**
 * RxBus 上的通用消息: code 区分用途, object 是附带的数据
 */
public class RxBusBaseMessage {
    private int code;

    private Object object;

    /**
     * With this constructor object stays null, and getObject returns null.
     */
    public RxBusBaseMessage(int code) {
        this.code = code;
    }

    public RxBusBaseMessage(int code, Object object) {
        this.code = code;
        this.object = object;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}

package com.a3733.gamebox.vest.zuhao.bean.rxbus;

/** Posted when a rental order has been paid (or not). */
public class RxBusZhPayResultEvent {

    /**
     * The id lets a subscriber ignore results for orders it did not start.
     */
    private final String id;

    private final boolean success;

    public RxBusZhPayResultEvent(String id, boolean success) {
        this.id = id;
        this.success = success;
    }

    public String getId() {
        return id;
    }

    public boolean isSuccess() {
        return success;
    }
}

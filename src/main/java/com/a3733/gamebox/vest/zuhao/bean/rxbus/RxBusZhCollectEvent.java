package com.a3733.gamebox.vest.zuhao.bean.rxbus;

/** Posted when an account has been collected or uncollected. */
public class RxBusZhCollectEvent {

    /**
     * True after collecting and false after uncollecting; ZhCollectActivity reloads on either.
     */
    private final boolean collected;

    public RxBusZhCollectEvent(boolean collected) {
        this.collected = collected;
    }

    public boolean isCollected() {
        return collected;
    }
}

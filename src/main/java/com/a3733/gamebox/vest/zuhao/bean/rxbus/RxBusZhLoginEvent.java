package com.a3733.gamebox.vest.zuhao.bean.rxbus;

/** Posted when the user signs in to or out of the account-rental pages. */
public class RxBusZhLoginEvent {

    /**
     * One event type covers both directions, so subscribers must read isLogin().
     */
    private final boolean login;

    public RxBusZhLoginEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}

package com.a3733.gamebox.vest.zuhao.ui.main;

import com.a3733.gamebox.magic.UserMagic;

/** Told when a job that ends later has succeeded (e.g. the sign-out). */
public interface AsyncCallback extends UserMagic.LogoutListener {

    void onSuccess();

    /**
     * This lets any AsyncCallback be passed where UserMagic wants a LogoutListener, with the end
     * of the sign-out reported as onSuccess.
     */
    @Override
    default void onLogout() {
        onSuccess();
    }
}

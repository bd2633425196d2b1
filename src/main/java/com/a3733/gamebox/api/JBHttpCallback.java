package com.a3733.gamebox.api;

/**
 * A {@link ResponseListener} whose caller handles the failure itself: {@link #onNg} must be written.
 */
public abstract class JBHttpCallback<T> extends ResponseListener<T> {

    /**
     * Declared abstract again so that every subclass must handle the failure itself.
     */
    @Override
    public abstract void onNg(int errCode, String errMsg);
}

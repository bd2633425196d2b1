package com.a3733.gamebox.api;

import android.content.Context;

import com.a3733.gamebox.bean.SimpleBeanRsp;

import retrofit2.Call;

/** The answer to a request made for a screen or a service: success, an empty answer, or an error. */
public abstract class FragmentCallback {

    /**
     * The context of the screen or service that made the request, for subclasses.
     */
    protected final Context context;

    public FragmentCallback(Context context) {
        this.context = context;
    }

    /**
     * HttpApi calls this only with an answer that is not null.
     */
    public abstract void onSuccess(SimpleBeanRsp response);

    /**
     * A null answer ends up here; by default nothing happens.
     */
    public void onDataEmpty() {
    }

    /** The request itself failed. */
    public void onError(Call<SimpleBeanRsp> call, Throwable t) {
    }

    /** The server refused it, with its message. */
    public void _onError(String error) {
    }
}

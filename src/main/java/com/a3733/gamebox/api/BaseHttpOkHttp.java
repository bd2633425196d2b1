package com.a3733.gamebox.api;

/** Settings of the app's HTTP client. */
public class BaseHttpOkHttp {

    /** A call's timeout in seconds, as the start-up config sets it; 0: no timeout. */
    public static int TIMEOUT = 0;
}

package com.a3733.gamebox.etc;

/**
 * What a web page screen lets its page change from script: the status bar's colour and whether it shows.
 */
public interface IWebImpl {

    /**
     * hexColor is passed as the page gives it; this interface does no parsing.
     */
    void changeStatusBarColor(String hexColor);

    /**
     * True shows the status bar, false hides it.
     */
    void setStatusBarVisibility(boolean visibility);
}

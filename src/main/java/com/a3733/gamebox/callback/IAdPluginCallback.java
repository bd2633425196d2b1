package com.a3733.gamebox.callback;

/**
 * 沙盒广告插件的回调: 插件展示、关闭广告时通知, 并说明要展示的广告类型
 */
public interface IAdPluginCallback {

    /**
     * userId is boxed and may be null.
     */
    void onAdShow(String pkgName, Integer userId, int type);

    void onAdClose(String pkgName, Integer userId, int type);

    int getAdType();
}

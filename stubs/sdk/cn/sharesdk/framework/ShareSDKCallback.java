// Stand-in for the ShareSDK (MobTech) ShareSDKCallback: an answer handed back later.
package cn.sharesdk.framework;

public interface ShareSDKCallback<T> {
    void onCallback(T result);
}

// Stand-in for the ShareSDK (MobTech) platform Wechat (WeChat friends): its name, by which ShareSDK.getPlatform finds it.
package cn.sharesdk.wechat.friends;

public final class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}

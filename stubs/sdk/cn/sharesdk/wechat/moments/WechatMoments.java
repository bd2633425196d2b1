// Stand-in for the ShareSDK (MobTech) platform WechatMoments (WeChat Moments): its name, by which ShareSDK.getPlatform finds it.
package cn.sharesdk.wechat.moments;

public final class WechatMoments {

    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}

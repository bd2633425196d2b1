// Stand-in for the ShareSDK (MobTech) platform WechatFavorite (WeChat favourites): its name, by which ShareSDK.getPlatform finds it.
package cn.sharesdk.wechat.favorite;

public final class WechatFavorite {

    public static final String NAME = "WechatFavorite";

    private WechatFavorite() {
    }
}

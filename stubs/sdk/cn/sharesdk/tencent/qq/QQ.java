// Stand-in for the ShareSDK (MobTech) platform QQ (QQ friends): its name, by which ShareSDK.getPlatform finds it.
package cn.sharesdk.tencent.qq;

public final class QQ {

    public static final String NAME = "QQ";

    private QQ() {
    }
}

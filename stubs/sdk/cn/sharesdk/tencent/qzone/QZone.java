// Stand-in for the ShareSDK (MobTech) platform QZone (QQ Zone): its name, by which ShareSDK.getPlatform finds it.
package cn.sharesdk.tencent.qzone;

public final class QZone {

    public static final String NAME = "QZone";

    private QZone() {
    }
}

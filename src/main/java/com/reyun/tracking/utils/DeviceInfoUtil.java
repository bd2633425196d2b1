/*
 * Identifies the device maker from Build.MANUFACTURER. Honor devices are split into old and new by
 * whether the system property ro.build.version.emui has a value, which getBuildVersion reads
 * reflectively from android.os.SystemProperties. Every check catches Throwable and falls back to
 * false or an empty string.
 */
package com.reyun.tracking.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 设备类型识别帮助类
 *
 */
public class DeviceInfoUtil {

    /**
     * 判断是否为华为设备
     */
    public static boolean isHuaweiDevice() {
        try {
            String manufacturer = Build.MANUFACTURER;
            // Case-insensitive, so "HUAWEI" and "Huawei" both match.
            if (null != manufacturer && manufacturer.equalsIgnoreCase("huawei")) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否为荣耀设备
     */
    public static boolean isHonorDevice() {
        try {
            String manufacturer = Build.MANUFACTURER;
            // A null manufacturer throws here, is caught, and yields false.
            if (manufacturer.equalsIgnoreCase("HONOR")) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是荣耀的新设备
     */
    public static boolean isHonorNewDevice() {
        try {
            // Only an Honor device with no EMUI version counts as new, so any non-Honor device
            // gives false.
            return isHonorDevice() && !isHonorOldDevice();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是荣耀的旧设备（以有无emui版本号为标准识别）
     */
    public static boolean isHonorOldDevice() {
        String emuiInfo = "";
        try {
            emuiInfo = getBuildVersion("ro.build.version.emui");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // An empty result, including the fallback after a reflection failure, counts as no EMUI
        // and so as a new device.
        return !TextUtils.isEmpty(emuiInfo);
    }

    /**
     * 获取指定的系统属性值
     *
     * @param key key
     * @return 值，获取失败时为空字符串
     */
    public static String getBuildVersion(String key) {
        String value = "";
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getString = systemProperties.getDeclaredMethod("get", new Class<?>[]{String.class});
            // get is static, so invoke ignores the receiver passed to it.
            value = (String) getString.invoke(systemProperties, key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }
}

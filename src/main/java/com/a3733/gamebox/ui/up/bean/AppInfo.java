package com.a3733.gamebox.ui.up.bean;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.util.select.SelectManager;

/**
 * 本机或沙盒里装着的一个应用
 */
public class AppInfo implements SelectManager.Selectable {
    private String appName;

    private String packageName;

    private String versionName;

    private int versionCode;

    private Drawable icon;

    private String sourceDir; // apk 路径

    private String dataDir;

    private PackageInfo packageInfo;

    /**
     * Being an int, this is 0 until set; -1 has to be set for an app outside the sandbox.
     */
    private int userId; // 沙盒用户id, -1: 未装进沙盒

    private BeanGame beanGame; // 平台上有新版本时的游戏

    private BeanGame game; // 平台上对应的游戏

    private boolean selected;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getSourceDir() {
        return sourceDir;
    }

    public void setSourceDir(String sourceDir) {
        this.sourceDir = sourceDir;
    }

    public String getDataDir() {
        return dataDir;
    }

    public void setDataDir(String dataDir) {
        this.dataDir = dataDir;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public BeanGame getBeanGame() {
        return beanGame;
    }

    public void setBeanGame(BeanGame beanGame) {
        this.beanGame = beanGame;
    }

    public BeanGame getGame() {
        return game;
    }

    public void setGame(BeanGame game) {
        this.game = game;
    }

    /**
     * The selection state lives on this object, so every list holding the same instance sees the
     * same state.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 显示名
     */
    public String getLabel() {
        // Returns appName, so setAppName changes the label too.
        return appName;
    }

    public String getApkPath() {
        // The apk path is sourceDir; setSourceDir changes both.
        return sourceDir;
    }

    public String getApkVersionCode() {
        // versionCode as text, e.g. 1203 gives "1203"; "0" when it was never set.
        return String.valueOf(versionCode);
    }
}

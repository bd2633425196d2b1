package cn.luhaoming.libraries.bean;

/** An app installed on the device: its package, name and version. */
public class BeanApkInfo {

    /**
     * Any field may be null or 0 depending on which constructor or setters filled it.
     */
    private String packageName;

    private String appName;

    private String versionName;

    private int versionCode;

    public BeanApkInfo() {
    }

    /**
     * Leaves versionCode at 0 until setVersionCode is called.
     */
    public BeanApkInfo(String packageName, String appName, String versionName) {
        this.packageName = packageName;
        this.appName = appName;
        this.versionName = versionName;
    }

    /**
     * Leaves appName null; for places where only package and version matter.
     */
    public BeanApkInfo(String packageName, String versionName, int versionCode) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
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
}

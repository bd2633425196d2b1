package com.a3733.gamebox.bean.local;

/**
 * 已提醒更新的游戏
 */
public class LBeanUpdateAlert {
    /**
     * Null until inserted; SQLite then assigns it.
     */
    private Long id;

    /**
     * Unique in the table, so each package has at most one alert row.
     */
    private String packageName;

    private long time; // 提醒时间(毫秒)

    public LBeanUpdateAlert() {
    }

    public LBeanUpdateAlert(Long id, String packageName, long time) {
        this.id = id;
        this.packageName = packageName;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

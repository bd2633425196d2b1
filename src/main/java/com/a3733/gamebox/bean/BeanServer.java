package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 开服信息, 设置提醒后存入本地
 */
public class BeanServer implements Serializable {
    @SerializedName("id")
    private long id;

    @SerializedName("title")
    private String title; // 游戏名称

    @SerializedName("state")
    private String state; // 区服名称

    @SerializedName("newstime")
    private long newstime; // 开服时间(秒)

    @SerializedName("status")
    private int status; // 提醒状态

    @SerializedName("countdown_second")
    private long countdownSecond; // 获取时距开服秒数

    /**
     * Not annotated, so Gson maps it only from a key named remindTime. The DAO stores it as
     * REMIND_TIME.
     */
    private long remindTime; // 提醒时间(毫秒)

    private long createdAt; // 设置提醒的时间(毫秒)

    /**
     * This is not stored by the DAO and is null after reading from the table.
     */
    @SerializedName("game")
    private BeanGame game;

    public BeanServer() {
    }

    /**
     * BeanServerDao.readEntity passes the columns in this order. game is not a parameter, so
     * entities loaded from the table have a null game.
     */
    public BeanServer(long id, String title, String state, long newstime, int status, long countdownSecond, long remindTime, long createdAt) {
        this.id = id;
        this.title = title;
        this.state = state;
        this.newstime = newstime;
        this.status = status;
        this.countdownSecond = countdownSecond;
        this.remindTime = remindTime;
        this.createdAt = createdAt;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getNewstime() {
        return newstime;
    }

    public void setNewstime(long newstime) {
        this.newstime = newstime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCountdownSecond() {
        return countdownSecond;
    }

    public void setCountdownSecond(long countdownSecond) {
        this.countdownSecond = countdownSecond;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public BeanGame getGame() {
        return game;
    }

    public void setGame(BeanGame game) {
        this.game = game;
    }

    /**
     * 距开服剩余秒数(按当前时间计算)
     */
    public long getRealCountdownSecond() {
        // Integer division drops the milliseconds. Example: newstime 5000 and now 4,400,000 ms
        // gives 5000 - 4400 = 600 seconds. It goes negative once the server has opened.
        return newstime - System.currentTimeMillis() / 1000;
    }

    /**
     * 是否今日开服
     */
    public boolean isToday() {
        Calendar now = Calendar.getInstance();
        Calendar open = Calendar.getInstance();
        // newstime is in seconds, hence the * 1000. Both calendars use the device time zone, so
        // "today" follows local midnight.
        open.setTimeInMillis(newstime * 1000);
        // Comparing the year as well as the day of year stops the same date in another year from
        // matching.
        return now.get(Calendar.YEAR) == open.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == open.get(Calendar.DAY_OF_YEAR);
    }
}

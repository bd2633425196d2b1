package com.a3733.gamebox.bean;

import com.a3733.gamebox.util.select.SelectManager;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 新游日历的一天
 */
public class NewGameCalendar implements SelectManager.Selectable {
    /**
     * Held as a string of seconds. Parse it to long and multiply by 1000 for milliseconds, so
     * "86400" becomes 86400000.
     */
    @SerializedName("date")
    private String date; // 当天0点时间戳(秒)

    @SerializedName("day")
    private String day; // "今天"/"明天"或几号

    @SerializedName("week")
    private String week;

    /**
     * Defaults to false when absent, so a day without the key is never treated as a separator.
     */
    @SerializedName("week_flag")
    private boolean week_flag; // 月份分隔项

    @SerializedName("day_flag")
    private boolean day_flag; // 今天

    @SerializedName("list")
    private List<BeanGame> list;

    @SerializedName("tamper_game")
    private List<BeanGame> tamperGame;

    /**
     * Transient, so Gson and Java serialization both skip it. Selection is local state and resets
     * to false on every parse.
     */
    private transient boolean selected;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public boolean isWeek_flag() {
        return week_flag;
    }

    public void setWeek_flag(boolean week_flag) {
        this.week_flag = week_flag;
    }

    public boolean isDay_flag() {
        return day_flag;
    }

    public void setDay_flag(boolean day_flag) {
        this.day_flag = day_flag;
    }

    public List<BeanGame> getList() {
        return list;
    }

    public void setList(List<BeanGame> list) {
        this.list = list;
    }

    public List<BeanGame> getTamperGame() {
        return tamperGame;
    }

    public void setTamperGame(List<BeanGame> tamperGame) {
        this.tamperGame = tamperGame;
    }

    /**
     * Backs SelectManager.Selectable. Only the selected flag changes here, never the day's data.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

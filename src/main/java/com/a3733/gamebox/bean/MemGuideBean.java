/*
 * Holds one int for each app screen, under keys such as "home" and "welfare_center", read and
 * written only through plain getters and setters.
 */
package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MemGuideBean implements Serializable {

    /**
     * Each key maps to an int rather than a boolean, and a key missing from the JSON leaves its
     * field at 0 when Gson fills the object.
     */
    @SerializedName("game_detail")
    private int gameDetail;
    @SerializedName("home")
    private int home;
    @SerializedName("my")
    private int my;
    @SerializedName("my_message")
    private int myMessage;
    @SerializedName("welfare_center")
    private int welfareCenter;

    public int getGameDetail() {
        return gameDetail;
    }

    public int getHome() {
        return home;
    }

    public int getMy() {
        return my;
    }

    public int getMyMessage() {
        return myMessage;
    }

    public int getWelfareCenter() {
        return welfareCenter;
    }

    public void setGameDetail(int gameDetail) {
        this.gameDetail = gameDetail;
    }

    public void setHome(int home) {
        this.home = home;
    }

    public void setMy(int my) {
        this.my = my;
    }

    public void setMyMessage(int myMessage) {
        this.myMessage = myMessage;
    }

    public void setWelfareCenter(int welfareCenter) {
        this.welfareCenter = welfareCenter;
    }
}

package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一次打卡: 打卡可得的金币
 */
public class BeanClockIn implements Serializable {

    /**
     * Arrives as text; parse it before adding it to a coin balance.
     */
    @SerializedName("reward")
    private String reward; // 打卡奖励的金币数

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }
}

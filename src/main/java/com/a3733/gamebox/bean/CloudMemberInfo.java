package com.a3733.gamebox.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 云游戏会员信息
 */
public class CloudMemberInfo {
    /**
     * Unlike the other beans, this class and UserBean are not Serializable, so neither can be put
     * into an Intent or Bundle as a Serializable extra.
     */
    @SerializedName("is_login")
    private boolean isLogin;

    @SerializedName("is_vip")
    private boolean isVip;

    /**
     * These are seconds. Multiply by 1000L for millisecond time APIs.
     */
    @SerializedName("expiretime")
    private long expiretime; // 会员到期时间(秒)

    /**
     * A missing key also leaves 0, so an absent status reads as about to expire.
     */
    @SerializedName("expirestatus")
    private int expirestatus; // 0: 即将到期

    @SerializedName("is_show_task")
    private boolean isShowTask; // 显示做任务入口

    @SerializedName("durationlink")
    private String durationlink; // 时长页

    @SerializedName("userlink")
    private String userlink; // 开通会员页

    /**
     * This is null when the user key is absent, so check getUser() before reading the duration.
     */
    @SerializedName("user")
    private UserBean user;

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public long getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(long expiretime) {
        this.expiretime = expiretime;
    }

    public int getExpirestatus() {
        return expirestatus;
    }

    public void setExpirestatus(int expirestatus) {
        this.expirestatus = expirestatus;
    }

    public boolean isShowTask() {
        return isShowTask;
    }

    public void setShowTask(boolean isShowTask) {
        this.isShowTask = isShowTask;
    }

    public String getDurationlink() {
        return durationlink;
    }

    public void setDurationlink(String durationlink) {
        this.durationlink = durationlink;
    }

    public String getUserlink() {
        return userlink;
    }

    public void setUserlink(String userlink) {
        this.userlink = userlink;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public static class UserBean {
        @SerializedName("duration")
        private int duration; // 剩余时长(分钟)

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}

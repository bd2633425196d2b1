package com.a3733.gamebox.bean.local;

/**
 * 登录过的账号
 */
public class BeanUserLogin {
    /**
     * A Long so it can be null: a null id tells the DAO the row is new, and SQLite picks the id on
     * insert.
     */
    private Long id;

    /**
     * The table holds a unique index on this column, so one row per username.
     */
    private String username;

    private String password;

    private String avatar;

    private long time; // 最后登录时间(毫秒)

    public BeanUserLogin() {
    }

    public BeanUserLogin(Long id, String username, String password, String avatar, long time) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.avatar = avatar;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

package com.a3733.gamebox.bean.local;

/**
 * 搜索记录
 */
public class LBeanSearchHistory {
    private Long id;

    /**
     * The table's unique index is on key, not title, so the same term under two types gives two
     * rows.
     */
    private String key; // 搜索词+类型, 唯一

    private String title; // 搜索词

    private long time; // 搜索时间(毫秒)

    /**
     * A primitive, so 0 when never set, and stored NOT NULL.
     */
    private int type; // 搜索类型

    /**
     * May be null; stored in a nullable column.
     */
    private String gameId;

    private String bigId; // QQ小游戏appid

    public LBeanSearchHistory() {
    }

    public LBeanSearchHistory(Long id, String key, String title, long time, int type, String gameId, String bigId) {
        this.id = id;
        this.key = key;
        this.title = title;
        this.time = time;
        this.type = type;
        this.gameId = gameId;
        this.bigId = bigId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getBigId() {
        return bigId;
    }

    public void setBigId(String bigId) {
        this.bigId = bigId;
    }
}

package com.a3733.gamebox.bean.local;

/**
 * 小号交易游戏搜索记录
 */
public class LBeanXiaoHaoGameSearch {
    /**
     * Null until the row is inserted; the DAO then sets it to the SQLite row id.
     */
    private Long id;

    /**
     * Unique in the table: only one search record per title.
     */
    private String title;

    private long time; // 搜索时间(毫秒)

    public LBeanXiaoHaoGameSearch() {
    }

    public LBeanXiaoHaoGameSearch(Long id, String title, long time) {
        this.id = id;
        this.title = title;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
}

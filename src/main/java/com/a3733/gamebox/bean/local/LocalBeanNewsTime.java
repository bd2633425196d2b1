package com.a3733.gamebox.bean.local;

/**
 * 资讯阅读时间
 */
public class LocalBeanNewsTime {
    /**
     * Null until inserted; the DAO fills it with the row id.
     */
    private Long id;

    /**
     * Unique in the table, so there is one reading-time row per news id.
     */
    private String newsId;

    private long time; // 阅读时间(毫秒)

    public LocalBeanNewsTime() {
    }

    public LocalBeanNewsTime(Long id, String newsId, long time) {
        this.id = id;
        this.newsId = newsId;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

package com.a3733.gamebox.bean.local;

/**
 * 扫码记录
 */
public class LBeanQRCode {
    /**
     * Null until inserted; SQLite then assigns it and the DAO writes it back.
     */
    private Long id;

    /**
     * Unique in the table, so the same scanned text is kept once.
     */
    private String text;

    private long time; // 扫码时间(毫秒)

    public LBeanQRCode() {
    }

    public LBeanQRCode(Long id, String text, long time) {
        this.id = id;
        this.text = text;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

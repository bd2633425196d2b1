package com.a3733.gamebox.okserver.download;

import com.a3733.gamebox.bean.BeanGame;

import java.io.Serializable;

/** One download task of the app's download manager: which game, where, and how far it is. */
public class DownloadInfo implements Serializable {

    private String taskId;
    private String classid;
    private int status;
    private boolean completed;
    private BeanGame game;
    /**
     * These fields are volatile, so a write on one thread is seen on others, and reading or
     * writing these longs is atomic.
     */
    private volatile long downloadLength;
    private volatile long totalLength;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public int getStatus() {
        return status;
    }

    /** The status under its other name (e.g. 2: downloading). */
    public int getState() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public BeanGame getGame() {
        return game;
    }

    public void setGame(BeanGame game) {
        this.game = game;
    }

    /** The bytes downloaded so far. */
    public long getDownloadLength() {
        return downloadLength;
    }

    public void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    /** The size of the file, 0 while unknown. */
    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    /** How far the download is, 0 to 100. */
    public int getProgress() {
        // A completed task shows 100 whatever the lengths say.
        if (completed) {
            return 100;
        }
        // Integer percent, rounded down and capped at 100. For example, 512 of 2048 bytes gives
        // 25, and 1 of 3 gives 33. A total of 0 or less gives 0.
        return totalLength <= 0 ? 0 : (int) Math.min(100, downloadLength * 100 / totalLength);
    }
}

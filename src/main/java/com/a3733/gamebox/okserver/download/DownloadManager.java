package com.a3733.gamebox.okserver.download;

import com.a3733.gamebox.download.DownloadMagic;

import java.util.List;

/** The download tasks as the download engine holds them (the tasks of {@link DownloadMagic}). */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** The tasks, newest first. */
    public List<DownloadInfo> getDownloadList() {
        // This hands over DownloadMagic's list as it comes, without copying it here.
        return DownloadMagic.getInstance().getDownloadList();
    }

    /** Stops the task and forgets it, with its file. */
    public void removeTask(String taskId) {
        // The id goes to DownloadMagic.cancelDownload unchanged.
        DownloadMagic.getInstance().cancelDownload(taskId);
    }
}

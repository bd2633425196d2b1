package com.a3733.gamebox.download;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.okserver.download.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's game downloads: one task per game (task id = game id), each fetching the game's apk
 * (down_a) into the app's files.
 */
public class DownloadMagic {

    public static final int STATUS_WAITING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_ERROR = 4;
    public static final int STATUS_FINISHED = 5;

    private static final DownloadMagic INSTANCE = new DownloadMagic();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Insertion order is the order tasks were first added; putting an existing id again keeps its
     * place, so "newest first" means newest by first start.
     */
    private final Map<String, DownloadInfo> tasks = new LinkedHashMap<>();
    /**
     * Holds only requests still in flight, one per task id; an entry means a thread owns that
     * task, and the entry goes on pause or in that thread's finally.
     */
    private final Map<String, Call> calls = new LinkedHashMap<>();
    /**
     * Taken from the last Activity or Context passed in; while null, downloads end in STATUS_ERROR
     * and getDownloadedFile returns null.
     */
    private File dir;

    public static DownloadMagic getInstance() {
        return INSTANCE;
    }

    /** The game a task downloads, or null. */
    public static BeanGame getGame(DownloadInfo info) {
        return info == null ? null : info.getGame();
    }

    /** The download tasks, newest first. */
    public synchronized List<DownloadInfo> getDownloadList() {
        // A copy, so callers can walk it outside the lock.
        List<DownloadInfo> list = new ArrayList<>(tasks.values());
        Collections.reverse(list);
        return list;
    }

    /** How many tasks are not finished yet (waiting, downloading, paused or failed). */
    public synchronized int getUnfinishedCount() {
        int count = 0;
        for (DownloadInfo info : tasks.values()) {
            if (!info.isCompleted()) {
                count++;
            }
        }
        return count;
    }

    /** The task of this game id, or null. */
    public synchronized DownloadInfo getDownloadInfo(String id) {
        return id == null ? null : tasks.get(id);
    }

    /** Starts the download of game, or resumes the task info when game is null. */
    public void download(Activity activity, BeanGame game, DownloadInfo info) {
        if (info == null) {
            if (game == null || TextUtils.isEmpty(game.getId())) {
                return;
            }
            // Reuses the game's existing task, so a second tap resumes it instead of making
            // another.
            info = getDownloadInfo(game.getId());
            if (info == null) {
                info = new DownloadInfo();
                info.setTaskId(game.getId());
                info.setClassid(game.getClassid());
                info.setGame(game);
            }
        }
        if (activity != null) {
            dir = activity.getApplicationContext().getFilesDir();
        }
        BeanGame target = info.getGame();
        synchronized (this) {
            // Listed before the checks below, so a finished or failing task still shows in the
            // list.
            tasks.put(info.getTaskId(), info);
            // A live call means a thread already runs this task; repeat taps start no second one,
            // and finished tasks are never fetched again.
            if (calls.containsKey(info.getTaskId()) || info.isCompleted()) {
                return;
            }
            // Fails at once, with no thread started.
            if (target == null || TextUtils.isEmpty(target.getDownA()) || dir == null) {
                info.setStatus(STATUS_ERROR);
                return;
            }
            info.setStatus(STATUS_WAITING);
            Call call = client.newCall(new Request.Builder().url(target.getDownA()).build());
            // Registered before the thread starts, so a pause right after can find and cancel it.
            calls.put(info.getTaskId(), call);
            DownloadInfo task = info;
            new Thread(() -> run(task, call)).start();
        }
    }

    /**
     * Runs on its own thread; ends FINISHED, PAUSED or ERROR unless a newer call took the task
     * over.
     */
    private void run(DownloadInfo info, Call call) {
        info.setStatus(STATUS_DOWNLOADING);
        File file = getApkFile(info.getTaskId());
        try (Response response = call.execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            // OkHttp gives -1 when the server sends no length.
            info.setTotalLength(response.body().contentLength());
            // Every run writes the file from the start; the stream below truncates it, so a
            // resumed task begins at zero.
            info.setDownloadLength(0);
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                long done = 0;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    info.setDownloadLength(done);
                }
            }
            // Completed is set before the status, so an unfinished count never sees FINISHED on an
            // unfinished task.
            info.setCompleted(true);
            info.setStatus(STATUS_FINISHED);
        } catch (Exception e) {
            synchronized (this) {
                Call current = calls.get(info.getTaskId());
                // A pause then a new download put a newer call here; that run owns the file and
                // status, and deleting now would remove its partial file.
                if (current != null && current != call) {
                    return;
                }
                file.delete();
                // A pause has already set PAUSED; otherwise a cancelled call reads as paused and
                // any other failure as an error.
                if (info.getStatus() != STATUS_PAUSED) {
                    info.setStatus(call.isCanceled() ? STATUS_PAUSED : STATUS_ERROR);
                }
            }
        } finally {
            synchronized (this) {
                // Removes only its own entry, never one a newer download registered.
                if (calls.get(info.getTaskId()) == call) {
                    calls.remove(info.getTaskId());
                }
            }
        }
    }

    /** Stops the task; a later download starts it again. */
    public synchronized void pauseDownload(String taskId) {
        // Removed before cancelling, so the run's catch sees no newer call and still deletes the
        // partial file.
        Call call = taskId == null ? null : calls.remove(taskId);
        DownloadInfo info = getDownloadInfo(taskId);
        // Finished tasks keep STATUS_FINISHED.
        if (info != null && !info.isCompleted()) {
            info.setStatus(STATUS_PAUSED);
        }
        if (call != null) {
            call.cancel();
        }
    }

    /** Stops the task and forgets it, with its file. */
    public synchronized void cancelDownload(String taskId) {
        // Same lock, taken again; Java monitors are reentrant.
        pauseDownload(taskId);
        if (taskId != null) {
            tasks.remove(taskId);
            if (dir != null) {
                getApkFile(taskId).delete();
            }
        }
    }

    /** Stops and forgets the task info, with its file. */
    public void deleteDownload(Context context, DownloadInfo info) {
        if (info == null) {
            return;
        }
        if (context != null) {
            dir = context.getApplicationContext().getFilesDir();
        }
        cancelDownload(info.getTaskId());
    }

    /** Stops every task; with deleteFinished also forgets the finished ones. */
    public synchronized void cancelAll(boolean deleteFinished) {
        // Iterates a copy because cancelDownload removes from tasks; walking tasks itself would
        // throw ConcurrentModificationException.
        for (DownloadInfo info : new ArrayList<>(tasks.values())) {
            if (!info.isCompleted() || deleteFinished) {
                cancelDownload(info.getTaskId());
            }
        }
    }

    /** The finished task's apk, or null while it is not downloaded. */
    public synchronized File getDownloadedFile(String taskId) {
        DownloadInfo info = getDownloadInfo(taskId);
        if (info == null || !info.isCompleted() || dir == null) {
            return null;
        }
        File file = getApkFile(taskId);
        // A finished task whose file has since gone yields null.
        return file.isFile() ? file : null;
    }

    private File getApkFile(String taskId) {
        // One file per task id, e.g. id "123" gives "123.apk" in the files dir; a new run
        // overwrites it.
        return new File(dir, taskId + ".apk");
    }
}

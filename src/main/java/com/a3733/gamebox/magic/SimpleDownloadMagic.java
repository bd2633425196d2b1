package com.a3733.gamebox.magic;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file with OkHttp to the save path (through a ".tmp" file beside it, renamed when complete)
 * and tells the listener (start, progress, the saved file or the failure) on the main thread, unless the
 * activity has gone meanwhile.
 */
public class SimpleDownloadMagic {

    /** What a download reports; a listener overrides the callbacks it needs. */
    public interface DownloadListener {
        default void onStart() {
        }

        /** Percent done (0..100), when the size of the file is known. */
        default void onProgress(int progress) {
        }

        default void onSuccess() {
        }

        default void onSuccess(File file) {
        }

        default void onFailure(String msg) {
        }

        /** code: the HTTP status, or {@link SimpleDownloadMagic#CODE_ERROR} when there was no usable answer. */
        default void onFailed(int code, String msg) {
        }
    }

    /** Failure code when the download failed without an HTTP status to tell. */
    public static final int CODE_ERROR = -1;

    /**
     * One client for every instance, so all downloads share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private String savePath;
    private String url;
    private DownloadListener listener;

    public SimpleDownloadMagic with(Activity activity) {
        this.activity = activity;
        return this;
    }

    public SimpleDownloadMagic setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public SimpleDownloadMagic setUrl(String url) {
        this.url = url;
        return this;
    }

    public SimpleDownloadMagic setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        Request request;
        try {
            // A null or malformed url ends here with CODE_ERROR and no onStart, and no call is
            // made.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            fail(CODE_ERROR, "下载地址错误: " + url);
            return;
        }
        // Posted before the call is queued, so on the main thread it always runs ahead of progress
        // and result.
        deliver(() -> listener.onStart());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                fail(CODE_ERROR, e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // Closing the response here releases the connection on every path, early returns
                // included.
                try (Response r = response) {
                    ResponseBody body = r.body();
                    if (!r.isSuccessful() || body == null) {
                        fail(r.code(), "HTTP " + r.code());
                        return;
                    }
                    File file = new File(savePath);
                    File parent = file.getParentFile();
                    // Parent is null when savePath has no directory part, and an existing
                    // directory is not an error.
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        fail(CODE_ERROR, "无法创建目录: " + parent);
                        return;
                    }
                    // The partial download goes here, so savePath only ever holds a complete file.
                    File tmp = new File(savePath + ".tmp");
                    long total = body.contentLength();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int percent = -1;
                        int length;
                        while ((length = in.read(buffer)) != -1) {
                            out.write(buffer, 0, length);
                            done += length;
                            // For example, 3000 of 12000 bytes gives 25. With an unknown size
                            // (contentLength -1), now stays -1, equal to the start value, so no
                            // progress is sent.
                            int now = total > 0 ? (int) (done * 100 / total) : -1;
                            // Posts only when the whole percent changes, at most 101 times for any
                            // file size.
                            if (now != percent) {
                                percent = now;
                                deliver(() -> listener.onProgress(now));
                            }
                        }
                    }
                    // Parses as (exists and delete failed) or rename failed, so an old file is
                    // removed before the rename.
                    if (file.exists() && !file.delete() || !tmp.renameTo(file)) {
                        fail(CODE_ERROR, "无法保存文件: " + file);
                        return;
                    }
                    deliver(() -> {
                        listener.onSuccess();
                        listener.onSuccess(file);
                    });
                } catch (IOException | RuntimeException e) {
                    fail(CODE_ERROR, e.getMessage());
                }
            }
        });
    }

    private void fail(int code, String msg) {
        deliver(() -> {
            listener.onFailure(msg);
            listener.onFailed(code, msg);
        });
    }

    private void deliver(Runnable answer) {
        if (listener == null) {
            return;
        }
        handler.post(() -> {
            // With no activity set, answers are always delivered.
            if (activity == null || !activity.isFinishing()) {
                answer.run();
            }
        });
    }
}

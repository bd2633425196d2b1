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
 * and tells the listener on the main thread, unless the activity has gone meanwhile.
 */
public class SimpleDownloadMagic {

    public interface DownloadListener {
        void onSuccess();

        void onFailure(String msg);
    }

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
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            fail("下载地址错误: " + url);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                fail(e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (Response r = response) {
                    ResponseBody body = r.body();
                    if (!r.isSuccessful() || body == null) {
                        fail("HTTP " + r.code());
                        return;
                    }
                    File file = new File(savePath);
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        fail("无法创建目录: " + parent);
                        return;
                    }
                    File tmp = new File(savePath + ".tmp");
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[8192];
                        int length;
                        while ((length = in.read(buffer)) != -1) {
                            out.write(buffer, 0, length);
                        }
                    }
                    if (file.exists() && !file.delete() || !tmp.renameTo(file)) {
                        fail("无法保存文件: " + file);
                        return;
                    }
                    deliver(() -> listener.onSuccess());
                } catch (IOException | RuntimeException e) {
                    fail(e.getMessage());
                }
            }
        });
    }

    private void fail(String msg) {
        deliver(() -> listener.onFailure(msg));
    }

    private void deliver(Runnable answer) {
        if (listener == null) {
            return;
        }
        handler.post(() -> {
            if (activity == null || !activity.isFinishing()) {
                answer.run();
            }
        });
    }
}

package cn.luhaoming.libraries.util;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's files: its download and cache folders with their sizes, copying, deleting and size checks.
 */
public class FileUtils {

    /** The path of a folder under the app's files folder, created when missing. */
    public static String getFilesDir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        // External storage can be unavailable; then the internal files folder is used.
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        // The path is returned whether or not the folder could be made.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getDownloadDirSize(Context context) {
        // A null download folder counts as 0 bytes.
        return Formatter.formatFileSize(context, sizeOf(downloadDir(context)));
    }

    public static void clearDownloadDir(Context context) {
        // Empties the folder but keeps the folder itself.
        deleteContents(downloadDir(context));
    }

    public static String getCacheSize(Context context) {
        // Either cache folder may be null (the external one without storage). sizeOf counts null
        // as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /** Copies a file to {@code target}, creating its folder. */
    public static void copyFile(File source, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // Both streams close even when a read or write throws. An existing target is truncated and
        // overwritten.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Deletes a file or a folder with everything in it. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Contents go first, because File.delete fails on a folder that isn't empty. For a plain
        // file deleteContents does nothing.
        deleteContents(file);
        // False when anything stayed behind, e.g. a child that couldn't be removed.
        return file.delete();
    }

    /** Whether the file at {@code path} is larger than {@code maxMb} megabytes. */
    public static boolean isOverSize(String path, int maxMb) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // 1024L keeps the product in long: 3000 MB is 3145728000 bytes, past the int range.
        return file.exists() && file.length() > maxMb * 1024L * 1024L;
    }

    private static File downloadDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or no access, which is counted as empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Recurses through delete, which empties each subfolder before removing it.
                delete(child);
            }
        }
    }
}

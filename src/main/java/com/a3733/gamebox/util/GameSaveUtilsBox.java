package com.a3733.gamebox.util;

import android.content.Context;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The saves that the simulator plugin writes for a game, as the game box reads them: each save is a file
 * {@code <name>.sav} in the game's save directory, with the screenshot taken when it was saved beside it
 * ({@code <name>.png}) and, once the save was uploaded to the user's account, a mark {@code <name>.uploaded}.
 */
public class GameSaveUtilsBox {

    public static final String SAVE_SUFFIX = ".sav";
    public static final String PICTURE_SUFFIX = ".png";
    public static final String UPLOADED_SUFFIX = ".uploaded";

    public static final String SAVE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /** The directory under which the simulator plugin keeps the saves, one directory per simulator type and game. */
    public static File getSaveRoot() {
        Context context = Utils.getApp();
        // getExternalFilesDir gives null when shared storage isn't available. The root then moves
        // to internal storage, so saves under the external root aren't seen meanwhile.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        // For example <files dir>/simulator/saves. getSaveDir adds <type>/<gameId> beneath it.
        return new File(base, "simulator" + File.separator + "saves");
    }

    /** The directory of the saves of game gameId run by the simulator of this type. */
    public static File getSaveDir(String gameId, String type) {
        // Type comes before game: gameId 12 with type 3 gives …/saves/3/12.
        return new File(new File(getSaveRoot(), type), gameId);
    }

    /** The saves in dir, the latest first; empty when there are none. */
    public static List<GameSaveEntity> readSaves(File dir) {
        List<GameSaveEntity> saves = new ArrayList<>();
        // listFiles gives null when dir is missing, isn't a directory or can't be read. All of
        // these read as no saves.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return saves;
        }
        for (File file : files) {
            String fileName = file.getName();
            // Only regular .sav files count. Screenshots and upload marks are looked up by name
            // from each save.
            if (!file.isFile() || !fileName.endsWith(SAVE_SUFFIX)) {
                continue;
            }
            // For example "slot1.sav" gives the name "slot1", whose screenshot is "slot1.png" and
            // whose mark is "slot1.uploaded".
            String name = fileName.substring(0, fileName.length() - SAVE_SUFFIX.length());
            File picture = new File(dir, name + PICTURE_SUFFIX);
            boolean uploaded = new File(dir, name + UPLOADED_SUFFIX).exists();
            // A missing screenshot gives a null icon. The save's time is the file's last-modified
            // time.
            saves.add(new GameSaveEntity(name, file, picture.isFile() ? picture.getAbsolutePath() : null,
                    file.lastModified(), uploaded));
        }
        // Latest first. Long.compare avoids the overflow that subtracting could give. The sort is
        // stable, so saves with equal times keep the order listFiles gave, which is unspecified.
        Collections.sort(saves, (a, b) -> Long.compare(b.getTimestamp(), a.getTimestamp()));
        return saves;
    }

    /** One save of a game on this device. */
    public static class GameSaveEntity {

        private final String name;
        private final File file;
        private final String icon;
        private final long timestamp;
        private final boolean uploaded;

        public GameSaveEntity(String name, File file, String icon, long timestamp, boolean uploaded) {
            this.name = name;
            this.file = file;
            this.icon = icon;
            this.timestamp = timestamp;
            this.uploaded = uploaded;
        }

        /** The save's name, as the simulator shows it. */
        public String getName() {
            return name;
        }

        /** The save file. */
        public File getFile() {
            return file;
        }

        /** The path of the screenshot taken when the game was saved, or null. */
        public String getIcon() {
            return icon;
        }

        /** When the game was saved (milliseconds). */
        public long getTimestamp() {
            return timestamp;
        }

        /** When the game was saved, as the save list shows it. */
        public String getSaveTime() {
            return TimeUtils.millis2String(timestamp, SAVE_TIME_FORMAT);
        }

        /** Whether the save was uploaded to the user's account. */
        public boolean isUploaded() {
            return uploaded;
        }

        /** Whether other is this save as it was (the same file, saved at the same time, uploaded alike). */
        public boolean isSameAs(GameSaveEntity other) {
            // Name and icon are not compared. A null other is never the same.
            return other != null && file.equals(other.file) && timestamp == other.timestamp
                    && uploaded == other.uploaded;
        }
    }
}

package com.a3733.cwbgamebox.utils.screenRecord;

import android.os.Environment;

import java.io.File;

/**
 * The screen recorder's settings: where recordings go (the record folder, whose .mp4 files "我的视频"
 * lists) and the size, orientation, quality and bit rate that the game's recording panel picked.
 */
public class ScreenRecordManager {

    /** Quality types, also written into a recording's file name as "_quality1/2/3": 普通, 清晰, 高清. */
    public static final int QUALITY_NORMAL = 1;
    public static final int QUALITY_CLEAR = 2;
    public static final int QUALITY_HIGH = 3;

    /**
     * Relative to the shared Movies folder.
     */
    private static final String RECORD_FOLDER = "3733/record";

    /**
     * Volatile so the double-checked lock below never hands out an instance that is not fully
     * built.
     */
    private static volatile ScreenRecordManager instance;

    private boolean landscape;
    private int width;
    private int height;
    /**
     * Stays QUALITY_NORMAL until a config is set.
     */
    private int qualityType = QUALITY_NORMAL;
    private int bitRate;

    private ScreenRecordManager() {
    }

    public static ScreenRecordManager getInstance() {
        if (instance == null) {
            synchronized (ScreenRecordManager.class) {
                if (instance == null) {
                    instance = new ScreenRecordManager();
                }
            }
        }
        return instance;
    }

    /** The record folder on the shared storage (under Movies); empty when there is no shared storage. */
    public String getVideoDir() {
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        if (movies == null) {
            return "";
        }
        return new File(movies, RECORD_FOLDER).getAbsolutePath();
    }

    /** The next recording's settings. */
    public synchronized void setRecordConfig(boolean landscape, int width, int height, int qualityType, int bitRate) {
        this.landscape = landscape;
        this.width = width;
        this.height = height;
        this.qualityType = qualityType;
        this.bitRate = bitRate;
    }

    public synchronized int getCurrentQualityType() {
        return qualityType;
    }
}

package com.a3733.gamebox.magic;

import com.a3733.gamebox.bean.DaoMaster;
import com.a3733.gamebox.bean.DaoSession;
import com.blankj.utilcode.util.Utils;

/**
 * The app's local greenDAO database: one session over the schema in {@link DaoMaster}.
 */
public class GreenDaoMagic {

    private static final String DB_NAME = "gamebox.db";

    private static final GreenDaoMagic INSTANCE = new GreenDaoMagic();

    private DaoSession daoSession;

    public static GreenDaoMagic getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that concurrent first calls open a single session, which then lives as long
     * as the process.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            // With newDevSession, a change of schema version drops and recreates all tables, and
            // the stored rows are lost.
            daoSession = DaoMaster.newDevSession(Utils.getApp(), DB_NAME);
        }
        return daoSession;
    }
}

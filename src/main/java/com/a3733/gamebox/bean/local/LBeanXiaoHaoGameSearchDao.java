package com.a3733.gamebox.bean.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.a3733.gamebox.bean.DaoSession;

/** 
 * DAO for table "LBEAN_XIAO_HAO_GAME_SEARCH".
*/
public class LBeanXiaoHaoGameSearchDao extends AbstractDao<LBeanXiaoHaoGameSearch, Long> {

    /**
     * The table name; createTable and dropTable write the same name out literally.
     */
    public static final String TABLENAME = "LBEAN_XIAO_HAO_GAME_SEARCH";

    /**
     * Properties of entity LBeanXiaoHaoGameSearch.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
    }


    public LBeanXiaoHaoGameSearchDao(DaoConfig config) {
        super(config);
    }
    
    public LBeanXiaoHaoGameSearchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards the index as well, so a repeat call with true leaves both table
        // and index alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index on TITLE makes a plain insert of a title already stored fail. Several
        // rows with a null title are still allowed, since SQLite treats NULLs as distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"LBEAN_XIAO_HAO_GAME_SEARCH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT ," + // 1: title
                "\"TIME\" INTEGER NOT NULL);"); // 2: time
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_LBEAN_XIAO_HAO_GAME_SEARCH_TITLE ON \"LBEAN_XIAO_HAO_GAME_SEARCH\"" +
                " (\"TITLE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LBEAN_XIAO_HAO_GAME_SEARCH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LBeanXiaoHaoGameSearch entity) {
        // The statement is reused, and a null id or title is skipped below. Clearing keeps the
        // previous entity's values from staying bound. An unbound id goes in as NULL, so SQLite
        // picks a new row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        // Time is a primitive and is always bound, matching its NOT NULL column.
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LBeanXiaoHaoGameSearch entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LBeanXiaoHaoGameSearch readEntity(Cursor cursor, int offset) {
        // Columns are read in Properties ordinal order 0, 1, 2, counted from offset.
        LBeanXiaoHaoGameSearch entity = new LBeanXiaoHaoGameSearch( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.getLong(offset + 2) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LBeanXiaoHaoGameSearch entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LBeanXiaoHaoGameSearch entity, long rowId) {
        // Writing the row id back makes hasKey true, so later updates and deletes reach this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LBeanXiaoHaoGameSearch entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LBeanXiaoHaoGameSearch entity) {
        // Unlike getKey, a null entity throws NullPointerException here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

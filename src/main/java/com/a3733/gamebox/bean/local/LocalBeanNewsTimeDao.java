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
 * DAO for table "LOCAL_BEAN_NEWS_TIME".
*/
public class LocalBeanNewsTimeDao extends AbstractDao<LocalBeanNewsTime, Long> {

    public static final String TABLENAME = "LOCAL_BEAN_NEWS_TIME";

    /**
     * Properties of entity LocalBeanNewsTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NewsId = new Property(1, String.class, "newsId", false, "NEWS_ID");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
    }


    public LocalBeanNewsTimeDao(DaoConfig config) {
        super(config);
    }
    
    public LocalBeanNewsTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, neither the table nor its index is created a second time.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NEWS_ID has a unique index: storing a news id already present with a plain insert fails.
        // Null news ids may repeat.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_BEAN_NEWS_TIME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NEWS_ID\" TEXT ," + // 1: newsId
                "\"TIME\" INTEGER NOT NULL);"); // 2: time
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_LOCAL_BEAN_NEWS_TIME_NEWS_ID ON \"LOCAL_BEAN_NEWS_TIME\"" +
                " (\"NEWS_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_BEAN_NEWS_TIME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalBeanNewsTime entity) {
        // The statement is reused, so old bindings are cleared. Otherwise a null id or newsId,
        // which is skipped below, would keep the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindString(2, newsId);
        }
        // Always bound; a time of 0 is stored as 0, not NULL.
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalBeanNewsTime entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindString(2, newsId);
        }
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LocalBeanNewsTime readEntity(Cursor cursor, int offset) {
        // Argument order follows the column order id, newsId, time.
        LocalBeanNewsTime entity = new LocalBeanNewsTime( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // newsId
            cursor.getLong(offset + 2) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LocalBeanNewsTime entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNewsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LocalBeanNewsTime entity, long rowId) {
        // After insert the entity carries its row id; hasKey is then true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LocalBeanNewsTime entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalBeanNewsTime entity) {
        // Throws on a null entity, where getKey returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

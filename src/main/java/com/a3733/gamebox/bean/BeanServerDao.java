package com.a3733.gamebox.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "BEAN_SERVER".
*/
public class BeanServerDao extends AbstractDao<BeanServer, Long> {

    public static final String TABLENAME = "BEAN_SERVER";

    /**
     * Properties of entity BeanServer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a primitive long mapped to _id, so it is never null and 0 is bound as a real
         * key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property State = new Property(2, String.class, "state", false, "STATE");
        public final static Property Newstime = new Property(3, long.class, "newstime", false, "NEWSTIME");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property CountdownSecond = new Property(5, long.class, "countdownSecond", false, "COUNTDOWN_SECOND");
        public final static Property RemindTime = new Property(6, long.class, "remindTime", false, "REMIND_TIME");
        public final static Property CreatedAt = new Property(7, long.class, "createdAt", false, "CREATED_AT");
    }


    public BeanServerDao(DaoConfig config) {
        super(config);
    }
    
    public BeanServerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so the server's own id becomes the
        // SQLite row id. Inserting the same id twice violates the key.
        db.execSQL("CREATE TABLE " + constraint + "\"BEAN_SERVER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT ," + // 1: title
                "\"STATE\" TEXT ," + // 2: state
                "\"NEWSTIME\" INTEGER NOT NULL ," + // 3: newstime
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"COUNTDOWN_SECOND\" INTEGER NOT NULL ," + // 5: countdownSecond
                "\"REMIND_TIME\" INTEGER NOT NULL ," + // 6: remindTime
                "\"CREATED_AT\" INTEGER NOT NULL);"); // 7: createdAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BEAN_SERVER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BeanServer entity) {
        // title and state are skipped when null. Clearing the bindings makes them NULL instead of
        // the previous entity's values.
        stmt.clearBindings();
        // The id is always bound, even when it is 0, so an insert stores the server id rather than
        // generating one.
        stmt.bindLong(1, entity.getId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(3, state);
        }
        stmt.bindLong(4, entity.getNewstime());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getCountdownSecond());
        stmt.bindLong(7, entity.getRemindTime());
        stmt.bindLong(8, entity.getCreatedAt());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BeanServer entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(3, state);
        }
        stmt.bindLong(4, entity.getNewstime());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getCountdownSecond());
        stmt.bindLong(7, entity.getRemindTime());
        stmt.bindLong(8, entity.getCreatedAt());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because _id is NOT NULL and the key type is primitive.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public BeanServer readEntity(Cursor cursor, int offset) {
        // game has no column, so entities read here always have a null game.
        BeanServer entity = new BeanServer( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // state
            cursor.getLong(offset + 3), // newstime
            cursor.getInt(offset + 4), // status
            cursor.getLong(offset + 5), // countdownSecond
            cursor.getLong(offset + 6), // remindTime
            cursor.getLong(offset + 7) // createdAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BeanServer entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setState(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNewstime(cursor.getLong(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setCountdownSecond(cursor.getLong(offset + 5));
        entity.setRemindTime(cursor.getLong(offset + 6));
        entity.setCreatedAt(cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BeanServer entity, long rowId) {
        // rowId equals the id that was bound, because _id is the integer primary key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BeanServer entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BeanServer entity) {
        // A primitive id is never null, so key presence cannot be told. This always throws, so
        // anything that relies on hasKey cannot be used with this entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

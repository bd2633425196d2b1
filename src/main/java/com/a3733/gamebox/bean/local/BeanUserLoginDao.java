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
 * DAO for table "BEAN_USER_LOGIN".
*/
public class BeanUserLoginDao extends AbstractDao<BeanUserLogin, Long> {

    public static final String TABLENAME = "BEAN_USER_LOGIN";

    /**
     * Properties of entity BeanUserLogin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable and the cursor offsets in
         * readEntity; bind indexes are ordinal + 1, e.g. Time is 4, bound at 5, read at offset +
         * 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
    }


    public BeanUserLoginDao(DaoConfig config) {
        super(config);
    }
    
    public BeanUserLoginDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Also prefixed to the index statement, so with ifNotExists both statements do nothing on
        // a database that already has them.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index on USERNAME rejects a second row with the same name; SQLite treats
        // NULLs as distinct, so rows with no username are not limited.
        db.execSQL("CREATE TABLE " + constraint + "\"BEAN_USER_LOGIN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USERNAME\" TEXT ," + // 1: username
                "\"PASSWORD\" TEXT ," + // 2: password
                "\"AVATAR\" TEXT ," + // 3: avatar
                "\"TIME\" INTEGER NOT NULL);"); // 4: time
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_BEAN_USER_LOGIN_USERNAME ON \"BEAN_USER_LOGIN\"" +
                " (\"USERNAME\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BEAN_USER_LOGIN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BeanUserLogin entity) {
        // Statements are reused; clearing first makes every field skipped below for being null go
        // in as NULL, not the last entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound, so it goes in as NULL and SQLite assigns the next id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        // Always bound: time is a primitive and its column is NOT NULL.
        stmt.bindLong(5, entity.getTime());
    }

    /**
     * Same bindings for the platform statement; keep both methods in step with the column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BeanUserLogin entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BeanUserLogin readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; time is read without a null
        // check as its column is NOT NULL.
        BeanUserLogin entity = new BeanUserLogin( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // password
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.getLong(offset + 4) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BeanUserLogin entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BeanUserLogin entity, long rowId) {
        // Writes the new row id back, so after insert the entity has its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BeanUserLogin entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BeanUserLogin entity) {
        // Expects a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

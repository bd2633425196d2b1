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
 * DAO for table "LBEAN_SEARCH_HISTORY".
*/
public class LBeanSearchHistoryDao extends AbstractDao<LBeanSearchHistory, Long> {

    public static final String TABLENAME = "LBEAN_SEARCH_HISTORY";

    /**
     * Properties of entity LBeanSearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match the column order in createTable and the cursor offsets; bind indexes are
         * ordinal + 1, e.g. Type is 4, bound at 5, read at offset + 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property GameId = new Property(5, String.class, "gameId", false, "GAME_ID");
        public final static Property BigId = new Property(6, String.class, "bigId", false, "BIG_ID");
    }


    public LBeanSearchHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public LBeanSearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Also prefixes the index statement, so with ifNotExists an existing table and index are
        // left as they are.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index on KEY allows one row per key; SQLite treats NULLs as distinct, so rows
        // with a null key are not limited.
        db.execSQL("CREATE TABLE " + constraint + "\"LBEAN_SEARCH_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY\" TEXT ," + // 1: key
                "\"TITLE\" TEXT ," + // 2: title
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"GAME_ID\" TEXT ," + // 5: gameId
                "\"BIG_ID\" TEXT);"); // 6: bigId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_LBEAN_SEARCH_HISTORY_KEY ON \"LBEAN_SEARCH_HISTORY\"" +
                " (\"KEY\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LBEAN_SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LBeanSearchHistory entity) {
        // Clearing first makes every field skipped below for being null go in as NULL, not a value
        // from the previous entity.
        stmt.clearBindings();
 
        // A null id stays unbound, so SQLite assigns the next id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        // time and type are primitives with NOT NULL columns, so they are always bound.
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getType());
 
        // gameId and bigId are optional and stay NULL when unset.
        String gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindString(6, gameId);
        }
 
        String bigId = entity.getBigId();
        if (bigId != null) {
            stmt.bindString(7, bigId);
        }
    }

    /**
     * Same bindings for the platform statement; keep both methods in step with the column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LBeanSearchHistory entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getType());
 
        String gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindString(6, gameId);
        }
 
        String bigId = entity.getBigId();
        if (bigId != null) {
            stmt.bindString(7, bigId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LBeanSearchHistory readEntity(Cursor cursor, int offset) {
        // Only time and type are read without a null check, as their columns are NOT NULL.
        LBeanSearchHistory entity = new LBeanSearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.getLong(offset + 3), // time
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // gameId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // bigId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LBeanSearchHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setGameId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBigId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LBeanSearchHistory entity, long rowId) {
        // Gives the entity the row id SQLite assigned on insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LBeanSearchHistory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LBeanSearchHistory entity) {
        // Expects a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

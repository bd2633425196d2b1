package com.a3733.gamebox.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "BEAN_PUSH_AD".
*/
public class BeanPushAdDao extends AbstractDao<BeanPushAd, String> {

    public static final String TABLENAME = "BEAN_PUSH_AD";

    /**
     * Properties of entity BeanPushAd.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is the text column ID, not _id, so SQLite's row id is never the entity key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property TuiType = new Property(3, String.class, "tuiType", false, "TUI_TYPE");
        public final static Property TuiTypeId = new Property(4, String.class, "tuiTypeId", false, "TUI_TYPE_ID");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property TuiCate = new Property(6, String.class, "tuiCate", false, "TUI_CATE");
        public final static Property Action = new Property(7, int.class, "action", false, "ACTION");
    }


    public BeanPushAdDao(DaoConfig config) {
        super(config);
    }
    
    public BeanPushAdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL. An entity with a null id is left unbound by bindValues,
        // so its insert fails on the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"BEAN_PUSH_AD\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT ," + // 1: title
                "\"DESC\" TEXT ," + // 2: desc
                "\"TUI_TYPE\" TEXT ," + // 3: tuiType
                "\"TUI_TYPE_ID\" TEXT ," + // 4: tuiTypeId
                "\"URL\" TEXT ," + // 5: url
                "\"TUI_CATE\" TEXT ," + // 6: tuiCate
                "\"ACTION\" INTEGER NOT NULL);"); // 7: action
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BEAN_PUSH_AD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BeanPushAd entity) {
        // Clear first because null strings are skipped rather than bound. Without this, a reused
        // statement would carry the last entity's values into this row.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id stays unbound and hits the NOT NULL primary key constraint.
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
 
        String tuiType = entity.getTuiType();
        if (tuiType != null) {
            stmt.bindString(4, tuiType);
        }
 
        String tuiTypeId = entity.getTuiTypeId();
        if (tuiTypeId != null) {
            stmt.bindString(5, tuiTypeId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
 
        String tuiCate = entity.getTuiCate();
        if (tuiCate != null) {
            stmt.bindString(7, tuiCate);
        }
        // action is a primitive, so it is always bound, as 0 if it was never set.
        stmt.bindLong(8, entity.getAction());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BeanPushAd entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
 
        String tuiType = entity.getTuiType();
        if (tuiType != null) {
            stmt.bindString(4, tuiType);
        }
 
        String tuiTypeId = entity.getTuiTypeId();
        if (tuiTypeId != null) {
            stmt.bindString(5, tuiTypeId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
 
        String tuiCate = entity.getTuiCate();
        if (tuiCate != null) {
            stmt.bindString(7, tuiCate);
        }
        stmt.bindLong(8, entity.getAction());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public BeanPushAd readEntity(Cursor cursor, int offset) {
        // These arguments must follow the BeanPushAd constructor order: id, title, desc, tuiType,
        // tuiTypeId, url, tuiCate, action.
        BeanPushAd entity = new BeanPushAd( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tuiType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tuiTypeId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tuiCate
            cursor.getInt(offset + 7) // action
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BeanPushAd entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTuiType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTuiTypeId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTuiCate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // ACTION is NOT NULL, so no null check is needed here.
        entity.setAction(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final String updateKeyAfterInsert(BeanPushAd entity, long rowId) {
        // The SQLite row id is ignored. The caller-supplied string id stays the key and is not
        // changed.
        return entity.getId();
    }
    
    @Override
    public String getKey(BeanPushAd entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BeanPushAd entity) {
        // Unlike getKey, this throws NullPointerException for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

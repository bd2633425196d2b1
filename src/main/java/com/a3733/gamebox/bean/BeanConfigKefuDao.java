package com.a3733.gamebox.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "BEAN_CONFIG_KEFU".
*/
public class BeanConfigKefuDao extends AbstractDao<BeanConfigKefu, Long> {

    public static final String TABLENAME = "BEAN_CONFIG_KEFU";

    /**
     * Properties of entity BeanConfigKefu.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Qq = new Property(1, String.class, "qq", false, "QQ");
        /**
         * QqQun maps to column QQ_QUN; ordinals 0 to 2 follow the column order in createTable.
         */
        public final static Property QqQun = new Property(2, String.class, "qqQun", false, "QQ_QUN");
    }


    public BeanConfigKefuDao(DaoConfig config) {
        super(config);
    }
    
    public BeanConfigKefuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns come only from this statement; an existing table with fewer columns is not
        // altered when IF NOT EXISTS skips it.
        db.execSQL("CREATE TABLE " + constraint + "\"BEAN_CONFIG_KEFU\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"QQ\" TEXT ," + // 1: qq
                "\"QQ_QUN\" TEXT);"); // 2: qqQun
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BEAN_CONFIG_KEFU\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BeanConfigKefu entity) {
        // Needed because the statement is reused: a field left null must not inherit the previous
        // entity's binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound so AUTOINCREMENT picks the row id.
            stmt.bindLong(1, id);
        }
 
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(2, qq);
        }
 
        String qqQun = entity.getQqQun();
        if (qqQun != null) {
            // qqQun binds at index 3, one past its ordinal 2.
            stmt.bindString(3, qqQun);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BeanConfigKefu entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(2, qq);
        }
 
        String qqQun = entity.getQqQun();
        if (qqQun != null) {
            stmt.bindString(3, qqQun);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BeanConfigKefu readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal; SQL NULL becomes a null field, not an
        // empty string.
        BeanConfigKefu entity = new BeanConfigKefu( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // qq
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // qqQun
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BeanConfigKefu entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQq(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQqQun(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BeanConfigKefu entity, long rowId) {
        // Stores the generated row id so the same entity can be updated later.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BeanConfigKefu entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BeanConfigKefu entity) {
        // True once the entity has an id, from a setId call or from an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

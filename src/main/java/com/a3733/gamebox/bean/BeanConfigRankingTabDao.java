package com.a3733.gamebox.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "BEAN_CONFIG_RANKING_TAB".
*/
public class BeanConfigRankingTabDao extends AbstractDao<BeanConfigRankingTab, Long> {

    public static final String TABLENAME = "BEAN_CONFIG_RANKING_TAB";

    /**
     * Properties of entity BeanConfigRankingTab.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ORDER is an SQL keyword. It works as a column name only because the SQL here quotes it,
         * so hand-written queries must quote it as well.
         */
        public final static Property Order = new Property(1, String.class, "order", false, "ORDER");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        /**
         * Ordinals 0 to 3 match the column order in createTable and the offsets in readEntity.
         */
        public final static Property Click_id = new Property(3, String.class, "click_id", false, "CLICK_ID");
    }


    public BeanConfigRankingTabDao(DaoConfig config) {
        super(config);
    }
    
    public BeanConfigRankingTabDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // When ifNotExists is true, an existing table is left as it is, even if its columns
        // differ.
        db.execSQL("CREATE TABLE " + constraint + "\"BEAN_CONFIG_RANKING_TAB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ORDER\" TEXT ," + // 1: order
                "\"TITLE\" TEXT ," + // 2: title
                "\"CLICK_ID\" TEXT);"); // 3: click_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BEAN_CONFIG_RANKING_TAB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BeanConfigRankingTab entity) {
        // Clearing first keeps a null field from reusing the previous entity's bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With no id, _id stays unbound and SQLite AUTOINCREMENT fills it.
            stmt.bindLong(1, id);
        }
 
        String order = entity.getOrder();
        if (order != null) {
            stmt.bindString(2, order);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String click_id = entity.getClick_id();
        if (click_id != null) {
            // The bind index is the ordinal plus one: click_id is ordinal 3 and binds at 4.
            stmt.bindString(4, click_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BeanConfigRankingTab entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String order = entity.getOrder();
        if (order != null) {
            stmt.bindString(2, order);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String click_id = entity.getClick_id();
        if (click_id != null) {
            stmt.bindString(4, click_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BeanConfigRankingTab readEntity(Cursor cursor, int offset) {
        // offset + n reads the nth column of this entity; NULL columns become null fields.
        BeanConfigRankingTab entity = new BeanConfigRankingTab( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // order
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // click_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BeanConfigRankingTab entity, int offset) {
        // Same reads as the other readEntity, but fills an existing object instead of creating
        // one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrder(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClick_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BeanConfigRankingTab entity, long rowId) {
        // Keeps the entity in step with its new row so later updates target it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BeanConfigRankingTab entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BeanConfigRankingTab entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

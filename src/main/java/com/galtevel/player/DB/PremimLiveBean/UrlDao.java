/*
 * Maps Url objects to and from the two-column URL table for greenDAO's AbstractDao. bindValues
 * writes id and vbb into statement parameters 1 and 2. readEntity reads them back from cursor
 * columns offset and offset+1. The key methods expose _id to the base class. Setting id before an
 * insert stores that id instead of a newly assigned one.
 */
package com.galtevel.player.DB.PremimLiveBean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galtevel.player.DB.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "URL".
 */
public class UrlDao extends AbstractDao<Url, Long> {

    public static final String TABLENAME = "URL";

    /**
     * Properties of entity Url.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Vbb = new Property(1, String.class, "vbb", false, "VBB");
    }

    public UrlDao(DaoConfig config) {
        super(config);
    }

    public UrlDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the rowid: a null id on insert gets a
        // fresh value, and a given id is stored as it is.
        db.execSQL("CREATE TABLE " + constraint + "\"URL\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"VBB\" TEXT);"); // 1: vbb
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"URL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Url entity) {
        // Clearing first makes a null vbb go in as NULL rather than as a value left over from an
        // earlier bind.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.vbb != null) {
            stmt.bindString(2, entity.vbb);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Url entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Url readEntity(Cursor cursor, int offset) {
        Url entity = new Url();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Url entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // A NULL VBB column reads back as a null vbb.
        entity.vbb = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    protected final Long updateKeyAfterInsert(Url entity, long rowId) {
        // Writes the assigned rowid back. When the id was set to 1 before the insert, this is 1
        // again.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Url entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(Url entity) {
        // Dereferences entity, so a null argument throws, unlike getKey.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps B_ser series packages to and from the B_SER table for greenDAO's AbstractDao. bindValues
 * turns an entity into insert or update parameters. readEntity fills one from cursor columns
 * starting at an offset. The key methods track the _id primary key. The six columns keep the order
 * 0 id, 1 name, 2 parent, 3 type, 4 isFavorite, 5 isLock in Properties, createTable, bindValues
 * and readEntity, so a change must go into all of them.
 */
package com.galtevel.player.DB.PremimSerBean;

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
 * DAO for table "B_SER".
 */
public class B_serDao extends AbstractDao<B_ser, Long> {

    public static final String TABLENAME = "B_SER";

    /**
     * Properties of entity B_ser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Parent = new Property(2, Long.class, "parent", false, "PARENT");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        /**
         * The boolean properties map to NOT NULL integer columns, since the fields are primitives.
         */
        public final static Property IsFavorite = new Property(4, boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(5, boolean.class, "isLock", false, "IS_LOCK");
    }

    public B_serDao(DaoConfig config) {
        super(config);
    }

    public B_serDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IS_FAVORITE and IS_LOCK are NOT NULL because their primitive fields are bound on every
        // write as 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"B_SER\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PARENT\" INTEGER," + // 2: parent
                "\"TYPE\" TEXT," + // 3: type
                "\"IS_FAVORITE\" INTEGER NOT NULL," + // 4: isFavorite
                "\"IS_LOCK\" INTEGER NOT NULL);"); // 5: isLock
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"B_SER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, B_ser entity) {
        // Clearing first keeps a null name, parent or type unbound, so it is written as NULL
        // rather than as a value from an earlier entity.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.name != null) {
            stmt.bindString(2, entity.name);
        }
        if (entity.parent != null) {
            stmt.bindLong(3, entity.parent);
        }
        if (entity.type != null) {
            stmt.bindString(4, entity.type);
        }
        // The flags are bound without a null check. For example, isLock true binds 1 at parameter
        // 6, column IS_LOCK at index 5.
        stmt.bindLong(5, entity.isFavorite ? 1L : 0L);
        stmt.bindLong(6, entity.isLock ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, B_ser entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public B_ser readEntity(Cursor cursor, int offset) {
        B_ser entity = new B_ser();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, B_ser entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // PARENT is nullable, so a series may come back with no parent id.
        entity.parent = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.type = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        // Any nonzero stored value reads as true. These NOT NULL columns are read without an
        // isNull check.
        entity.isFavorite = cursor.getShort(offset + 4) != 0;
        entity.isLock = cursor.getShort(offset + 5) != 0;
    }

    @Override
    protected final Long updateKeyAfterInsert(B_ser entity, long rowId) {
        // The rowid SQLite assigned on insert becomes the series id.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(B_ser entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(B_ser entity) {
        // Dereferences entity, so unlike getKey it must not get null.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

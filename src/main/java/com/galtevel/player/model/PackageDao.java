/*
 * Maps Package objects to the PACKAGE table for greenDAO, keyed by a Long in the _id column.
 * bindValues and readEntity follow the column order fixed in Properties and createTable, so these
 * must change together. Because _id is an INTEGER PRIMARY KEY, an entity inserted with a null id
 * gets a row id from SQLite, and updateKeyAfterInsert writes that id back into the entity.
 */
package com.galtevel.player.model;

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
 * DAO for table "PACKAGE".
 */
public class PackageDao extends AbstractDao<Package, Long> {

    public static final String TABLENAME = "PACKAGE";

    /**
     * Properties of entity Package.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 are the offsets readEntity uses; the key column is named _id, unlike the
         * upper-case names of the other columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ParentId = new Property(2, Long.class, "parentId", false, "PARENT_ID");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property IsFavorite = new Property(4, boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(5, boolean.class, "isLock", false, "IS_LOCK");
    }

    public PackageDao(DaoConfig config) {
        super(config);
    }

    public PackageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so creating an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PACKAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PARENT_ID\" INTEGER," + // 2: parentId
                "\"TYPE\" TEXT," + // 3: type
                "\"IS_FAVORITE\" INTEGER NOT NULL," + // 4: isFavorite
                "\"IS_LOCK\" INTEGER NOT NULL);"); // 5: isLock
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PACKAGE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Package entity) {
        // Clearing first makes every skipped null field bind as NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
        // A null id leaves parameter 1 NULL, which lets SQLite choose the row id on insert.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.name != null) {
            stmt.bindString(2, entity.name);
        }
        if (entity.parentId != null) {
            stmt.bindLong(3, entity.parentId);
        }
        if (entity.type != null) {
            stmt.bindString(4, entity.type);
        }
        // The flags are always bound, as 1 or 0, because their columns are NOT NULL.
        stmt.bindLong(5, entity.isFavorite ? 1L : 0L);
        stmt.bindLong(6, entity.isLock ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Package entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Package readEntity(Cursor cursor, int offset) {
        Package entity = new Package();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Package entity, int offset) {
        // Each nullable column checks isNull first, so NULL reads back as null rather than as 0.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.parentId = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.type = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        // Any nonzero stored value reads as true.
        entity.isFavorite = cursor.getShort(offset + 4) != 0;
        entity.isLock = cursor.getShort(offset + 5) != 0;
    }

    @Override
    protected final Long updateKeyAfterInsert(Package entity, long rowId) {
        // Example: an insert that SQLite gives row id 8 leaves the entity with id 8 and returns 8
        // as its key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Package entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(Package entity) {
        // Needs a non-null entity; false means there is no id yet, so an insert would let SQLite
        // assign one.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

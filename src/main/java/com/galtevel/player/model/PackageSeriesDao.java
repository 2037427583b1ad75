/*
 * Maps PackageSeries objects to the PACKAGE_SERIES table for greenDAO, keyed by a Long in _id,
 * with only a type and two flags besides the key. bindValues, readEntity, Properties and
 * createTable share the column order, so they must change together. A null id on insert lets
 * SQLite assign the row id, which updateKeyAfterInsert copies into the entity.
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
 * DAO for table "PACKAGE_SERIES".
 */
public class PackageSeriesDao extends AbstractDao<PackageSeries, Long> {

    public static final String TABLENAME = "PACKAGE_SERIES";

    /**
     * Properties of entity PackageSeries.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the offsets readEntity adds to its starting column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property IsFavorite = new Property(2, boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(3, boolean.class, "isLock", false, "IS_LOCK");
    }

    public PackageSeriesDao(DaoConfig config) {
        super(config);
    }

    public PackageSeriesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so creating an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PACKAGE_SERIES\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"IS_FAVORITE\" INTEGER NOT NULL," + // 2: isFavorite
                "\"IS_LOCK\" INTEGER NOT NULL);"); // 3: isLock
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PACKAGE_SERIES\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PackageSeries entity) {
        // Clearing first makes every skipped null field bind as NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
        // A null id leaves parameter 1 NULL, so SQLite picks the row id on insert.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.type != null) {
            stmt.bindString(2, entity.type);
        }
        // The flags are always bound, as 1 or 0, because their columns are NOT NULL.
        stmt.bindLong(3, entity.isFavorite ? 1L : 0L);
        stmt.bindLong(4, entity.isLock ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PackageSeries entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PackageSeries readEntity(Cursor cursor, int offset) {
        PackageSeries entity = new PackageSeries();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PackageSeries entity, int offset) {
        // Nullable columns check isNull first, so NULL reads back as null.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.type = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // Any nonzero stored value reads as true.
        entity.isFavorite = cursor.getShort(offset + 2) != 0;
        entity.isLock = cursor.getShort(offset + 3) != 0;
    }

    @Override
    protected final Long updateKeyAfterInsert(PackageSeries entity, long rowId) {
        // Example: an insert that SQLite gives row id 8 leaves the entity with id 8 and returns 8.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(PackageSeries entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(PackageSeries entity) {
        // Needs a non-null entity; false means there is no id yet.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps PackageFilm objects to the PACKAGE_FILM table for greenDAO, keyed by a Long in _id. There
 * is no name column, so every index after id is one lower than in PackageDao; bindValues,
 * readEntity, Properties and createTable must keep the same order. An entity inserted with a null
 * id gets its id from SQLite, and updateKeyAfterInsert writes it back.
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
 * DAO for table "PACKAGE_FILM".
 */
public class PackageFilmDao extends AbstractDao<PackageFilm, Long> {

    public static final String TABLENAME = "PACKAGE_FILM";

    /**
     * Properties of entity PackageFilm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the offsets readEntity adds to its starting column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParentId = new Property(1, Long.class, "parentId", false, "PARENT_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property IsFavorite = new Property(3, boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(4, boolean.class, "isLock", false, "IS_LOCK");
    }

    public PackageFilmDao(DaoConfig config) {
        super(config);
    }

    public PackageFilmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so creating an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PACKAGE_FILM\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"PARENT_ID\" INTEGER," + // 1: parentId
                "\"TYPE\" TEXT," + // 2: type
                "\"IS_FAVORITE\" INTEGER NOT NULL," + // 3: isFavorite
                "\"IS_LOCK\" INTEGER NOT NULL);"); // 4: isLock
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PACKAGE_FILM\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PackageFilm entity) {
        // Clearing first makes every skipped null field bind as NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
        // A null id leaves parameter 1 NULL, which lets SQLite choose the row id on insert.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.parentId != null) {
            stmt.bindLong(2, entity.parentId);
        }
        if (entity.type != null) {
            stmt.bindString(3, entity.type);
        }
        // The flags are always bound, as 1 or 0, because their columns are NOT NULL.
        stmt.bindLong(4, entity.isFavorite ? 1L : 0L);
        stmt.bindLong(5, entity.isLock ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PackageFilm entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PackageFilm readEntity(Cursor cursor, int offset) {
        PackageFilm entity = new PackageFilm();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PackageFilm entity, int offset) {
        // Nullable columns check isNull first, so NULL reads back as null rather than as 0.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.parentId = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.type = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        // Any nonzero stored value reads as true.
        entity.isFavorite = cursor.getShort(offset + 3) != 0;
        entity.isLock = cursor.getShort(offset + 4) != 0;
    }

    @Override
    protected final Long updateKeyAfterInsert(PackageFilm entity, long rowId) {
        // Example: an insert that SQLite gives row id 8 leaves the entity with id 8 and returns 8
        // as its key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(PackageFilm entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(PackageFilm entity) {
        // Needs a non-null entity; false means there is no id yet.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps VodChannel objects to the VOD_CHANNEL table for greenDAO, keyed by the text ch. bindValues
 * and readEntity walk the ten columns in the order fixed by Properties and createTable, so these
 * must change together. Apart from the key, only the two flags are NOT NULL; every other column,
 * progress included, may hold NULL and reads back as null. The key is never generated: ch must be
 * set before insert, and updateKeyAfterInsert returns it unchanged.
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
 * DAO for table "VOD_CHANNEL".
 */
public class VodChannelDao extends AbstractDao<VodChannel, String> {

    public static final String TABLENAME = "VOD_CHANNEL";

    /**
     * Properties of entity VodChannel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 are the offsets readEntity adds; Ch is the primary key.
         */
        public final static Property Ch = new Property(0, String.class, "ch", true, "CH");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PackId = new Property(2, Long.class, "packId", false, "PACK_ID");
        public final static Property Actors = new Property(3, String.class, "actors", false, "ACTORS");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
        public final static Property Logo = new Property(6, String.class, "logo", false, "LOGO");
        public final static Property Progress = new Property(7, Integer.class, "progress", false, "PROGRESS");
        public final static Property IsFavorite = new Property(8, boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(9, boolean.class, "isLock", false, "IS_LOCK");
    }

    public VodChannelDao(DaoConfig config) {
        super(config);
    }

    public VodChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so creating an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Quoting each name lets DESC, an SQL keyword, serve as a column name.
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_CHANNEL\" (" +
                "\"CH\" TEXT PRIMARY KEY NOT NULL," + // 0: ch
                "\"NAME\" TEXT," + // 1: name
                "\"PACK_ID\" INTEGER," + // 2: packId
                "\"ACTORS\" TEXT," + // 3: actors
                "\"DATE\" TEXT," + // 4: date
                "\"DESC\" TEXT," + // 5: desc
                "\"LOGO\" TEXT," + // 6: logo
                "\"PROGRESS\" INTEGER," + // 7: progress
                "\"IS_FAVORITE\" INTEGER NOT NULL," + // 8: isFavorite
                "\"IS_LOCK\" INTEGER NOT NULL);"); // 9: isLock
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_CHANNEL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VodChannel entity) {
        // Statements are reused between entities, so clearing first makes every skipped null field
        // bind as NULL rather than keep the previous entity's value.
        stmt.clearBindings();
        if (entity.ch != null) {
            // Bind indexes are one-based, so Property ordinal 0 is parameter 1.
            stmt.bindString(1, entity.ch);
        }
        if (entity.name != null) {
            stmt.bindString(2, entity.name);
        }
        if (entity.packId != null) {
            stmt.bindLong(3, entity.packId);
        }
        if (entity.actors != null) {
            stmt.bindString(4, entity.actors);
        }
        if (entity.date != null) {
            stmt.bindString(5, entity.date);
        }
        if (entity.desc != null) {
            stmt.bindString(6, entity.desc);
        }
        if (entity.logo != null) {
            stmt.bindString(7, entity.logo);
        }
        if (entity.progress != null) {
            // progress is unboxed to a long only when non-null; a null position stays NULL in the
            // column.
            stmt.bindLong(8, entity.progress);
        }
        // The flags are always bound, as 1 or 0, because their columns are NOT NULL.
        stmt.bindLong(9, entity.isFavorite ? 1L : 0L);
        stmt.bindLong(10, entity.isLock ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VodChannel entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and ch is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public VodChannel readEntity(Cursor cursor, int offset) {
        VodChannel entity = new VodChannel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VodChannel entity, int offset) {
        // Nullable columns check isNull first, so a stored NULL becomes a null field rather than a
        // value the getter supplies.
        entity.ch = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.packId = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.actors = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.date = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.desc = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.logo = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        // Example: a stored PROGRESS of 120000 reads as Integer 120000, while NULL reads as null,
        // not 0.
        entity.progress = cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7);
        entity.isFavorite = cursor.getShort(offset + 8) != 0;
        entity.isLock = cursor.getShort(offset + 9) != 0;
    }

    @Override
    protected final String updateKeyAfterInsert(VodChannel entity, long rowId) {
        // The key comes from the entity, so the SQLite row id is not used as the key.
        return entity.ch;
    }

    @Override
    public String getKey(VodChannel entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.ch : null;
    }

    @Override
    public boolean hasKey(VodChannel entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.ch != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

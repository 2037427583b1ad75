/*
 * Maps Channel objects to the CHANNEL table for greenDAO, keyed by the text id. bindValues and
 * readEntity both follow the column order fixed in Properties and createTable, so a new column
 * needs the same position in all of them. The key is never generated: id must be set before
 * insert, and updateKeyAfterInsert returns it unchanged.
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
 * DAO for table "CHANNEL".
 */
public class ChannelDao extends AbstractDao<Channel, String> {

    public static final String TABLENAME = "CHANNEL";

    /**
     * Properties of entity Channel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 are the column positions readEntity adds to its offset; the true flag
         * marks ID as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PackId = new Property(2, Long.class, "packId", false, "PACK_ID");
        public final static Property OpenTimes = new Property(3, int.class, "openTimes", false, "OPEN_TIMES");
        public final static Property IsFavorite = new Property(4, boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(5, boolean.class, "isLock", false, "IS_LOCK");
    }

    public ChannelDao(DaoConfig config) {
        super(config);
    }

    public ChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS, so a second call on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PACK_ID\" INTEGER," + // 2: packId
                "\"OPEN_TIMES\" INTEGER NOT NULL," + // 3: openTimes
                "\"IS_FAVORITE\" INTEGER NOT NULL," + // 4: isFavorite
                "\"IS_LOCK\" INTEGER NOT NULL);"); // 5: isLock
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Channel entity) {
        // Statements are reused between entities, so clearing first makes every skipped null field
        // bind as NULL rather than keep the previous entity's value.
        stmt.clearBindings();
        if (entity.id != null) {
            // Bind indexes are one-based, so Property ordinal 0 is parameter 1.
            stmt.bindString(1, entity.id);
        }
        if (entity.name != null) {
            stmt.bindString(2, entity.name);
        }
        if (entity.packId != null) {
            stmt.bindLong(3, entity.packId);
        }
        // The primitive fields are always bound, which keeps the NOT NULL columns filled.
        stmt.bindLong(4, entity.openTimes);
        // Booleans are stored as 1 or 0; readEntity treats any nonzero value as true.
        stmt.bindLong(5, entity.isFavorite ? 1L : 0L);
        stmt.bindLong(6, entity.isLock ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Channel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the id is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Channel readEntity(Cursor cursor, int offset) {
        Channel entity = new Channel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Channel entity, int offset) {
        // Nullable columns check isNull first, so a stored NULL becomes a null field; for packId
        // this keeps NULL apart from 0.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.packId = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.openTimes = cursor.getInt(offset + 3);
        entity.isFavorite = cursor.getShort(offset + 4) != 0;
        entity.isLock = cursor.getShort(offset + 5) != 0;
    }

    @Override
    protected final String updateKeyAfterInsert(Channel entity, long rowId) {
        return entity.id;
    }

    @Override
    public String getKey(Channel entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(Channel entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

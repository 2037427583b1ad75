/*
 * Maps C_iptv channels to and from the C_IPTV table for greenDAO's AbstractDao. bindValues turns
 * an entity into insert or update parameters, and readEntity fills one from a cursor starting at a
 * column offset. The key methods track the _id primary key. Properties, createTable, bindValues
 * and readEntity all use the same column order, 0 to 6, so changing a column means changing all
 * four together.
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
 * DAO for table "C_IPTV".
 */
public class C_iptvDao extends AbstractDao<C_iptv, Long> {

    public static final String TABLENAME = "C_IPTV";

    /**
     * Properties of entity C_iptv.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Parent = new Property(2, Long.class, "parent", false, "PARENT");
        public final static Property Ch = new Property(3, String.class, "ch", false, "CH");
        /**
         * The primitive int and boolean properties correspond to the NOT NULL columns, since these
         * fields can never hold null.
         */
        public final static Property OpenTimes = new Property(4, int.class, "openTimes", false, "OPEN_TIMES");
        public final static Property IsFavorite = new Property(5, boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(6, boolean.class, "isLock", false, "IS_LOCK");
    }

    public C_iptvDao(DaoConfig config) {
        super(config);
    }

    public C_iptvDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // OPEN_TIMES, IS_FAVORITE and IS_LOCK are NOT NULL because their fields are primitives
        // that are always bound. The booleans are stored as 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"C_IPTV\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PARENT\" INTEGER," + // 2: parent
                "\"CH\" TEXT," + // 3: ch
                "\"OPEN_TIMES\" INTEGER NOT NULL," + // 4: openTimes
                "\"IS_FAVORITE\" INTEGER NOT NULL," + // 5: isFavorite
                "\"IS_LOCK\" INTEGER NOT NULL);"); // 6: isLock
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"C_IPTV\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, C_iptv entity) {
        // Clearing first means a null name, parent or ch is left unbound and written as SQL NULL,
        // instead of keeping a value bound for a previous entity.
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
        if (entity.ch != null) {
            stmt.bindString(4, entity.ch);
        }
        // The primitive fields are bound with no null check. For example, isFavorite true binds 1
        // at parameter 6, which is column IS_FAVORITE at index 5.
        stmt.bindLong(5, entity.openTimes);
        stmt.bindLong(6, entity.isFavorite ? 1L : 0L);
        stmt.bindLong(7, entity.isLock ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, C_iptv entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public C_iptv readEntity(Cursor cursor, int offset) {
        C_iptv entity = new C_iptv();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, C_iptv entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // PARENT may be NULL, which leaves the channel with no category id.
        entity.parent = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.ch = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        // The NOT NULL columns are read without an isNull check.
        entity.openTimes = cursor.getInt(offset + 4);
        // Any nonzero stored value reads as true, so 0 gives false and 1 gives true.
        entity.isFavorite = cursor.getShort(offset + 5) != 0;
        entity.isLock = cursor.getShort(offset + 6) != 0;
    }

    @Override
    protected final Long updateKeyAfterInsert(C_iptv entity, long rowId) {
        // The rowid SQLite assigned on insert becomes the entity's id.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(C_iptv entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(C_iptv entity) {
        // Needs a non-null entity, unlike getKey, which returns null for one.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

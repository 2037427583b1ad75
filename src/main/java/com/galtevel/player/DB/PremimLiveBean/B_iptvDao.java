/*
 * Maps B_iptv objects to and from rows of the B_IPTV table for greenDAO's AbstractDao. Write paths
 * call bindValues to turn an entity into statement parameters. Read paths call readEntity with a
 * column offset to fill an entity from a cursor. The key methods let the base class track the _id
 * primary key. Column order is fixed at 0 id, 1 name, 2 type and must agree across Properties,
 * createTable, bindValues and readEntity.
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
 * DAO for table "B_IPTV".
 */
public class B_iptvDao extends AbstractDao<B_iptv, Long> {

    public static final String TABLENAME = "B_IPTV";

    /**
     * Properties of entity B_iptv.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
    }

    public B_iptvDao(DaoConfig config) {
        super(config);
    }

    public B_iptvDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table is a no-op instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"B_IPTV\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" TEXT);"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"B_IPTV\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, B_iptv entity) {
        // Bindings are cleared first so that a null field stays unbound and is written as SQL
        // NULL, not as a value bound for an earlier entity. Parameters count from 1, so column 0
        // binds at 1.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        if (entity.name != null) {
            stmt.bindString(2, entity.name);
        }
        if (entity.type != null) {
            stmt.bindString(3, entity.type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, B_iptv entity) {
        // Wraps the platform statement so both statement types share the one binding routine
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. A NULL _id reads as a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public B_iptv readEntity(Cursor cursor, int offset) {
        B_iptv entity = new B_iptv();
        // The two-argument form creates the object and the three-argument form fills it, so both
        // read paths share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, B_iptv entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.type = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(B_iptv entity, long rowId) {
        // The rowid SQLite assigned on insert is written back into the entity, so an object
        // inserted with a null id has one afterwards.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(B_iptv entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(B_iptv entity) {
        // Dereferences entity, so unlike getKey it needs a non-null argument. It is true only once
        // id is set.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps B_mov packages to and from the B_MOV table for greenDAO's AbstractDao. bindValues turns an
 * entity into statement parameters for inserts and updates. readEntity fills an entity from cursor
 * columns starting at an offset. The key methods give the base class the _id primary key. Columns
 * are 0 id, 1 name, 2 type in Properties, createTable, bindValues and readEntity alike, so any
 * change has to reach all four.
 */
package com.galtevel.player.DB.PremimMovBean;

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
 * DAO for table "B_MOV".
 */
public class B_movDao extends AbstractDao<B_mov, Long> {

    public static final String TABLENAME = "B_MOV";

    /**
     * Properties of entity B_mov.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
    }

    public B_movDao(DaoConfig config) {
        super(config);
    }

    public B_movDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, which makes creating the table again a no-op instead of
        // an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"B_MOV\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" TEXT);"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"B_MOV\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, B_mov entity) {
        // Cleared first so that null fields stay unbound and are stored as NULL, not as values
        // from the previous entity. Parameter indexes are the column index plus one.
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
    protected final void bindValues(SQLiteStatement stmt, B_mov entity) {
        // Adapts the platform statement so that one routine does all the binding.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at the given offset reads as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public B_mov readEntity(Cursor cursor, int offset) {
        B_mov entity = new B_mov();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, B_mov entity, int offset) {
        // Every column is nullable, so each one is checked with isNull before it is read.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.type = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(B_mov entity, long rowId) {
        // Stores the rowid SQLite assigned on insert in the entity and returns it as the key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(B_mov entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(B_mov entity) {
        // Requires a non-null entity and is true only once an id is present.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps PremimEpg objects to the PREMIM_EPG table for greenDAO: static methods create and drop the
 * table, Properties names each column with its index, and the overridden hooks bind entity fields
 * to statements and rebuild entities from cursor rows. Column index n in Properties is bind slot
 * n+1 and cursor column offset+n, so the three orders must stay aligned. After an insert the base
 * class calls updateKeyAfterInsert to copy the generated row id into the entity, and getKey and
 * hasKey tell it whether an entity already has a stored key.
 */
package com.galtevel.player.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PREMIM_EPG".
 */
public class PremimEpgDao extends AbstractDao<PremimEpg, Long> {

    /**
     * Must stay equal to the name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "PREMIM_EPG";

    /**
     * Properties of entity PremimEpg.<br/>
     * 可以用于QueryBuilder和用于标识列的名称。
     */
    public static class Properties {
        /**
         * Id maps to column _id and is the primary key (fourth argument true); ordinal 0 is its
         * position among the columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ch = new Property(1, String.class, "ch", false, "CH");
        public final static Property Epgid = new Property(2, String.class, "epgid", false, "EPGID");
        public final static Property Par = new Property(3, String.class, "par", false, "PAR");
        public final static Property Begintime = new Property(4, Long.class, "begintime", false, "BEGINTIME");
        public final static Property Endtime = new Property(5, Long.class, "endtime", false, "ENDTIME");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
    }

    public PremimEpgDao(DaoConfig config) {
        super(config);
    }

    public PremimEpgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** 使用提供的构建配置架构中创建表(如果不存在) */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is empty when ifNotExists is false, so creating a table that already exists
        // then fails with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite hand out ids that never reuse those of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"PREMIM_EPG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CH\" TEXT," + // 1: ch
                "\"EPGID\" TEXT," + // 2: epgid
                "\"PAR\" TEXT," + // 3: par
                "\"BEGINTIME\" INTEGER," + // 4: begintime
                "\"ENDTIME\" INTEGER," + // 5: endtime
                "\"TITLE\" TEXT);"); // 6: title
    }

    /** 构建配置来删除该表架构中*/
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PREMIM_EPG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PremimEpg entity) {
        // The statement is reused across entities; without clearing, a null field would keep the
        // previous entity's bound value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind slots start at 1; when id is null the slot stays NULL, so SQLite assigns a new
            // key on insert.
            stmt.bindLong(1, id);
        }

        String ch = entity.getCh();
        if (ch != null) {
            stmt.bindString(2, ch);
        }

        String epgid = entity.getEpgid();
        if (epgid != null) {
            stmt.bindString(3, epgid);
        }

        String par = entity.getPar();
        if (par != null) {
            stmt.bindString(4, par);
        }

        Long begintime = entity.getBegintime();
        if (begintime != null) {
            stmt.bindLong(5, begintime);
        }

        Long endtime = entity.getEndtime();
        if (endtime != null) {
            stmt.bindLong(6, endtime);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PremimEpg entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String ch = entity.getCh();
        if (ch != null) {
            stmt.bindString(2, ch);
        }

        String epgid = entity.getEpgid();
        if (epgid != null) {
            stmt.bindString(3, epgid);
        }

        String par = entity.getPar();
        if (par != null) {
            stmt.bindString(4, par);
        }

        Long begintime = entity.getBegintime();
        if (begintime != null) {
            stmt.bindLong(5, begintime);
        }

        Long endtime = entity.getEndtime();
        if (endtime != null) {
            stmt.bindLong(6, endtime);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; the key is the first of
        // them, and a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public PremimEpg readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+6 in constructor order; the isNull checks keep SQL NULL
        // as null instead of turning it into 0.
        PremimEpg entity = new PremimEpg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ch
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // epgid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // par
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // begintime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // endtime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // title
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PremimEpg entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the
        // constructor-based variant above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCh(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEpgid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBegintime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setEndtime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PremimEpg entity, long rowId) {
        // rowId is the id SQLite assigned to the new row; storing it lets later update and delete
        // calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PremimEpg entity) {
        // A null entity yields null here instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PremimEpg entity) {
        // Requires a non-null entity; true once an id is set, either by the caller or after an
        // insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on entities that are already stored.
        return true;
    }
    

}

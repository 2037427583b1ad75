/*
 * Converts between rows of the C_SER table and C_ser objects for greenDAO's generic AbstractDao,
 * which calls these hooks when it inserts, updates, loads and deletes. Four things follow one
 * fixed order of thirteen columns: the Properties ordinals, the column order in createTable, the
 * bind indexes in both bindValues methods (ordinal plus one) and the cursor offsets in readEntity
 * (offset plus ordinal). A column change must therefore be made in all four places. The key is the
 * nullable Long id, stored in the _id column, and updateKeyAfterInsert writes the row id generated
 * on insert back into the entity.
 */
package com.galtevel.player.DB.PremimSerBean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galtevel.player.DB.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "C_SER".
*/
public class C_serDao extends AbstractDao<C_ser, Long> {

    /**
     * The SQL strings below repeat this name literally and do not read this constant.
     */
    public static final String TABLENAME = "C_SER";

    /**
     * Properties of entity C_ser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal is the field's slot in every cursor read, and the ordinal plus
         * one is its bind index. Id is the only property flagged as primary key, and it maps to
         * the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Parent = new Property(2, Long.class, "parent", false, "PARENT");
        public final static Property Ch = new Property(3, String.class, "ch", false, "CH");
        public final static Property Lang = new Property(4, String.class, "lang", false, "LANG");
        public final static Property Genre = new Property(5, String.class, "genre", false, "GENRE");
        public final static Property Desc = new Property(6, String.class, "desc", false, "DESC");
        public final static Property Actors = new Property(7, String.class, "actors", false, "ACTORS");
        public final static Property Date = new Property(8, String.class, "date", false, "DATE");
        public final static Property Datea = new Property(9, String.class, "datea", false, "DATEA");
        public final static Property Logo = new Property(10, String.class, "logo", false, "LOGO");
        public final static Property Thumb = new Property(11, String.class, "thumb", false, "THUMB");
        /**
         * Progress is the only Integer column. It is bound through bindLong, which widens it, and
         * it is read back with getInt.
         */
        public final static Property Progress = new Property(12, Integer.class, "progress", false, "PROGRESS");
    }


    /**
     * Builds the DAO from table metadata alone, with no session attached.
     */
    public C_serDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the owning DaoSession on to AbstractDao.
     */
    public C_serDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the CREATE does nothing when C_SER already exists. Without it, an
        // existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid. An insert with NULL in that
        // column gets a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"C_SER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PARENT\" INTEGER," + // 2: parent
                "\"CH\" TEXT," + // 3: ch
                "\"LANG\" TEXT," + // 4: lang
                "\"GENRE\" TEXT," + // 5: genre
                "\"DESC\" TEXT," + // 6: desc
                "\"ACTORS\" TEXT," + // 7: actors
                "\"DATE\" TEXT," + // 8: date
                "\"DATEA\" TEXT," + // 9: datea
                "\"LOGO\" TEXT," + // 10: logo
                "\"THUMB\" TEXT," + // 11: thumb
                "\"PROGRESS\" INTEGER);"); // 12: progress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"C_SER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc*/
    @Override
    protected final void bindValues(SQLiteStatement stmt, C_ser entity) {
        // The statement is reused across entities, so earlier values are cleared first. Every null
        // field below is then left unbound, which SQLite treats as NULL. Indexes start at one: ch,
        // ordinal 3, is bound at index 4.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so SQLite assigns the rowid on insert, and
            // updateKeyAfterInsert copies it back.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long parent = entity.getParent();
        if (parent != null) {
            stmt.bindLong(3, parent);
        }
 
        String ch = entity.getCh();
        if (ch != null) {
            stmt.bindString(4, ch);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(5, lang);
        }
 
        String genre = entity.getGenre();
        if (genre != null) {
            stmt.bindString(6, genre);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
 
        String actors = entity.getActors();
        if (actors != null) {
            stmt.bindString(8, actors);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(9, date);
        }
 
        String datea = entity.getDatea();
        if (datea != null) {
            stmt.bindString(10, datea);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(11, logo);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(12, thumb);
        }
 
        Integer progress = entity.getProgress();
        if (progress != null) {
            stmt.bindLong(13, progress);
        }
    }

    /** @inheritdoc*/
    @Override
    protected final void bindValues(DatabaseStatement stmt, C_ser entity) {
        // Binds the same fields at the same indexes as the SQLiteStatement overload, here for
        // greenDAO's Database wrapper. Both overloads must change together when a column is added
        // or reordered.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long parent = entity.getParent();
        if (parent != null) {
            stmt.bindLong(3, parent);
        }
 
        String ch = entity.getCh();
        if (ch != null) {
            stmt.bindString(4, ch);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(5, lang);
        }
 
        String genre = entity.getGenre();
        if (genre != null) {
            stmt.bindString(6, genre);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
 
        String actors = entity.getActors();
        if (actors != null) {
            stmt.bindString(8, actors);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(9, date);
        }
 
        String datea = entity.getDatea();
        if (datea != null) {
            stmt.bindString(10, datea);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(11, logo);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(12, thumb);
        }
 
        Integer progress = entity.getProgress();
        if (progress != null) {
            stmt.bindLong(13, progress);
        }
    }

    /** @inheritdoc*/
    @Override
    public Long getKey(C_ser entity) {
        // Returns null both for a null entity and for an entity with no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc*/
    @Override    
    public boolean hasKey(C_ser entity) {
        // True once the entity has an id, whether the caller set it or updateKeyAfterInsert did.
        return entity.getId() != null;
    }

    /** @inheritdoc*/
    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao's update methods accept C_ser entities.
        return true;
    }
    
    /** @inheritdoc*/
    @Override    
    public C_ser readEntity(Cursor cursor, int offset) {
        // Columns are read starting at offset, so this also works when C_SER columns follow other
        // columns in a joined cursor. With offset 5, id comes from column 5 and progress from
        // column 17. Each SQL NULL becomes a Java null, never 0 or an empty string.
        C_ser entity = new C_ser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // parent
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ch
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lang
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // genre
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // desc
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // actors
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // date
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // datea
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // logo
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // thumb
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // progress
        );
        return entity;
    }
     
    /** @inheritdoc*/
    @Override
    public void readEntity(Cursor cursor, C_ser entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets as the
        // other readEntity. A field that is NULL in the row is set to null here too.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParent(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCh(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLang(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGenre(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setActors(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDatea(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLogo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setThumb(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setProgress(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc*/
    @Override
    protected final Long updateKeyAfterInsert(C_ser entity, long rowId) {
        // Receives the row id SQLite produced for the insert. Storing it in the entity lets later
        // update or delete calls find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc*/
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, which matches the Id ordinal. A NULL there
        // yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}

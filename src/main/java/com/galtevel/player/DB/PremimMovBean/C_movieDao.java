/*
 * Maps C_movie objects to rows of the SQLite table C_MOVIE by extending greenDAO's AbstractDao
 * with a Long key. Properties, createTable, bindValues and readEntity all use the same column
 * order, id through progress. Properties and the cursor reads count columns from 0, while
 * statement parameters count from 1, so each parameter index is the property ordinal plus one. A
 * null field is left unbound and is stored as NULL. Booleans are stored as 1 or 0 and read back as
 * nonzero means true.
 */
package com.galtevel.player.DB.PremimMovBean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galtevel.player.DB.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "C_MOVIE".
 */
public class C_movieDao extends AbstractDao<C_movie, Long> {

    /**
     * The same table name also appears written out in the SQL of createTable and dropTable, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "C_MOVIE";

    /**
     * Properties of entity C_movie.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, field name, primary-key flag and column
         * name; Id is the only primary key and maps to the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Parent = new Property(2, Long.class, "parent", false, "PARENT");
        public final static Property Ch = new Property(3, String.class, "ch", false, "CH");
        public final static Property Genre = new Property(4, String.class, "genre", false, "GENRE");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
        public final static Property Actors = new Property(6, String.class, "actors", false, "ACTORS");
        public final static Property Date = new Property(7, String.class, "date", false, "DATE");
        public final static Property Datea = new Property(8, String.class, "datea", false, "DATEA");
        public final static Property Logo = new Property(9, String.class, "logo", false, "LOGO");
        public final static Property Thumb = new Property(10, String.class, "thumb", false, "THUMB");
        public final static Property Trailer = new Property(11, String.class, "trailer", false, "TRAILER");
        public final static Property Rate = new Property(12, String.class, "rate", false, "RATE");
        public final static Property Lang = new Property(13, String.class, "lang", false, "LANG");
        public final static Property Sub = new Property(14, String.class, "sub", false, "SUB");
        public final static Property IsFavorite = new Property(15, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsLock = new Property(16, Boolean.class, "isLock", false, "IS_LOCK");
        /**
         * Progress is the last column at ordinal 17, which is parameter 18 in bindValues.
         */
        public final static Property Progress = new Property(17, Integer.class, "progress", false, "PROGRESS");
    }



    public C_movieDao(DaoConfig config) {
        super(config);
    }
    
    public C_movieDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS, calling this on a database that already has the table does nothing;
        // without it, SQLite raises an error because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring "_id" as INTEGER PRIMARY KEY makes it an alias for SQLite's rowid, so a row
        // inserted with no bound id gets the next rowid, and updateKeyAfterInsert then copies that
        // value into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"C_MOVIE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PARENT\" INTEGER," + // 2: parent
                "\"CH\" TEXT," + // 3: ch
                "\"GENRE\" TEXT," + // 4: genre
                "\"DESC\" TEXT," + // 5: desc
                "\"ACTORS\" TEXT," + // 6: actors
                "\"DATE\" TEXT," + // 7: date
                "\"DATEA\" TEXT," + // 8: datea
                "\"LOGO\" TEXT," + // 9: logo
                "\"THUMB\" TEXT," + // 10: thumb
                "\"TRAILER\" TEXT," + // 11: trailer
                "\"RATE\" TEXT," + // 12: rate
                "\"LANG\" TEXT," + // 13: lang
                "\"SUB\" TEXT," + // 14: sub
                "\"IS_FAVORITE\" INTEGER," + // 15: isFavorite
                "\"IS_LOCK\" INTEGER," + // 16: isLock
                "\"PROGRESS\" INTEGER);"); // 17: progress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"C_MOVIE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, C_movie entity) {
        // Clearing first resets every parameter to NULL; because null fields are skipped below, a
        // reused statement would otherwise keep the previous entity's value in those slots.
        stmt.clearBindings();
 
        // The parameter index is the property ordinal plus one: id is 1, name is 2, and so on up
        // to progress at 18.
        Long id = entity.getId();
        if (id != null) {
            // An unbound id stays NULL, which lets SQLite assign the rowid on insert.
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
 
        String genre = entity.getGenre();
        if (genre != null) {
            stmt.bindString(5, genre);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
 
        String actors = entity.getActors();
        if (actors != null) {
            stmt.bindString(7, actors);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(8, date);
        }
 
        String datea = entity.getDatea();
        if (datea != null) {
            stmt.bindString(9, datea);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(10, logo);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(11, thumb);
        }
 
        String trailer = entity.getTrailer();
        if (trailer != null) {
            stmt.bindString(12, trailer);
        }
 
        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(13, rate);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(14, lang);
        }
 
        String sub = entity.getSub();
        if (sub != null) {
            stmt.bindString(15, sub);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            // Booleans become 1L or 0L to fit the INTEGER column; a null flag stays NULL.
            stmt.bindLong(16, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(17, isLock ? 1L: 0L);
        }

        Integer progress = entity.getProgress();
        if (progress != null) {
            // The Integer is widened to long because the statement binds integers only as longs.
            stmt.bindLong(18, progress);
        }

    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, C_movie entity) {
        // Same binding as the DatabaseStatement overload; the two must stay identical, or rows
        // would be written differently depending on which statement type is used.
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
 
        String genre = entity.getGenre();
        if (genre != null) {
            stmt.bindString(5, genre);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
 
        String actors = entity.getActors();
        if (actors != null) {
            stmt.bindString(7, actors);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(8, date);
        }
 
        String datea = entity.getDatea();
        if (datea != null) {
            stmt.bindString(9, datea);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(10, logo);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(11, thumb);
        }
 
        String trailer = entity.getTrailer();
        if (trailer != null) {
            stmt.bindString(12, trailer);
        }
 
        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(13, rate);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(14, lang);
        }
 
        String sub = entity.getSub();
        if (sub != null) {
            stmt.bindString(15, sub);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(16, isFavorite ? 1L: 0L);
        }
 
        Boolean isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindLong(17, isLock ? 1L: 0L);
        }

        Integer progress = entity.getProgress();
        if (progress != null) {
            stmt.bindLong(18, progress);
        }

    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block in the cursor; a NULL column
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public C_movie readEntity(Cursor cursor, int offset) {
        // Column i of this table is read from cursor position offset + i, so the entity can start
        // anywhere in a wider row; with offset 3, name comes from column 4 and progress from
        // column 20.
        C_movie entity = new C_movie(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // parent
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ch
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // genre
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // desc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // actors
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // date
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // datea
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // logo
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // thumb
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // trailer
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // rate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lang
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sub
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isFavorite
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // isLock
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17) // progress
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, C_movie entity, int offset) {
        // Refills an existing instance in place through its setters, with the same column mapping
        // as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParent(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCh(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGenre(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setActors(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDatea(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLogo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setThumb(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTrailer(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLang(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSub(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsFavorite(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setIsLock(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setProgress(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));

     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(C_movie entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity; for example, inserting a movie with a
        // null id that lands at rowid 42 leaves getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(C_movie entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(C_movie entity) {
        // Unlike getKey, this needs a non-null entity; it only reports whether an id has been set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the DAO's update operations be used on this entity.
        return true;
    }
    
}

/*
 * Keeps the greenDAO schema version and the thirteen DAO classes of the app's database, creating
 * or dropping every table and registering each DAO class. OpenHelper opens a database at
 * SCHEMA_VERSION and builds all tables on first creation, while DevOpenHelper drops and rebuilds
 * everything on any upgrade. Constructing a DaoMaster registers each DAO class into the inherited
 * config map, and newSession hands that map to a DaoSession, which clones each config for its own
 * use. The needed order is: open a Database through a helper, wrap it in a DaoMaster, then call
 * newSession.
 */
package com.galtevel.player.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galtevel.player.DB.PremimLiveBean.B_iptvDao;
import com.galtevel.player.DB.PremimLiveBean.C_iptvDao;
import com.galtevel.player.DB.PremimLiveBean.UrlDao;
import com.galtevel.player.DB.PremimMovBean.B_movDao;
import com.galtevel.player.DB.PremimMovBean.C_movieDao;
import com.galtevel.player.DB.PremimSerBean.B_serDao;
import com.galtevel.player.DB.PremimSerBean.C_serDao;
import com.galtevel.player.model.ChannelDao;
import com.galtevel.player.model.PackageDao;
import com.galtevel.player.model.PackageFilmDao;
import com.galtevel.player.model.PackageSeriesDao;
import com.galtevel.player.model.VodChannelDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 用户框架的主要点，保持在数据库版本，并注册对象
 */
public class DaoMaster extends AbstractDaoMaster {
    /** 数据库架构版本 */
    public static final int SCHEMA_VERSION = 6;

    /** 创建底层数据库表中使用DAO */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Every table must appear here, in dropAllTables and in the constructor; a DAO missing
        // from one of the three lists would have no table, a stale table or no registered config.
        PremimEpgDao.createTable(db, ifNotExists);
        B_iptvDao.createTable(db, ifNotExists);
        C_iptvDao.createTable(db, ifNotExists);
        UrlDao.createTable(db, ifNotExists);
        B_movDao.createTable(db, ifNotExists);
        C_movieDao.createTable(db, ifNotExists);
        B_serDao.createTable(db, ifNotExists);
        C_serDao.createTable(db, ifNotExists);
        ChannelDao.createTable (db, ifNotExists);
        PackageDao.createTable (db, ifNotExists);
        PackageFilmDao.createTable (db, ifNotExists);
        PackageSeriesDao.createTable (db, ifNotExists);
        VodChannelDao.createTable (db,ifNotExists);
    }

    /** 删除底层数据库表中使用DAO */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a table that was never created is skipped instead of raising an SQL
        // error, which the upgrade path relies on.
        PremimEpgDao.dropTable(db, ifExists);
        B_iptvDao.dropTable(db, ifExists);
        C_iptvDao.dropTable(db, ifExists);
        UrlDao.dropTable(db, ifExists);
        B_movDao.dropTable(db, ifExists);
        C_movieDao.dropTable(db, ifExists);
        B_serDao.dropTable(db, ifExists);
        C_serDao.dropTable(db, ifExists);
        ChannelDao.dropTable(db, ifExists);
        PackageDao.dropTable(db, ifExists);
        PackageFilmDao.dropTable(db, ifExists);
        PackageSeriesDao.dropTable(db, ifExists);
        VodChannelDao.dropTable (db,ifExists);
    }

    /** 首次创建数据库时建立所有表 */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The helper compares SCHEMA_VERSION with the version stored in the database file and
            // calls onUpgrade when the stored one is lower.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Same as above, but with a cursor factory used for the helper's queries.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate only runs on a fresh database that has no
            // tables yet.
            createAllTables(db, false);
        }
    }

    /** 升级时删除并重建所有表，已有数据会丢失 */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every table is dropped whatever oldVersion and newVersion are, so upgrading, for
            // example, from version 5 to 6 discards all stored rows.
            dropAllTables(db, true);
            // Rebuilds the empty schema at the current version; without this the upgraded database
            // would be left with no tables.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface and delegates to the
        // constructor below.
        this (new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each DAO class must be registered before newSession, because DaoSession looks up every
        // config by DAO class and fails on a missing one.
        super(db, SCHEMA_VERSION);
        registerDaoClass(PremimEpgDao.class);
        registerDaoClass(B_iptvDao.class);
        registerDaoClass(C_iptvDao.class);
        registerDaoClass(UrlDao.class);
        registerDaoClass(B_movDao.class);
        registerDaoClass(C_movieDao.class);
        registerDaoClass(B_serDao.class);
        registerDaoClass(C_serDao.class);
        registerDaoClass(ChannelDao.class);
        registerDaoClass (PackageDao.class);
        registerDaoClass (PackageFilmDao.class);
        registerDaoClass (PackageSeriesDao.class);
        registerDaoClass (VodChannelDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope: within one session, loading the same row key twice returns the same
        // cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, for example None to turn off caching of loaded
        // entities.
        return new DaoSession(db, type, daoConfigMap);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opens the named database writable through DevOpenHelper, so a schema version bump wipes
        // its existing data.
        Database db = new DevOpenHelper(context,name).getWritableDb();
        return new DaoMaster(db).newSession();
    }

}

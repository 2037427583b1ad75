/*
 * Central greenDAO access for the app's catalog: packages, films, series, live channels and VOD
 * channels, plus a cached device user record. Every query goes through getDaoSession, which opens
 * the qhd_premim.db database once per process through getDaoMaster and UpgradeHelper. The replace
 * methods refresh a table from downloaded data and carry over the user's favorite and lock flags
 * from rows already stored, matching old to new by a key field. For VOD channels they also carry
 * over playback progress. Table contents live in SQLite, userInfo in a static field, and the
 * active code and a one-time wipe flag in Preferences.
 */
package com.galtevel.player.session;

import android.content.Context;
import android.os.Build;

import com.galtevel.player.DB.PremimLiveBean.C_iptv;
import com.galtevel.player.DB.DaoSession;
import com.galtevel.player.app.AppContext;
import com.galtevel.player.model.Channel;
import com.galtevel.player.model.ChannelDao;
import com.galtevel.player.DB.DaoMaster;
import com.galtevel.player.model.Package;
import com.galtevel.player.model.PackageDao;
import com.galtevel.player.model.PackageFilm;
import com.galtevel.player.model.PackageFilmDao;
import com.galtevel.player.model.PackageSeries;
import com.galtevel.player.model.PackageSeriesDao;
import com.galtevel.player.model.UserInfo;
import com.galtevel.player.model.VodChannel;
import com.galtevel.player.model.VodChannelDao;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class DbManager {

    /**
     * Both fields are volatile and set under the class lock, so the double-checked locking in the
     * getters hands other threads fully built objects.
     */
    private static volatile DaoSession daoSession;

    private static volatile DaoMaster daoMaster;

    /**
     * Set by createUserInfo and read back by getUserInfo; it is held only in memory.
     */
    private static UserInfo userInfo;

    /**
     * insertOrReplaceInTx keeps one row per primary key, all in one transaction: rows whose key is
     * already stored are overwritten and the rest are added.
     */
    public static void saveChannels(List<Channel> channelList) {
        getDaoSession().getChannelDao().insertOrReplaceInTx(channelList);
    }

    /**
     * True only when all five tables each hold at least one row. A single empty table, for example
     * no series at all, makes the result false.
     */
    public static boolean hasData() {
        long countP = getDaoSession().getPackageDao().queryBuilder().count();
        long countPf = getDaoSession().getPackageFilmDao().queryBuilder().count();
        long countPSe = getDaoSession().getPackageSeriesDao().queryBuilder().count();
        long countC = getDaoSession().getChannelDao().queryBuilder().count();
        long countVC = getDaoSession().getVodChannelDao().queryBuilder().count();
        if (countP != 0
                &&
                countPf != 0
                &&
                countPSe != 0
                &&
                countC != 0
                &&
                countVC != 0) {
            return true;
        }
        return false;
    }

    public static List<Package> listPackages(String parentId, String type) {
        QueryBuilder<Package> qb = getDaoSession().getPackageDao().queryBuilder();
        // where joins its conditions with AND, so a row must match both parentId and type.
        qb.where(PackageDao.Properties.ParentId.eq(parentId), PackageDao.Properties.Type.eq(type));
        return qb.list();
    }

    // Packages marked as favorite or locked
    public static List<Package> listFavoritePackages() {
        QueryBuilder<Package> qb = getDaoSession().getPackageDao().queryBuilder();
        // whereOr also returns rows with just one flag set, so a locked but unfavorited package is
        // included; replacePackages relies on this to back up both flags.
        qb.whereOr(PackageDao.Properties.IsFavorite.eq(true), PackageDao.Properties.IsLock.eq(true));
        return qb.list();
    }

    public static List<PackageFilm> listPackageFilms(String parentId, String type) {
        QueryBuilder<PackageFilm> qb = getDaoSession().getPackageFilmDao().queryBuilder();
        qb.where(PackageFilmDao.Properties.ParentId.eq(parentId), PackageFilmDao.Properties.Type.eq(type));
        return qb.list();
    }

    public static List<PackageFilm> listAllPackageFilms() {
        return getDaoSession().getPackageFilmDao().queryBuilder().list();
    }

    // Series marked as favorite or locked
    public static List<PackageSeries> listFavoritePackageSeries() {
        QueryBuilder<PackageSeries> qb = getDaoSession().getPackageSeriesDao().queryBuilder();
        qb.whereOr(PackageSeriesDao.Properties.IsFavorite.eq(true), PackageSeriesDao.Properties.IsLock.eq(true));
        return qb.list();
    }

    public static List<VodChannel> searchVodChannels(long packId, String keyword) {
        QueryBuilder qb = getDaoSession().getVodChannelDao().queryBuilder();
        // The keyword is wrapped in % so it matches anywhere in the name, and any % or _ inside
        // the keyword also acts as a LIKE wildcard. At most 10 rows come back, with no ordering
        // applied.
        qb.where(VodChannelDao.Properties.PackId.eq(packId), VodChannelDao.Properties.Name.like("%" + keyword + "%"));
        qb.limit(10);
        return qb.list();
    }

    public static List<VodChannel> listVodChannelsWithProgress() {
        QueryBuilder qb = getDaoSession().getVodChannelDao().queryBuilder();
        // Any non-null progress counts, including zero; replaceVodChannels uses this list to
        // restore progress.
        qb.where(VodChannelDao.Properties.Progress.isNotNull());
        return qb.list();
    }

    // Channels marked as favorite or locked
    public static List<Channel> listFavoriteChannels() {
        QueryBuilder<Channel> qb = getDaoSession().getChannelDao().queryBuilder();
        qb.whereOr(ChannelDao.Properties.IsFavorite.eq(true), ChannelDao.Properties.IsLock.eq(true));
        return qb.list();
    }

    public static void updateVodChannel(VodChannel vodChannel) {
        getDaoSession().getVodChannelDao().update(vodChannel);
    }

    /**
     * Matches by name, not id, so a channel keeps its flags even if its id changes. The first
     * flagged stored channel with an equal name supplies isFavorite, isLock and openTimes. Only
     * favorite or locked rows are backed up, so openTimes of unflagged channels is not carried
     * over. The work is incoming count times backup count.
     */
    public static void replaceChannels(List<Channel> channelList, long pid) {
        List<Channel> channels = DbManager.listFavoriteChannels();
        if (channels != null && channels.size() > 0) {
            for (Channel channel : channelList) {
                for (Channel channel2 : channels) {
                    if (channel2.name.equals(channel.name)) {
                        channel.isFavorite = channel2.isFavorite;
                        channel.isLock = channel2.isLock;
                        channel.openTimes = channel2.openTimes;
                        break;
                    }
                }
            }
        }
        // The table is emptied before the insert so that channels missing from the new list
        // disappear; the backup above must be read before this line.
        getDaoSession().getChannelDao().deleteAll();
        saveChannels(channelList);
    }

    public static List<VodChannel> listVodChannelsByPack(long packId) {
        QueryBuilder<VodChannel> queryBuilder = getDaoSession().getVodChannelDao().queryBuilder();
        queryBuilder.where(VodChannelDao.Properties.PackId.eq(packId));
        return queryBuilder.list();
    }

    public static void replacePackages(List<Package> packageList, long pid) {
        // One-time wipe: while the int under this key is 0 (its default), the table is cleared and
        // the value set to 1, so later calls skip this step. It runs before the backup below, so
        // on that first call no flags are carried over. resetDatabase clears preferences, which
        // arms it again.
        if (Preferences.getInt2("1.3.0", 0) == 0) {
            getDaoSession().getPackageDao().deleteAll();
            Preferences.putInt2("1.3.0", 1);
        }

        List<Package> backup = listFavoritePackages();
        if (backup != null && backup.size() > 0) {
            for (Package pack : packageList) {
                for (Package pack2 : backup) {
                    // Packages, series and films are matched by id, unlike channels, which are
                    // matched by name.
                    if (pack2.id.equals(pack.id)) {
                        pack.isFavorite = pack2.isFavorite;
                        pack.isLock = pack2.isLock;
                        break;
                    }
                }
            }
        }
        getDaoSession().getPackageDao().deleteAll();
        getDaoSession().getPackageDao().insertOrReplaceInTx(packageList);
    }

    public static void replacePackageSeries(List<PackageSeries> packageSeriesList, long pid) {
        List<PackageSeries> backUp = listFavoritePackageSeries();
        if (backUp != null && backUp.size() > 0) {
            for (PackageSeries packageSeries : packageSeriesList) {
                for (PackageSeries se2 : backUp) {
                    if (se2.id.equals(packageSeries.id)) {
                        packageSeries.isFavorite = se2.isFavorite;
                        packageSeries.isLock = se2.isLock;
                        break;
                    }
                }
            }
        }
        getDaoSession().getPackageSeriesDao().deleteAll();
        getDaoSession().getPackageSeriesDao().insertOrReplaceInTx(packageSeriesList);
    }

    public static void replacePackageFilms(List<PackageFilm> packageFilms, long pid) {
        // Here the backup is every stored film, not only flagged ones, so a matching incoming film
        // gets false flags copied when its stored row had none set.
        List<PackageFilm> backup = listAllPackageFilms();
        if (backup != null && backup.size() > 0) {
            for (PackageFilm film : packageFilms) {
                for (PackageFilm film2 : backup) {
                    if (film2.id.equals(film.id)) {
                        film.isFavorite = film2.isFavorite;
                        film.isLock = film2.isLock;
                        break;
                    }
                }
            }
        }
        getDaoSession().getPackageFilmDao().deleteAll();
        getDaoSession().getPackageFilmDao().insertOrReplaceInTx(packageFilms);
    }

    /**
     * Makes two passes keyed on ch: the first copies flags from favorite or locked rows, the
     * second copies progress from rows that have any. A channel found in both backups gets both.
     */
    public static void replaceVodChannels(List<VodChannel> vodChannels, long pid) {
        LogUtil.log("instert vodChannel start");
        List<VodChannel> backUpFavourite = listFavoriteVodChannels();
        if (backUpFavourite != null && backUpFavourite.size() > 0) {
            for (VodChannel channel : vodChannels) {
                for (VodChannel channel1 : backUpFavourite) {
                    if (channel.ch.equals(channel1.ch)) {
                        channel.isFavorite = channel1.isFavorite;
                        channel.isLock = channel1.isLock;
                        break;
                    }
                }
            }
        }

        List<VodChannel> backUpProgress = listVodChannelsWithProgress();
        if (backUpProgress != null && backUpProgress.size() > 0) {
            for (VodChannel channel : vodChannels) {
                for (VodChannel channel1 : backUpProgress) {
                    if (channel.ch.equals(channel1.ch)) {
                        channel.progress = channel1.progress;
                        break;
                    }
                }
            }
        }

        // There is no deleteAll here. insertOrReplace updates rows with a matching key and adds
        // new ones, so stored VOD channels absent from the new list stay in the table.
        getDaoSession().getVodChannelDao().insertOrReplaceInTx(vodChannels);
    }

    public static Channel loadChannel(String id) {
        return getDaoSession().getChannelDao().load(id);
    }

    // VOD channels marked as favorite or locked
    public static List<VodChannel> listFavoriteVodChannels() {
        QueryBuilder<VodChannel> qb = getDaoSession().getVodChannelDao().queryBuilder();
        qb.whereOr(VodChannelDao.Properties.IsFavorite.eq(true), VodChannelDao.Properties.IsLock.eq(true));
        return qb.list();
    }

    public static VodChannel loadVodChannel(String id) {
        return getDaoSession().getVodChannelDao().load(id);
    }

    /**
     * Returns the first row with exactly this name, or null when none matches.
     */
    public static VodChannel findVodChannelByName(String name) {
        QueryBuilder<VodChannel> qb = getDaoSession().getVodChannelDao().queryBuilder();
        qb.where(VodChannelDao.Properties.Name.eq(name));
        qb.limit(1);
        List<VodChannel> list = qb.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Tries stored Channel rows first. Otherwise it builds a new, unsaved Channel from a matching
     * live row, filling only name and packId (the live row's parent), and returns null if neither
     * table has the name.
     */
    public static Channel findChannelByName(String name) {
        QueryBuilder<Channel> qb = getDaoSession().getChannelDao().queryBuilder();
        qb.where(ChannelDao.Properties.Name.eq(name));
        qb.limit(1);
        List<Channel> list = qb.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        // The live rows of the channel download stand for the same channel, in its category.
        C_iptv live = com.galtevel.player.util.DbManager.findChannelByName(name);
        if (live == null) {
            return null;
        }
        Channel channel = new Channel();
        channel.name = live.name;
        channel.setPackId(live.getParent());
        return channel;
    }

    public static int countVodChannels() {
        // Counts by loading every row into a list, so time and memory grow with the table size.
        List<VodChannel> list = getDaoSession().getVodChannelDao().loadAll();
        return list.size();
    }

    /**
     * Builds a new record from the code, the hardware id, the device id and the device model, and
     * replaces the cached record on each call.
     */
    public static UserInfo createUserInfo(String activeCode) {
        userInfo = new UserInfo(activeCode, DeviceUtil.getHardwareId(), DeviceUtil.getDeviceId(AppContext.context), Build.MODEL);
        return userInfo;
    }

    public static List<PackageSeries> listSeriesByType(String type) {
        QueryBuilder<PackageSeries> qb = getDaoSession().getPackageSeriesDao().queryBuilder();
        qb.where(PackageSeriesDao.Properties.Type.eq(type));
        return qb.list();
    }

    public static UserInfo getUserInfo() {
        if (userInfo != null) {
            return userInfo;
        }
        // On the first call in a process, reads the stored active code. getString2 yields an empty
        // string when none is stored, so a record is built even then.
        String acCode = Preferences.getString2("active_code");
        userInfo = createUserInfo(acCode);
        return userInfo;
    }

    /**
     * Drops and recreates every table, then clears the whole preferences file, which also resets
     * the active code and the one-time package wipe flag.
     */
    public static void resetDatabase() {
        DaoMaster.dropAllTables(getDaoMaster().getDatabase(), true);
        DaoMaster.createAllTables(getDaoMaster().getDatabase(), true);
        Preferences.clear2();
    }

    public static class UpgradeHelper extends DaoMaster.DevOpenHelper {

        public UpgradeHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * The listener drops and recreates every table. Only the Package and Channel tables,
         * passed as DAO classes, have their rows carried into the new schema.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            MigrationHelper.migrate(db,
                    new MigrationHelper.ReCreateAllTableListener() {
                        @Override
                        public void onCreateAllTables(Database db, boolean ifNotExists) {
                            DaoMaster.createAllTables(db, ifNotExists);
                        }

                        @Override
                        public void onDropAllTables(Database db, boolean ifExists) {
                            DaoMaster.dropAllTables(db, ifExists);
                        }
                    }, PackageDao.class, ChannelDao.class);
        }
    }

    /**
     * The second null check inside the lock stops two threads from both opening the database.
     * getWritableDb opens or creates the file and calls onUpgrade when the schema version changed.
     */
    public static DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            synchronized (DbManager.class) {
                if (daoMaster == null) {
                    DaoMaster.OpenHelper upgradeHelper = new UpgradeHelper(AppContext.context, "qhd_premim.db");
                    DaoMaster master = new DaoMaster(upgradeHelper.getWritableDb());
                    daoMaster = master;
                }
            }
        }
        return daoMaster;
    }

    /**
     * Calling getDaoMaster while already holding the class lock works because Java monitors are
     * reentrant. Every method here shares this one session and therefore its entity cache.
     */
    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            synchronized (DbManager.class) {
                if (daoSession == null) {
                    if (daoMaster == null) {
                        daoMaster = getDaoMaster();
                    }
                    DaoSession session = daoMaster.newSession();
                    daoSession = session;
                }
            }
        }
        return daoSession;
    }

}

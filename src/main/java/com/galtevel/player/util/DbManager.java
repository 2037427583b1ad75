/*
 * Works on one SQLite database file through two greenDAO DaoMasters, one over the writable
 * connection and one over the readable connection. Static methods query and bulk-replace live
 * channels, categories, series, movies and EPG entries, plus one stored Url row. The masters are
 * static fields that only the private constructor fills, so getInstance must run before any other
 * static method. Each call opens a new session from the matching master. Bulk saves delete the
 * whole table and then insert the new list, and the KeepFlags variants first copy favourite and
 * lock flags from stored rows onto entries with matching ids.
 */
package com.galtevel.player.util;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.galtevel.player.DB.PremimEpg;
import com.galtevel.player.DB.PremimEpgDao;
import com.galtevel.player.DB.PremimLiveBean.B_iptv;
import com.galtevel.player.DB.PremimLiveBean.B_iptvDao;
import com.galtevel.player.DB.PremimLiveBean.C_iptv;
import com.galtevel.player.DB.PremimLiveBean.C_iptvDao;
import com.galtevel.player.DB.PremimLiveBean.Url;
import com.galtevel.player.DB.PremimLiveBean.UrlDao;
import com.galtevel.player.DB.PremimMovBean.B_mov;
import com.galtevel.player.DB.PremimMovBean.B_movDao;
import com.galtevel.player.DB.PremimMovBean.C_movieDao;
import com.galtevel.player.DB.PremimSerBean.B_ser;
import com.galtevel.player.DB.PremimSerBean.B_serDao;
import com.galtevel.player.DB.PremimSerBean.C_serDao;
import com.galtevel.player.MApplication;
import com.galtevel.player.model.ChannelContainer;
import com.galtevel.player.model.ChannelDao;
import com.galtevel.player.DB.DaoMaster;
import com.galtevel.player.model.PackageDao;
import com.galtevel.player.model.PackageFilmDao;
import com.galtevel.player.model.PackageSeriesDao;
import com.galtevel.player.model.PackageUtil;
import com.galtevel.player.model.VodChannel;
import com.galtevel.player.model.VodChannelDao;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

public class DbManager {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    public static volatile DbManager instance;
    /**
     * Static, but assigned only in the constructor, so it is null until the first getInstance
     * call.
     */
    private static DaoMaster writableMaster;
    private static DaoMaster readableMaster;

    private DbManager() {
        // Both masters come from the same helper and file, so they see the same data. The helper's
        // onUpgrade runs when an older schema version is opened.
        SQLiteOpenHelper helper = new DbOpenHelper(MApplication.getInstance(), "qhd_premim.db");
        writableMaster = new DaoMaster(helper.getWritableDatabase());
        readableMaster = new DaoMaster(helper.getReadableDatabase());
        // reset the query builder's static flags
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
    }

    public static DbManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    /**
     * 查询Url
     */
    public static String getStoredVbb() {
        // The Url table is used as a single row with id 1 (see saveUrl).
        try {
            QueryBuilder<Url> builder = readableMaster
                    .newSession().getUrlDao().queryBuilder();
            builder.where(UrlDao.Properties.Id.eq(1));
            // unique() returns null when the row is missing, and the NullPointerException that
            // follows is caught below. A missing row and an unset master both give null.
            return builder.unique().getVbb();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 存储Url
     */
    public static void saveUrl(Url urlBean) {
        // Fixing the id at 1 makes insertOrReplace overwrite the one stored row instead of adding
        // a new one.
        urlBean.setId(1L);
        // An incoming record with no vbb keeps the stored vbb. A non-null incoming vbb replaces
        // it.
        if (urlBean.getVbb() == null && getStoredVbb() != null) {
            urlBean.setVbb(getStoredVbb());
        }
        writableMaster
                .newSession().getUrlDao().insertOrReplace(urlBean);
    }

    /**
     * 存储电影数据
     */
    public static void replaceMovies(List<B_mov> mbmList) {
        // 删除之前的所有数据
        writableMaster
                .newSession().getB_movDao().deleteAll();
        // Runs after deleteAll, in a separate session, so the table ends up holding only mbmList.
        // insertOrReplace means that, of two entries with the same id, the later one is kept.
        writableMaster
                .newSession().getB_movDao().insertOrReplaceInTx(mbmList);
    }

    /**
     * 根据类型筛选电影
     */
    public static List<B_mov> getMoviesByType(String type) {
        QueryBuilder<B_mov> builder = readableMaster
                .newSession().getB_movDao().queryBuilder();
        builder.where(B_movDao.Properties.Type.eq(type));
        return builder.list();
    }

    /**
     * 更新单个频道
     */
    public static void updateChannel(C_iptv channel) {
        // update finds the row by the channel's id.
        writableMaster
                .newSession().getC_iptvDao().update(channel);
    }

    /**
     * 查询-获取所有的收藏/锁定 频道
     */
    private static List<C_iptv> getFavoriteLockedChannels() {
        QueryBuilder<C_iptv> builder = readableMaster
                .newSession().getC_iptvDao().queryBuilder();
        // Returns channels that are favourite, locked or both, which saveChannelsKeepFlags uses as
        // the source of flags to carry over.
        builder.whereOr(C_iptvDao.Properties.IsFavorite.eq(true),
                C_iptvDao.Properties.IsLock.eq(true));
        return builder.list();
    }

    public static List<C_iptv> getChannelsByParent(long parent) {
        QueryBuilder<C_iptv> builder = readableMaster
                .newSession().getC_iptvDao().queryBuilder();
        builder.where(C_iptvDao.Properties.Parent.eq(parent));
        // Ordering by ascending id keeps channel order under a parent the same from call to call.
        builder.orderAsc(C_iptvDao.Properties.Id);

        return builder.list();
    }

    public static C_iptv findChannelByName(String name) {
        QueryBuilder<C_iptv> builder = readableMaster
                .newSession().getC_iptvDao().queryBuilder();
        builder.where(C_iptvDao.Properties.Name.eq(name));
        return builder.unique();
    }

    /**
     * 查询-获取最热门频道
     */
    public static List<C_iptv> getMostOpenedChannels() {
        QueryBuilder<C_iptv> builder = readableMaster
                .newSession().getC_iptvDao().queryBuilder();
        // Channels with OpenTimes 0 are excluded. The rest are sorted by most opened first and cut
        // to 15.
        builder.where(C_iptvDao.Properties.OpenTimes.gt(0));
        builder.orderDesc(C_iptvDao.Properties.OpenTimes);
        builder.limit(15);
        return builder.list();
    }

    /**
     * 查询-获取所有收藏的频道
     */
    public static List<C_iptv> getFavoriteChannels(boolean boo) {
        QueryBuilder<C_iptv> builder = readableMaster
                .newSession().getC_iptvDao().queryBuilder();
        // With boo false this returns the channels that are not favourites.
        builder.where(C_iptvDao.Properties.IsFavorite.eq(boo));

        return builder.list();
    }

    public static List<ChannelContainer> getFavoriteChannelContainers() {

        List<C_iptv> iptv = getFavoriteChannels(true);
        // Favourite series are turned into Package objects before they are wrapped.
        List<com.galtevel.player.model.Package> pkgs = PackageUtil.BserListToPackage(getFavoriteSeries(true));
        // Vod channels come from the DbManager in the session package, not from this class's
        // masters.
        QueryBuilder<VodChannel> vodBuilder = com.galtevel.player.session.DbManager.getDaoSession().getVodChannelDao().queryBuilder();
        vodBuilder.where(VodChannelDao.Properties.IsFavorite.eq(true));
        List<VodChannel> vods = vodBuilder.list();
        // The result order is fixed: live channels first, then packages, then vod channels.
        List<ChannelContainer> d = ChannelContainer.convertChannel(iptv);
        d.addAll(ChannelContainer.convertPackage(pkgs));
        d.addAll(ChannelContainer.convertVodChannel(vods));
        return d;
    }

    /**
     * 保存频道列表，保持收藏/锁定
     */
    public static void saveChannelsKeepFlags(List<C_iptv> channelList) {

        for (int i = 0; i < channelList.size(); i++) {
            // Comparing the Long parent with 9999 unboxes it, so every channel needs a non-null
            // parent. Channels under parent 9999 start out locked.
            if (channelList.get(i).getParent() == 9999) {
                channelList.get(i).setIsLock(true);
            }
        }

        // Stored flags are read before deleteAll clears the table below.
        List<C_iptv> fll = getFavoriteLockedChannels();
        for (C_iptv a : channelList) {
            for (C_iptv b : fll) {
                // Matches by id value, so every incoming channel needs a non-null id. The loops
                // are nested, so the cost grows with incoming channels times stored rows.
                if (a.getId().longValue() == b.getId().longValue()) {
                    // Stored flags replace the incoming ones, including the lock set for parent
                    // 9999. For example, a 9999 channel whose stored row is favourite but unlocked
                    // ends up unlocked.
                    a.setIsLock(b.getIsLock());
                    a.setIsFavorite(b.getIsFavorite());
                    break;
                }
            }
        }
        // Channels missing from the new list are removed here, together with their flags.
        writableMaster
                .newSession().getC_iptvDao().deleteAll();
        writableMaster
                .newSession().getC_iptvDao().insertOrReplaceInTx(channelList);

    }

    /**
     * 保存所有频道分类
     */
    public static void replaceIptvCategories(List<B_iptv> categories) {
        // clear first
        writableMaster
                .newSession().getB_iptvDao().deleteAll();
        // then insert
        writableMaster
                .newSession().getB_iptvDao().insertOrReplaceInTx(categories);
    }

    /**
     * 查询所有的分类
     */
    public static List<B_iptv> getIptvCategories() {
        QueryBuilder<B_iptv> builder = readableMaster
                .newSession().getB_iptvDao().queryBuilder();
        // Returns only categories of type 1, although replaceIptvCategories stores categories of
        // every type.
        builder.where(B_iptvDao.Properties.Type.eq(1));
        return builder.list();
    }

    /**
     * 获取相应的series
     * 
     * @param parent
     *            分类id
     */
    public static List<B_ser> getSeriesByParent(Long parent) {
        QueryBuilder<B_ser> seriesLimitedQueryBuilder = readableMaster
                .newSession().getB_serDao().queryBuilder();
            // The two conditions are ANDed, so the parent must match and the type must be 1.
            seriesLimitedQueryBuilder
                    .where(B_serDao.Properties.Parent.eq(parent), B_serDao.Properties.Type.eq(1));

        return seriesLimitedQueryBuilder.list();
    }

    /**
     * 获取所有的series
     */
    public static List<B_ser> getAllSeriesByParent(Long parent) {
        QueryBuilder<B_ser> allSeriesQueryBuilder = readableMaster
                .newSession().getB_serDao().queryBuilder();
        // Same query as getSeriesByParent without the type filter, so series of every type under
        // the parent are returned.
        allSeriesQueryBuilder
                .where(B_serDao.Properties.Parent.eq(parent));
        return allSeriesQueryBuilder.list();
    }

    /**
     * 查询所有收藏的电影/电视剧
     */
    public static List<B_ser> getFavoriteSeries(boolean boo) {

        QueryBuilder<B_ser> builder = readableMaster
                .newSession().getB_serDao().queryBuilder();
        // With boo false this returns the series that are not favourites.
        builder.where(B_serDao.Properties.IsFavorite.eq(boo));
        return builder.list();
    }

    /**
     * 更新series数据
     */
    public static void updateSeries(B_ser series) {

        writableMaster
                .newSession().getB_serDao().update(series);
    }

    /**
     * 
     * @param id
     *            同时查询多个分类下的series
     */
    public static List<B_ser> getSeriesByParents(Long... id) {

        QueryBuilder<B_ser> builder = readableMaster
                .newSession().getB_serDao().queryBuilder();
        // Only id[0] to id[2] are used. Fewer than three ids throws
        // ArrayIndexOutOfBoundsException, and extra ids are ignored.
        builder.whereOr(
                B_serDao.Properties.Parent.eq(id[0]),
                B_serDao.Properties.Parent.eq(id[1]),
                B_serDao.Properties.Parent.eq(id[2]));
        return builder.list();
    }

    /**
     * 保存电影、电视剧列表，保持收藏和锁定
     */
    public static void saveSeriesKeepFlags(List<B_ser> series) {
        // Flags are copied by matching id before the table is cleared, so the user's choices
        // survive a refresh. Every incoming id must be non-null.
        List<B_ser> fll = getFavoriteLockedSeries();
        for (B_ser a : series) {
            for (B_ser b : fll) {
                if (a.getId().longValue() == b.getId().longValue()) {
                    a.setIsFavorite(b.getIsFavorite());
                    a.setIsLock(b.getIsLock());
                    break;
                }
            }
        }

        // clear first
        writableMaster
                .newSession().getB_serDao().deleteAll();
        // then insert
        writableMaster
                .newSession().getB_serDao().insertOrReplaceInTx(series);
    }

    /**
     * 获取所有被收藏或锁定的series电影、电视剧
     */
    public static List<B_ser> getFavoriteLockedSeries() {
        QueryBuilder<B_ser> builder = readableMaster
                .newSession().getB_serDao().queryBuilder();
        builder.whereOr(B_serDao.Properties.IsFavorite.eq(true),
                B_serDao.Properties.IsLock.eq(true));
        return builder.list();
    }

    /**
     * 查询电影/电视剧，条件有名称和类型
     */
    public static List<B_ser> searchSeries(long parent, String likeStr) {

        QueryBuilder<B_ser> builder = readableMaster
                .newSession().getB_serDao().queryBuilder();
            // Limited to type 2 under the given parent, while getSeriesByParent uses type 1.
            builder.where(B_serDao.Properties.Parent.eq(parent), B_serDao.Properties.Type.eq(2));

        // This second where is ANDed with the first. The pattern matches anywhere in the name:
        // "abc" becomes "%abc%". Any % or _ in likeStr also works as a wildcard. The results are
        // capped at 10.
        builder.where(B_serDao.Properties.Name.like("%" + likeStr + "%"));
        builder.limit(10);
        return builder.list();
    }

    public static List<C_iptv> searchChannels(String likeStr) {
        QueryBuilder<C_iptv> builder = readableMaster
                .newSession().getC_iptvDao().queryBuilder();
        // Prefix match only: "ne" becomes "ne%" and finds names that start with it. The results
        // are capped at 10.
        builder.where(C_iptvDao.Properties.Name.like(likeStr
                + "%"));
        builder.limit(10);
        return builder.list();
    }

    public static B_ser loadSeries(long id) {
        // load returns null when no series has this id.
        return readableMaster
                .newSession().getB_serDao().load(id);
    }

    /**
     * 查询epg 内容
     */
    public static List<PremimEpg> findEpg(String epgid) {
        // A null or empty epgid returns null, not an empty list, so callers must check for null.
        if (!TextUtils.isEmpty(epgid)) {
            QueryBuilder<PremimEpg> builder = readableMaster
                    .newSession().getPremimEpgDao().queryBuilder();
            builder.where(PremimEpgDao.Properties.Epgid.eq(epgid));

            return builder.list();
        }

        return null;
    }

    /**
     * 批量保存epg
     */
    public static void replaceEpg(List<PremimEpg> epgs) {
        // clear first
        writableMaster
                .newSession().getPremimEpgDao().deleteAll();
        // then insert
        writableMaster
                .newSession().getPremimEpgDao().insertInTx(epgs);
    }

    /**
     * Replaces DevOpenHelper's upgrade path with a migration through MigrationHelper.
     */
    public static class DbOpenHelper extends DaoMaster.DevOpenHelper {
        public DbOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // MigrationHelper calls this listener to drop and recreate every table through
            // DaoMaster. The DAO classes listed after it are the tables passed to the migration,
            // and a DAO left out of the list is not passed.
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    DaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            }, PackageDao.class, PackageFilmDao.class, PackageSeriesDao.class, ChannelDao.class, VodChannelDao.class,
                    B_iptvDao.class, C_iptvDao.class, UrlDao.class, B_movDao.class, C_movieDao.class,
                    B_serDao.class, C_serDao.class, PremimEpgDao.class);
        }
    }
}

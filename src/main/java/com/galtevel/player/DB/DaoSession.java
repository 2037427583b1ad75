/*
 * Builds and holds one DAO per table for a single session, each backed by its own copy of the
 * config that DaoMaster registered. The constructor clones every DaoConfig from the shared map,
 * gives each clone an identity scope of the requested type, builds the DAO on it, and registers
 * the DAO under its entity class so the base session can route generic entity calls. clear empties
 * those identity scopes without replacing any DAO, and the getters hand out the same DAO instances
 * for the session's whole lifetime.
 */
package com.galtevel.player.DB;

import com.galtevel.player.DB.PremimLiveBean.B_iptv;
import com.galtevel.player.DB.PremimLiveBean.B_iptvDao;
import com.galtevel.player.DB.PremimLiveBean.C_iptv;
import com.galtevel.player.DB.PremimLiveBean.C_iptvDao;
import com.galtevel.player.DB.PremimLiveBean.Url;
import com.galtevel.player.DB.PremimLiveBean.UrlDao;
import com.galtevel.player.DB.PremimMovBean.B_mov;
import com.galtevel.player.DB.PremimMovBean.B_movDao;
import com.galtevel.player.DB.PremimMovBean.C_movie;
import com.galtevel.player.DB.PremimMovBean.C_movieDao;
import com.galtevel.player.DB.PremimSerBean.B_ser;
import com.galtevel.player.DB.PremimSerBean.B_serDao;
import com.galtevel.player.DB.PremimSerBean.C_ser;
import com.galtevel.player.DB.PremimSerBean.C_serDao;
import com.galtevel.player.model.Channel;
import com.galtevel.player.model.ChannelDao;
import com.galtevel.player.model.PackageDao;
import com.galtevel.player.model.PackageFilm;
import com.galtevel.player.model.PackageFilmDao;
import com.galtevel.player.model.PackageSeries;
import com.galtevel.player.model.PackageSeriesDao;
import com.galtevel.player.model.VodChannel;
import com.galtevel.player.model.VodChannelDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 主要接入点获取对象。持有注册记录的所有对象(实体类)和DAOs (DAO类)和保持他们的缓存。
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; each carries this session's own identity scope, so it must not be
     * shared with another session.
     */
    private final DaoConfig premimEpgDaoConfig;
    private final DaoConfig b_iptvDaoConfig;
    private final DaoConfig c_iptvDaoConfig;
    private final DaoConfig urlDaoConfig;
    private final DaoConfig b_movDaoConfig;
    private final DaoConfig c_movieDaoConfig;
    private final DaoConfig b_serDaoConfig;
    private final DaoConfig c_serDaoConfig;
    private final DaoConfig channelDaoConfig;
    private final DaoConfig packageDaoConfig;
    private final DaoConfig packageFilmDaoConfig;
    private final DaoConfig packageSeriesDaoConfig;
    private final DaoConfig vodChannelDaoConfig;

    /**
     * One DAO per table, each built once in the constructor from the matching config above.
     */
    private final PremimEpgDao premimEpgDao;
    private final B_iptvDao b_iptvDao;
    private final C_iptvDao c_iptvDao;
    private final UrlDao urlDao;
    private final B_movDao b_movDao;
    private final C_movieDao c_movieDao;
    private final B_serDao b_serDao;
    private final C_serDao c_serDao;
    private final ChannelDao channelDao;
    private final PackageDao packageDao;
    private final PackageFilmDao packageFilmDao;
    private final PackageSeriesDao packageSeriesDao;
    private final VodChannelDao vodChannelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity cache, so two sessions from one DaoMaster
        // never share cached entities; if DaoMaster did not register PremimEpgDao, get returns
        // null and this line throws NullPointerException.
        premimEpgDaoConfig = daoConfigMap.get(PremimEpgDao.class).clone();
        // The scope type comes from DaoMaster.newSession, Session by default; every config is set
        // up here before any DAO is built on it further down.
        premimEpgDaoConfig.initIdentityScope(type);

        b_iptvDaoConfig = daoConfigMap.get(B_iptvDao.class).clone();
        b_iptvDaoConfig.initIdentityScope(type);

        c_iptvDaoConfig = daoConfigMap.get(C_iptvDao.class).clone();
        c_iptvDaoConfig.initIdentityScope(type);

        urlDaoConfig = daoConfigMap.get(UrlDao.class).clone();
        urlDaoConfig.initIdentityScope(type);

        b_movDaoConfig = daoConfigMap.get(B_movDao.class).clone();
        b_movDaoConfig.initIdentityScope(type);

        c_movieDaoConfig = daoConfigMap.get(C_movieDao.class).clone();
        c_movieDaoConfig.initIdentityScope(type);

        b_serDaoConfig = daoConfigMap.get(B_serDao.class).clone();
        b_serDaoConfig.initIdentityScope(type);

        c_serDaoConfig = daoConfigMap.get(C_serDao.class).clone();
        c_serDaoConfig.initIdentityScope(type);

        channelDaoConfig = daoConfigMap.get(ChannelDao.class).clone();
        channelDaoConfig.initIdentityScope(type);

        packageDaoConfig = daoConfigMap.get(PackageDao.class).clone ();
        packageDaoConfig.initIdentityScope(type);

        packageFilmDaoConfig = daoConfigMap.get(PackageFilmDao.class).clone ();
        packageFilmDaoConfig.initIdentityScope(type);

        packageSeriesDaoConfig = daoConfigMap.get(PackageSeriesDao.class).clone ();
        packageSeriesDaoConfig.initIdentityScope(type);

        vodChannelDaoConfig = daoConfigMap.get(VodChannelDao.class).clone();
        vodChannelDaoConfig.initIdentityScope(type);

        // Each DAO is bound to its cloned config and to this session, so all of them work through
        // the same session.
        premimEpgDao = new PremimEpgDao(premimEpgDaoConfig, this);

        b_iptvDao = new B_iptvDao(b_iptvDaoConfig,this);

        c_iptvDao = new C_iptvDao(c_iptvDaoConfig, this);

        urlDao = new UrlDao(urlDaoConfig, this);

        b_movDao = new B_movDao(b_movDaoConfig, this);

        c_movieDao = new C_movieDao(c_movieDaoConfig, this);

        b_serDao = new B_serDao(b_serDaoConfig, this);

        c_serDao = new C_serDao(c_serDaoConfig, this);

        channelDao = new ChannelDao(channelDaoConfig, this);

        packageDao = new PackageDao(packageDaoConfig, this);

        packageFilmDao = new PackageFilmDao(packageFilmDaoConfig, this);

        packageSeriesDao = new PackageSeriesDao(packageSeriesDaoConfig, this);

        vodChannelDao = new VodChannelDao(vodChannelDaoConfig, this);

        // registerDao maps an entity class to its DAO, so generic session calls such as
        // insert(entity) find the DAO through the entity's class.
        registerDao(PremimEpg.class, premimEpgDao);

        registerDao(B_iptv.class, b_iptvDao);
        registerDao(C_iptv.class, c_iptvDao);
        registerDao(Url.class, urlDao);
        registerDao(B_mov.class, b_movDao);
        registerDao(C_movie.class, c_movieDao);
        registerDao(B_ser.class, b_serDao);
        registerDao(C_ser.class, c_serDao);
        registerDao(Channel.class, channelDao);
        // Fully qualified because a bare Package would resolve to java.lang.Package, which every
        // Java file imports implicitly.
        registerDao(com.galtevel.player.model.Package.class, packageDao);
        registerDao(PackageFilm.class, packageFilmDao);
        registerDao(PackageSeries.class, packageSeriesDao);
        registerDao(VodChannel.class,vodChannelDao);
    }

    /**
     * Empties each table's identity cache so later loads read fresh rows from the database, while
     * the DAOs and their configs stay usable in this session.
     */
    public void clear() {
        premimEpgDaoConfig.clearIdentityScope();
        b_iptvDaoConfig.clearIdentityScope();
        c_iptvDaoConfig.clearIdentityScope();
        urlDaoConfig.clearIdentityScope();
        b_movDaoConfig.clearIdentityScope();
        c_movieDaoConfig.clearIdentityScope();
        b_serDaoConfig.clearIdentityScope();
        c_serDaoConfig.clearIdentityScope();
        channelDaoConfig.clearIdentityScope ();
        packageDaoConfig.clearIdentityScope();
        packageFilmDaoConfig.clearIdentityScope();
        packageSeriesDaoConfig.clearIdentityScope();
        vodChannelDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the final DAO set in the constructor, so callers get the same instance
     * for the whole session.
     */
    public B_iptvDao getB_iptvDao() {
        return b_iptvDao;
    }

    public B_movDao getB_movDao() {
        return b_movDao;
    }

    public B_serDao getB_serDao() {
        return b_serDao;
    }

    public C_iptvDao getC_iptvDao() {
        return c_iptvDao;
    }

    public C_movieDao getC_movieDao() {
        return c_movieDao;
    }

    public C_serDao getC_serDao() {
        return c_serDao;
    }

    public ChannelDao getChannelDao() {
        return channelDao;
    }

    public PackageDao getPackageDao() {
        return packageDao;
    }

    public PackageFilmDao getPackageFilmDao() {
        return packageFilmDao;
    }

    public PackageSeriesDao getPackageSeriesDao() {
        return packageSeriesDao;
    }

    public PremimEpgDao getPremimEpgDao() {
        return premimEpgDao;
    }

    public UrlDao getUrlDao() {
        return urlDao;
    }
    /**
     * Returns the same VodChannelDao instance that was registered for VodChannel in the
     * constructor.
     */
    public VodChannelDao getVodChannelDao(){return vodChannelDao;}
}

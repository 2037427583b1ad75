/*
 * Sets up the application process. onCreate fills the shared list of backend hosts, initialises
 * the app context and HTTP clients, builds the player user agent, and exits the process if the
 * signing signature does not match the stored value. The login fallback in LoginActivity reads the
 * same host list and stops once it is empty. It also creates lazy, synchronized singletons for the
 * player: a database provider, a download cache in the external files folder (or the internal
 * one), and a data source factory that reads through that cache.
 */
package com.galtevel.player;

import android.app.Application;
import android.content.Context;

import com.galtevel.player.api.ApiRepository;
import com.galtevel.player.app.AppContext;
import com.galtevel.player.session.MessageHelper;
import com.galtevel.player.util.DbManager;
import com.galtevel.playerqur.R;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MApplication extends Application {
    /**
     * A mutable list shared across the whole app. onCreate fills it, removeBaseUrl shrinks it, and
     * LoginActivity treats an empty list as "no hosts left".
     */
    public static List<String> baseUrls = new ArrayList<>();
    /**
     * onCreate sets this to the running application.
     */
    private static MApplication instance = null;

    private static DatabaseProvider databaseProvider;
    private static Cache downloadCache;
    protected String userAgent;

    private static File externalDir;

    /**
     * Synchronized and lazy, so the cache and the player share a single provider.
     */
    private static synchronized DatabaseProvider getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(context);
        }
        return databaseProvider;
    }

    /**
     * With a null write-sink factory, the cache is only read, never written.
     * FLAG_IGNORE_CACHE_ON_ERROR sends reads back to the network when a cached read fails.
     */
    private static CacheDataSourceFactory createCacheDataSourceFactory(DefaultDataSourceFactory upstreamFactory, Cache cache) {
        return new CacheDataSourceFactory(cache, upstreamFactory, new FileDataSourceFactory(), null, CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
    }

    /**
     * Removes by position, so later entries move up by one. An index outside the list throws
     * IndexOutOfBoundsException.
     */
    public static void removeBaseUrl(int index) {
        baseUrls.remove(index);
    }

    /**
     * Only one SimpleCache can use a folder at a time, hence the synchronized singleton.
     * NoOpCacheEvictor never deletes anything, so downloads stay until they are removed
     * explicitly.
     */
    private static synchronized Cache getDownloadCache(Context context) {
        if (downloadCache == null) {
            File cacheDirectory = new File(getExternalDir(context), "downloads");
            downloadCache = new SimpleCache(cacheDirectory, new NoOpCacheEvictor(), getDatabaseProvider(context));
        }
        return downloadCache;
    }

    /**
     * getExternalFilesDir returns null when shared storage is unavailable. In that case the
     * internal files folder is used, and the result is kept for later calls.
     */
    private static synchronized File getExternalDir(Context context) {
        if (externalDir == null) {
            externalDir = context.getExternalFilesDir(null);
            if (externalDir == null) {
                externalDir = context.getFilesDir();
            }
        }
        return externalDir;
    }

    /**
     * An exact string comparison between the value MessageHelper reports and the stored constant,
     * so both must use the same text form and letter case.
     */
    private boolean checkSignature() {
        String sign = "3082039130820279a00302010202041e6bd59b300d06092a864886f70d01010b05003079310b300906035504061302434e31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e310f300d060355040a1306486f69736f6e3121301f060355040b1318526573656172636820616e6420446576656c6f706d656e74310f300d06035504031306486f69736f6e301e170d3135303531333032303335335a170d3430303530363032303335335a3079310b300906035504061302434e31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e310f300d060355040a1306486f69736f6e3121301f060355040b1318526573656172636820616e6420446576656c6f706d656e74310f300d06035504031306486f69736f6e30820122300d06092a864886f70d01010105000382010f003082010a0282010100b512b32ac4de0e1ea4567f3bccf763aa235effb5e5bea057d4517ac30dc6b77de100c66d39f556e51a4896402d7ecaa8ea6a6e0e2a0a644dd9761fe4bb730f01d15256c440f1d306458decad70bfb0c47d2edb34f6ca86114e9c0886ec34b70db85a306f3b35187a2f831a2d29fac17ebbb63023d62541b43e0176b37f4c2a4314295d10216839ce4da0e0fad9160fd645b55c0602e263559a4ad6848eaf2a06602fd742f7e48a2b25b7ca307f839b62e16fddd06d139ef0da256dff4bf84a564363a01d2e06c42a345969d5f4ffcbf3e268cce676b7dffbf5d9bdc3ba5aab9fbf726f9b8acbc214ccd03f810882b9a7dbf47fdc58db5d8f4584c64ed41fba610203010001a321301f301d0603551d0e04160414929e8a6147b442367a5c43527719f49f58eec65a300d06092a864886f70d01010b0500038201010020d3b7cf17858978d3c37600bd22d4ed890b2421a7e56c7f65cae6c58088fa259b39c1b2477513260d06be91b7b3e0ea3e1fd1bb34e8cbc378e84454478e51341e3fddab334f290b0c2c1fdd864a794fd73dadaa0abfce285805078a02d9df7601c98e0dc20e363abe5f824e683b5ccfa66db689ae2d2a4ca76d618227aea4d0d23666ded3afab748e3d88efe7c6a806771ba3ef430335aa249785f96c197c97531fa532c124ffecb063cf239943cbfdba990f32515cc12cdc9dc3312d9855bc500c0a8b4d140d2b500968f480d7c7d730b0a78f97a72d593d5acb5aa95a59a587231fb969f992cc77d9696a248417b3c65077dc166a3fb7b6fc7133c70423a4";
        return MessageHelper.getSignature(this).equals(sign);
    }

    public static List<String> getBaseUrls() {
        return baseUrls;
    }

    /**
     * Once onCreate has run, this returns the instance that onCreate stored.
     */
    public static MApplication getInstance() {
        if (null == instance) {
            synchronized (MApplication.class) {
                if (null == instance) {
                    instance = new MApplication();
                }
            }
        }
        return instance;
    }

    /**
     * Chain: cache read, then the default source (local files and content), then HTTP with
     * userAgent. userAgent must already be set, which onCreate does.
     */
    public DataSource.Factory createDataSourceFactory() {
        return createCacheDataSourceFactory(
                new DefaultDataSourceFactory(this, createHttpDataSourceFactory()), getDownloadCache(this));
    }

    public HttpDataSource.Factory createHttpDataSourceFactory() {
        return new DefaultHttpDataSourceFactory(userAgent);
    }

    /**
     * The hosts are added before the HTTP clients are initialised and before refreshIpEntry runs.
     * The signature check comes after that network setup; a mismatch ends the process with
     * System.exit(0) before DbManager is created.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        baseUrls.add("https://node1.alpha.example/");
        baseUrls.add("https://node2.bravo.example/");
        baseUrls.add("https://node3.charlie.example/");
        baseUrls.add("https://check.charlie.example/");
        baseUrls.add("https://check.delta.example/");
        baseUrls.add("https://check.echo.example/");
        baseUrls.add("https://check.foxtrot.example/");
        baseUrls.add("https://check.golf.example/");
        baseUrls.add("https://check.hotel.example/");
        AppContext.init(this);
        ApiRepository.initHttpClients();
        ApiRepository.refreshIpEntry();
        this.userAgent = Util.getUserAgent(this, getResources().getString(R.string.app_name))+"ExoPlayerLib/2.13.2";
        if (!checkSignature()) {
            //签名验证失败，退出应用
            System.exit(0);
        }
        DbManager.getInstance();
    }

}
